package com.fendatro.sdk.model;

/**
 * 登录方式：platform "1" 官方登录，其他为渠道登录
 */
public class LoginType extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String platform;

        public String getPlatform() {
            return platform;
        }
    }
}
