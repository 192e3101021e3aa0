package com.fendatro.sdk.model;

/**
 * 渠道扩展回调的数据
 */
public class ExtensionBean {

    private String channelId;
    private String msg;

    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMsg() {
        return msg;
    }
}
