package com.fendatro.sdk.verify;

import android.app.Activity;

import com.fendatro.sdk.dialog.VerifyLocalDialog;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * 本地点选验证码（virtual_check_type == 2）：弹出VerifyLocalDialog，结果通过VerifyAfterListern返回
 */
public class VerificationCodeManager {
    private Activity mActivity;
    private VerifyAfterListern mVerifyAfterListern;

    public VerificationCodeManager(Activity activity, VerifyAfterListern verifyAfterListern) {
        this.mActivity = activity;
        this.mVerifyAfterListern = verifyAfterListern;
    }

    /**
     * 弹出验证框
     */
    public void initLoad() {
        VerifyLocalDialog verifyLocalDialog = new VerifyLocalDialog();
        verifyLocalDialog.setVerifyAfterListern(mVerifyAfterListern);
        // 后台下发的验证字库，VerifyLocalDialog从中随机截取4个字，至少要6个字
        if (BaseInfo.local_check_key != null && BaseInfo.local_check_key.length() > 5) {
            verifyLocalDialog.setBaseText(BaseInfo.local_check_key);
        }
        verifyLocalDialog.show(mActivity.getFragmentManager(), "verifyLocalDialog");
    }
}
