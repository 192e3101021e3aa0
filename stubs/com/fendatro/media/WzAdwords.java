// Stand-in for the ad plugin (the reward-video SDK that AdvertInvokeUtils finds by reflection; only the members it calls).
// It shows no real ad: a shown ad answers onShowSuccess at once and, once it has played to its end (a task on the
// main thread), onRreward(true); unless a test first calls WzAdwords.setNoAd(true), then it answers onShowError.
package com.fendatro.media;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class WzAdwords {

    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MSG = "暂无可展示的广告";

    private static WzAdwords instance;
    private static boolean noAd;

    /** Test-only: the next shows have no ad to show. */
    public static void setNoAd(boolean none) {
        noAd = none;
    }

    private WzAdwords() {}

    public static void initialize(Application application) {
        if (instance == null) {
            instance = new WzAdwords();
        }
    }

    public static WzAdwords getInstance() {
        return instance;
    }

    public void showAdwards(Activity activity, final IWzAdwardCallback callback) {
        if (noAd) {
            callback.onShowError(NO_AD_CODE, NO_AD_MSG);
            return;
        }
        callback.onShowSuccess();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRreward(true);
            }
        });
    }
}
