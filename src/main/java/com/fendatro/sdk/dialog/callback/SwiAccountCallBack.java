package com.fendatro.sdk.dialog.callback;

/**
 * 自动登录加载框回调
 */
public interface SwiAccountCallBack {
    /**
     * 加载框计时结束，继续自动登录
     */
    void timeOutLogin();

    /**
     * 用户点击了切换账号
     */
    void swiAccount();
}
