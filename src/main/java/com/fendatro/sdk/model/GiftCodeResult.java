package com.fendatro.sdk.model;

/**
 * 领取礼包(gift_get)的结果：礼包码
 */
public class GiftCodeResult extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
