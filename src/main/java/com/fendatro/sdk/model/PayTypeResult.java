package com.fendatro.sdk.model;

/**
 * 支付方式：platform "1" 用 SDK 支付界面
 */
public class PayTypeResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String platform;

        public String getPlatform() {
            return platform;
        }
    }
}
