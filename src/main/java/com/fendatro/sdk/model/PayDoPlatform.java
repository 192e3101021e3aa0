package com.fendatro.sdk.model;

/**
 * 支付渠道对应的下单 op
 */
public class PayDoPlatform extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String pay_do;
        /** 扫码支付用的 op */
        private String pay_do_code;

        public String getPay_do() {
            return pay_do;
        }

        public String getPay_do_code() {
            return pay_do_code;
        }
    }
}
