package com.fendatro.sdk.dialog;

/**
 * 支付未完成提示，关闭收银台时弹出，只有一个按钮，点击关闭
 */
public class PayFailDialog extends CommomDialog {

    public PayFailDialog() {
        setTitle("支付未完成");
        setContent("您已取消支付，订单未完成");
        setLiftText("我知道了");
        setShowOneBtn(true);
    }
}
