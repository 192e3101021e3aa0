package com.u2020.sdk.x5.cache.utils;

import android.util.Log;

/**
 * X5缓存模块日志，debug由CacheConfig设置
 */
public final class Logger {

    private static final String TAG = "X5Cache";
    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
