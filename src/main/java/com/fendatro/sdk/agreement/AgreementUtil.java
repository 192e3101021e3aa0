/*
 * Static entry points that call the shared Agreement instance and adapt its package-private
 * callback to the public interfaces below.
 */
package com.fendatro.sdk.agreement;

import android.app.Activity;

public class AgreementUtil {
    /**
     * onFinish fires whether the dialog was skipped or accepted, because the flag is dropped. It
     * never fires on decline, since that exits the process.
     */
    public static void showAgreement(Activity activity,final IAgreementCallback callback){
        Agreement.getDefault().showAgreement(activity, new Agreement.ICallback() {
            @Override
            public void onReuslt(boolean isShowAgreement) {
                callback.onFinish();
            }
        });
    }

    /**
     * Passes the flag through, so it is true only when the user has just accepted.
     */
    public static void showAgreementForResult(Activity activity, final ICallback callback) {
        Agreement.getDefault().showAgreement(activity, new Agreement.ICallback() {
            @Override
            public void onReuslt(boolean isShowAgreement) {
                callback.onReuslt(isShowAgreement);
            }
        });
    }


    public interface IAgreementCallback{
        public void onFinish();
    }

    public interface ICallback{
        public void onReuslt(boolean isShowAgreement);
    }
}
