package com.fendatro.advert.common.util.log;

/**
 * 广告模块日志，交给 SDK 的日志类打印
 */
public class Log {

    public static void i(String msg) {
        com.fendatro.sdk.log.Log.i(msg);
    }

    public static void e(String tag, String msg) {
        com.fendatro.sdk.log.Log.e(tag, msg);
    }
}
