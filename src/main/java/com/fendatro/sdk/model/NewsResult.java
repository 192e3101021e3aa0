package com.fendatro.sdk.model;

/**
 * 公告：show 为 1 时打开 url
 */
public class NewsResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private int show;
        private String url;

        public int getShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }
    }
}
