package com.fendatro.basecommonlibrary.model;

/**
 * 上报线程取回的数据：data 为返回内容，type 为 "fcm"（心跳）或 "custom_msg"（客服消息），
 * threadName 为 "main" 时在主线程处理
 */
public class HeartCallbackWraper {

    private String data;
    private String type;
    private String threadName;

    public HeartCallbackWraper() {
    }

    public HeartCallbackWraper(String data, String type) {
        this.data = data;
        this.type = type;
    }

    public HeartCallbackWraper(String data, String type, String threadName) {
        this.data = data;
        this.type = type;
        this.threadName = threadName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
