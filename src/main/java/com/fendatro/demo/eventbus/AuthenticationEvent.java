package com.fendatro.demo.eventbus;

/**
 * describe: 实名认证状态变化
 * **/
public class AuthenticationEvent {

    public AuthenticationEvent() {
    }
}
