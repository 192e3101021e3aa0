/*
 * Decides whether to show a one-time agreement dialog and reports the outcome through a callback.
 * The agreement URL comes from the app's manifest meta-data. If that URL is empty, or a saved
 * preference shows the user already accepted, the callback gets false right away. Otherwise a
 * dialog loads the URL: accepting saves the flag and reports true, and declining ends the app.
 */
package com.fendatro.sdk.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.sdk.dialog.TemporaryAgreementDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SPUtils;

public class Agreement {

    private static Agreement mInstance;
    interface ICallback {
        void onReuslt(boolean isShowAgreement);
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    static public Agreement getDefault() {
        if (mInstance == null) {
            mInstance = new Agreement();
        }
        return mInstance;
    }

    public void showAgreement(final Activity activity, final ICallback iCallback) {
        final String agreeUrl = CommonUtils.getStringFromMateData(activity, "FENDATRO_AGREEMENTURL");
        Log.i("showLocalAgreement agreeUrl is " + agreeUrl);
        if (TextUtils.isEmpty(agreeUrl)) {
            Log.i("showLocalAgreement is null");

            iCallback.onReuslt(false);
        } else {
            // Only onRightButtonClick sets this flag, and only to true, so once the user accepts,
            // later calls skip the dialog.
            if ((boolean) SPUtils.get(activity, "local_agreement", false)) {
                Log.i("showLocalAgreement has beeen read already");
                iCallback.onReuslt(false);
            } else {
                Log.i("showLocalAgreement");
                final TemporaryAgreementDialog agreementDialog = new TemporaryAgreementDialog();
                Bundle bundle = new Bundle();
                bundle.putString("agreementurl", agreeUrl);
                agreementDialog.setArguments(bundle);
                agreementDialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {
                    // Declining sends no callback, because the activity finishes and
                    // System.exit(0) ends the process.
                    @Override public void onLeftButtonClick() {
                        if (activity != null) {
                            activity.finish();
                        }
                        System.exit(0);
                    }

                    @Override public void onRightButtonClick() {
                        // The flag is saved before the callback, so any later call reports false
                        // without showing the dialog.
                        SPUtils.put(activity, "local_agreement", true);
                        iCallback.onReuslt(true);
                    }
                });
                // The dialog can't be cancelled, so back or an outside tap can't dismiss it; only
                // the two buttons can.
                agreementDialog.setCancelable(false);
                agreementDialog.show(
                        activity.getFragmentManager(), "TemporaryAgreementDialog");
            }
        }
    }

}
