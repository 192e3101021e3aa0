package com.fendatro.sdk.model;

/**
 * 绑定手机结果，只看 ret
 */
public class BindPhoneResult extends BaseData {
}
