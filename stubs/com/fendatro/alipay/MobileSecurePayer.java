// Stand-in for the Alipay pay SDK wrapper (only the member PayDialog/PayDialogZFB call).
// It takes no money: it answers on the main thread with PayResultEvent(33, "pay cancel") — unless a test
// first calls MobileSecurePayer.setPaid(true); then it answers PayResultEvent(10, "pay success").
// setPaid(false) restores "cancel". The pay dialog then asks the server (op=Payquery) for the order's state.
package com.fendatro.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.demo.eventbus.PayResultEvent;
import com.fendatro.demo.eventbus.event.EventBus;

public class MobileSecurePayer {

    private static boolean paid;

    /** Test-only: make the following payments answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void pay(String orderInfo, Activity activity) {
        final boolean isPaid = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(isPaid ? new PayResultEvent(10, "pay success")
                        : new PayResultEvent(33, "pay cancel"));
            }
        });
    }
}
