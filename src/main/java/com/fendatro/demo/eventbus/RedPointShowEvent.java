package com.fendatro.demo.eventbus;

/**
 * describe: 红点已读状态，"0" 表示需要重新拉取红点
 * **/
public class RedPointShowEvent {

    private final String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
