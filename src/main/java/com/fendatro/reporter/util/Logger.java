package com.fendatro.reporter.util;

import android.app.Application;

import com.fendatro.sdk.log.Log;

/**
 * Reporter 日志，交给 sdk 的 Log 输出；DEBUG 由 ReportAssemble 设置，关闭时只保留 e 级别。
 */
public class Logger {

    public static boolean DEBUG = true;

    /**
     * 读取 assets/Log.ini 的日志开关（见 sdk Log.init）。
     */
    public static void init(Application application) {
        Log.init(application);
    }

    public static void i(String msg) {
        if (DEBUG) Log.i(msg);
    }

    public static void d(String msg) {
        if (DEBUG) Log.d(msg);
    }

    public static void e(String msg) {
        Log.e(msg);
    }
}
