package com.fendatro.sdk.model;

/**
 * 订单查询(Payquery)：success "1" 已支付，"0" 未支付
 */
public class WebPayPayquery extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String success;

        public String getSuccess() {
            return success;
        }
    }
}
