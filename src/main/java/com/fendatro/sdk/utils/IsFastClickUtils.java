package com.fendatro.sdk.utils;

/**
 * 防止重复点击 / 连续点击计数
 */
public class IsFastClickUtils {

    /** 连续点击时两次点击的最大间隔 */
    private static final long TEN_CLICK_INTERVAL = 1000;

    private static long lastClickTime = 0;
    private static long lastTenClickTime = 0;
    private static int tenClickCount = 0;

    /**
     * 距上一次（非快速）点击不足 intervalTime 毫秒时返回 true
     */
    public static boolean isFastClick(long intervalTime) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < intervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 每次间隔不超过 1 秒的连续点击达到 10 次时返回 true，直到 resetTenClick
     */
    public static boolean isTenClick() {
        long time = System.currentTimeMillis();
        if (time - lastTenClickTime > TEN_CLICK_INTERVAL) {
            tenClickCount = 0;
        }
        lastTenClickTime = time;
        tenClickCount++;
        return tenClickCount >= 10;
    }

    public static void resetTenClick() {
        tenClickCount = 0;
    }
}
