package com.fendatro.sdk.verify;

/**
 * 人机验证完成后的回调
 */
public interface VerifyAfterListern {
    void verifySuccessfully();

    void verificationFailed();
}
