package com.fendatro.sdk.Okhttp;

/**
 * 请求方法常量
 */
public class HttpActionParams {
    public static final String PostMethod = "POST";
}
