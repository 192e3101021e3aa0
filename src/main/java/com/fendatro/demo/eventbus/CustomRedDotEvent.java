package com.fendatro.demo.eventbus;

/**
 * describe: 客服红点
 * **/
public class CustomRedDotEvent {

    private final boolean redDot;

    public CustomRedDotEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
