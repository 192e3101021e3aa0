package com.fendatro.demo.eventbus;

/**
 * describe: 支付页面返回的支付结果
 * **/
public class PayResultEvent {

    private final int payCode;
    private final String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }
}
