package com.fendatro.sdk.dialog.callback;

/**
 * 账号注销（退出登录）后的回调
 */
public interface LogOutListern {
    void logOut();
}
