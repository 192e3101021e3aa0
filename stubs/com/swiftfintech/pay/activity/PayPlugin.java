// Stand-in for the SwiftPass (威富通) pay SDK's entry (only the member PayDialog/PayDialogZFB call).
// It takes no money: like the real SDK it answers through the calling Activity's onActivityResult,
// with the extra "resultCode" = "cancel" (RESULT_CANCELED) — unless a test first calls
// PayPlugin.setPaid(true); then it answers "success" (RESULT_OK). setPaid(false) restores "cancel".
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.swiftfintech.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {

    public static final int REQUEST_CODE = 0x5701;
    private static boolean paid;

    /** Test-only: make the following payments answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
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
