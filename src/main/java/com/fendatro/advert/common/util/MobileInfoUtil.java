package com.fendatro.advert.common.util;

import android.content.Context;

/**
 * 内存 / CPU / 存储信息，交给 SDK 的同名工具
 */
public class MobileInfoUtil {

    public static String getRamTotalMemory() {
        return com.fendatro.sdk.utils.MobileInfoUtil.getRamTotalMemory();
    }

    public static String getRamAvailableMemory(Context context) {
        return com.fendatro.sdk.utils.MobileInfoUtil.getRamAvailableMemory(context);
    }

    public static String getCpuHardWare() {
        return com.fendatro.sdk.utils.MobileInfoUtil.getCpuHardWare();
    }

    public static String getCpuMaxFrep() {
        return com.fendatro.sdk.utils.MobileInfoUtil.getCpuMaxFrep();
    }

    public static int getCpuCores() {
        return com.fendatro.sdk.utils.MobileInfoUtil.getCpuCores();
    }

    public static String getRomTotalMemory() {
        return com.fendatro.sdk.utils.MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRomAvailableMemory() {
        return com.fendatro.sdk.utils.MobileInfoUtil.getRomAvailableMemory();
    }
}
