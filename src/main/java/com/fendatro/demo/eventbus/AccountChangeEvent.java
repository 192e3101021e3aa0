package com.fendatro.demo.eventbus;

/**
 * describe: 修改密码后账号变更（需重新登录）
 * **/
public class AccountChangeEvent {

    private final String uname;

    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }
}
