package com.fendatro.sdk.model;

/**
 * 只关心 ret/msg 的返回（错误上报）
 */
public class HttpBaseResult extends BaseData {
}
