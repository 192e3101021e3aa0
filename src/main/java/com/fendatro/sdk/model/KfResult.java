package com.fendatro.sdk.model;

/**
 * 客服信息，值为空或 "0" 表示不显示该项
 */
public class KfResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /** 公众号/朋友圈链接 */
        private String pyq_url;
        /** 客服QQ群 */
        private String kfq;
        private String kfq_url;
        /** 客服电话 */
        private String kft;
        /** 在线客服页 */
        private String contactURL;

        public String getPyq_url() {
            return pyq_url;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getContactURL() {
            return contactURL;
        }
    }
}
