package com.fendatro.sdk.login;

/**
 * 注册方式，登录成功后随注册上报一起发送
 */
public class RegisterConstant {

    /** 快速注册时为 "farstregister"，其他方式为空 */
    public static String register_way = "";
}
