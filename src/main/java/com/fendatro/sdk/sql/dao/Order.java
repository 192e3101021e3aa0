package com.fendatro.sdk.sql.dao;

/**
 * 本地保存的订单：payParams 为下单参数的 JSON
 */
public class Order {

    private String orderId;
    private String payParams;
    /** 0：待查支付结果，1：待媒体上报 */
    private int isMediaReport;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public int getIsMediaReport() {
        return isMediaReport;
    }

    public void setIsMediaReport(int isMediaReport) {
        this.isMediaReport = isMediaReport;
    }
}
