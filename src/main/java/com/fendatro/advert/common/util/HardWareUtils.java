package com.fendatro.advert.common.util;

/**
 * 硬件信息，交给 SDK 的同名工具
 */
public class HardWareUtils {

    public static String getCPU() {
        return com.fendatro.sdk.utils.HardWareUtils.getCPU();
    }
}
