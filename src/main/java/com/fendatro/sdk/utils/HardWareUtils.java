package com.fendatro.sdk.utils;

import android.os.Build;

/**
 * 硬件信息
 */
public class HardWareUtils {

    /**
     * CPU 架构（首选 ABI），如 arm64-v8a
     */
    public static String getCPU() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return "";
    }
}
