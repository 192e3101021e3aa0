package com.fendatro.reporter.util;

import com.fendatro.sdk.net.utilss.MD5;

import java.util.concurrent.TimeUnit;

public class ReportUtil {

    /**
     * 校验时长配置并换算为毫秒。
     */
    public static long checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        return unit.toMillis(duration);
    }

    public static String getMD5String(String str) {
        return MD5.getMD5String(str);
    }
}
