package com.fendatro.reporter;

/**
 * 上报动作用到的取值。
 */
public class ReportActionParams {

    public static class Value {
        /**
         * 当前时间（秒），与请求公共参数 time 同一单位，用于 sign/time/hTime/sTime/click_time。
         */
        public static long getCurrentTime() {
            return System.currentTimeMillis() / 1000;
        }
    }
}
