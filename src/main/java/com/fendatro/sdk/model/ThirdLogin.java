package com.fendatro.sdk.model;

/**
 * 第三方（QQ/微信）登录结果，字段同 LoginReturn
 */
public class ThirdLogin extends LoginReturn {
}
