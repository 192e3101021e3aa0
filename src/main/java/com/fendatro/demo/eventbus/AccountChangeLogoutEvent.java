package com.fendatro.demo.eventbus;

/**
 * describe: event bus
 * **/
public class AccountChangeLogoutEvent {

    public AccountChangeLogoutEvent() {
    }
}
