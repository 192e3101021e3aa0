package com.fendatro.sdk.dialog.callback;

/**
 * 重置/修改密码成功回调
 */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}
