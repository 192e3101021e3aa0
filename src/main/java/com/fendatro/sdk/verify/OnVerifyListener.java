package com.fendatro.sdk.verify;

/**
 * 点选验证结果回调
 */
public interface OnVerifyListener {
    void onResult(boolean isSuccess);
}
