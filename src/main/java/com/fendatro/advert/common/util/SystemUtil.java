package com.fendatro.advert.common.util;

import android.content.Context;

/**
 * 系统信息，交给 SDK 的同名工具
 */
public class SystemUtil {

    public static String getSystemModel() {
        return com.fendatro.sdk.utils.SystemUtil.getSystemModel();
    }

    public static String getDeviceBrand() {
        return com.fendatro.sdk.utils.SystemUtil.getDeviceBrand();
    }

    public static String getSystemVersion() {
        return com.fendatro.sdk.utils.SystemUtil.getSystemVersion();
    }

    public static int getNetwordType(Context context) {
        return com.fendatro.sdk.utils.SystemUtil.getNetwordType(context);
    }
}
