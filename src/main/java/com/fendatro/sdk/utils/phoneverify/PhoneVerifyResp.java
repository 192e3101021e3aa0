package com.fendatro.sdk.utils.phoneverify;

import org.json.JSONObject;

/**
 * 一键登录（运营商取号）结果：jsonObject 为取号 SDK 的原始返回（失败时可含 resultDesc），
 * token 用于服务端换取手机号，showToast 表示失败时是否提示 resultDesc
 */
public class PhoneVerifyResp {

    private JSONObject jsonObject = new JSONObject();
    private boolean showToast;
    private String token;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
