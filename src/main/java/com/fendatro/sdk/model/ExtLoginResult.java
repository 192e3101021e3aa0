package com.fendatro.sdk.model;

/**
 * 渠道登录(extLogin)结果，info 为用户信息
 */
public class ExtLoginResult extends BaseData {

    private SDKUser info;

    public SDKUser getInfo() {
        return info;
    }
}
