package com.fendatro.sdk.model;

/**
 * 注册结果，只用 ret 和 sessionid
 */
public class RegSucResult extends BaseData {
}
