/*
 * Provides one process-wide AppInfo through a Singleton. It lazily looks up the FENDATRO_GAME_ID
 * and FENDATRO_APP_KEY values with MetaUtils.getStringFromMateData on the ContextHolder context,
 * and caches each in a field. Because the instance is shared, the first non-empty result is reused
 * by every later caller.
 */
package com.fendatro.advert.common.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.MetaUtils;

public class AppInfo {

    private static final String FENDATRO_GAME_ID = "FENDATRO_GAME_ID";
    private static final String FENDATRO_APP_KEY = "FENDATRO_APP_KEY";

    private String appId;
    private String appKey;

    private static Singleton<AppInfo> instance = new Singleton<AppInfo>() {
        @Override
        public AppInfo of() {
            return new AppInfo();
        }
    };

    public static AppInfo create() {
        return instance.create();
    }


    public String getFendatroGameId() {
        // TextUtils.isEmpty is true for both null and "", so while the lookup yields nothing it is
        // repeated on each call rather than cached.
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        Context context = ContextHolder.getContext();
        appId = MetaUtils.getStringFromMateData(context, FENDATRO_GAME_ID);
        return appId;
    }

    public String getFendatroAppKey() {
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        Context context = ContextHolder.getContext();
        appKey = MetaUtils.getStringFromMateData(context, FENDATRO_APP_KEY);
        return appKey;
    }

}
