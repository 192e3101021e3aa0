package com.fendatro.sdk.model;

import java.util.List;

/**
 * 登录后的初始化配置(loginInitConfig)：红包活动和内网 imei
 */
public class LoginIntConfig extends BaseData {

    /**
     * This stays null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This is 0 when the field is absent.
         */
        private int activity_status;
        private ActivityDataBean activity_data;
        /**
         * This is null, not an empty list, when the field is missing.
         */
        private List<String> internal_imeis;

        public int getActivity_status() {
            return activity_status;
        }

        public ActivityDataBean getActivity_data() {
            return activity_data;
        }

        public List<String> getInternal_imeis() {
            return internal_imeis;
        }
    }

    public static class ActivityDataBean {

        /**
         * Every activity field, including status and type, is kept as a string, so compare them as
         * strings.
         */
        private String status;
        private String sdk_show_type;
        private String url;
        private String logo_url_big;
        private String logo_url_big_red;
        private String logo_url_small;
        private String logo_url_small_red;
        private String logo_name;
        private String type;

        public String getStatus() {
            return status;
        }

        public String getSdk_show_type() {
            return sdk_show_type;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo_url_big() {
            return logo_url_big;
        }

        public String getLogo_url_big_red() {
            return logo_url_big_red;
        }

        public String getLogo_url_small() {
            return logo_url_small;
        }

        public String getLogo_url_small_red() {
            return logo_url_small_red;
        }

        public String getLogo_name() {
            return logo_name;
        }

        public String getType() {
            return type;
        }
    }
}
