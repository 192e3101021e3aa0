// Stand-in for the WFT (威富通) WeChat mini-program pay library (only the members PayDialog/PayDialogZFB call).
// It takes no money: it answers through the Activity's onActivityResult with the extra
// "resultCode" = "cancel" (RESULT_CANCELED) — unless a test first calls WftPayManager.setPaid(true);
// then it answers "success" (RESULT_OK). setPaid(false) restores "cancel".
package com.commom.paywftlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.commom.paywftlibrary.bean.RequestParm;

import java.lang.reflect.Method;

public class WftPayManager {

    public static final int REQUEST_CODE = 0x5702;
    private static boolean paid;
    private final Activity activity;

    /** Test-only: make the following payments answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public WftPayManager(Activity activity) {
        this.activity = activity;
    }

    public void payXcx(RequestParm requestParm) {
        final boolean isPaid = paid;
        final Intent data = new Intent();
        data.putExtra("resultCode", isPaid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE,
                            isPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
