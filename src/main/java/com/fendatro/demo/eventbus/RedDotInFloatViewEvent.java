package com.fendatro.demo.eventbus;

/**
 * describe: 悬浮球红点，可带上客服 / 消息各自的红点状态
 * **/
public class RedDotInFloatViewEvent {

    private final boolean redDot;
    private CustomRedDotEvent customRedDotEvent;
    private MsgRedDotEvent msgRedDotEvent;

    public RedDotInFloatViewEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public RedDotInFloatViewEvent(boolean redDot, CustomRedDotEvent customRedDotEvent, MsgRedDotEvent msgRedDotEvent) {
        this.redDot = redDot;
        this.customRedDotEvent = customRedDotEvent;
        this.msgRedDotEvent = msgRedDotEvent;
    }

    public boolean isRedDot() {
        return redDot;
    }

    public CustomRedDotEvent getCustomRedDotEvent() {
        return customRedDotEvent;
    }

    public MsgRedDotEvent getMsgRedDotEvent() {
        return msgRedDotEvent;
    }
}
