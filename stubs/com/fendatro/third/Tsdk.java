// Stand-in for the Douyin ad SDK (the Tsdk that DouyinAdvertInvokeUtils finds by reflection on channel 5022;
// only the members it calls). It shows no real ad: a shown ad answers onShowSuccess at once and, once it has
// played to its end (a task on the main thread), onVideoReward(true); unless a test first calls
// Tsdk.setNoAd(true), then it answers onShowError.
package com.fendatro.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Tsdk {

    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MSG = "暂无可展示的广告";

    private static final Tsdk instance = new Tsdk();
    private static boolean noAd;

    /** Test-only: the next shows have no ad to show. */
    public static void setNoAd(boolean none) {
        noAd = none;
    }

    private Tsdk() {}

    public static Tsdk getInstance() {
        return instance;
    }

    public void showAdvert(Activity activity, final DouyinAdvertListener listener) {
        if (noAd) {
            listener.onShowError(NO_AD_CODE, NO_AD_MSG);
            return;
        }
        listener.onShowSuccess();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoReward(true);
            }
        });
    }
}
