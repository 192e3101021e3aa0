package com.fendatro;

import com.fendatro.sdk.model.SDKUser;

/**
 * SDK内部结果监听：初始化/注销/支付/退出等结果码，以及登录认证结果
 */
public interface SDKListener {

    void onResult(int code, String msg);

    void onAuthResult(SDKUser user, boolean isCallBack);
}
