package com.fendatro.demo.eventbus;

/**
 * describe: 消息红点
 * **/
public class MsgRedDotEvent {

    private final boolean readDot;

    public MsgRedDotEvent(boolean readDot) {
        this.readDot = readDot;
    }

    public boolean isReadDot() {
        return readDot;
    }
}
