package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 心跳返回的防沉迷信息，也用来包装登录/下单返回的实名提示
 */
public class HeartBeat extends BaseData implements Serializable {

    /**
     * Gson leaves this null when the response has no info object.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {

        /**
         * The setters let login and order responses be copied in as a real-name prompt.
         */
        private int is_sm_pop;
        /** 1：强制 */
        private int use_heart;
        private String sm_message;
        /**
         * This is null when the field is absent from the response.
         */
        private List<String> sm_buttons;

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public int getUse_heart() {
            return use_heart;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        public List<String> getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(List<String> sm_buttons) {
            this.sm_buttons = sm_buttons;
        }
    }
}
