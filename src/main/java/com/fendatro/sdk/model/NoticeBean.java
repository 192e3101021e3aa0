package com.fendatro.sdk.model;

import java.util.List;

/**
 * 未读消息(get_gg)，也作为 EventBus 事件
 */
public class NoticeBean extends BaseData {

    /** 未读数量 */
    private int nums;
    private List<DataBean> data;

    public int getNums() {
        return nums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String URL;

        public String getURL() {
            return URL;
        }
    }
}
