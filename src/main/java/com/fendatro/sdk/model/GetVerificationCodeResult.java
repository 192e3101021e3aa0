package com.fendatro.sdk.model;

/**
 * 获取验证码、改密、注销等只看 ret/msg/sessionid 的接口结果
 */
public class GetVerificationCodeResult extends BaseData {
}
