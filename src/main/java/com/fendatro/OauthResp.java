package com.fendatro;

import com.fendatro.sdk.utils.JsonUtils;

/**
 * QQ/微信授权登录结果
 */
public class OauthResp {

    private String openId;
    /** 258：QQ，其他：微信 */
    private int loginType;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
