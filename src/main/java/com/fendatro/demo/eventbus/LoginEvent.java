package com.fendatro.demo.eventbus;

/**
 * describe: 登录弹窗事件，code 1 关闭弹窗，2 切换到手机号登录
 * **/
public class LoginEvent {

    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
