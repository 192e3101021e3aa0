package com.fendatro.sdk.model;

/**
 * 加密接口的返回：{"user_info":"<密文>"}
 */
public class UserInfo {

    private String user_info;

    public String getUser_info() {
        return user_info;
    }
}
