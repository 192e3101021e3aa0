package com.fendatro.demo.eventbus;

/**
 * describe: 账号升级成功
 * **/
public class AccountUpgradeEvent {

    private final String uname;

    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
