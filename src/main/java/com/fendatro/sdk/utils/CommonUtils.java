package com.fendatro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

/**
 * SDK 通用工具：渠道 / 设备 / 版本信息交给广告模块的 CommonUtils，
 * 这里补上 meta-data 读取、SDK 版本号、IMEI 和应用是否安装
 */
public class CommonUtils {

    /** SDK 版本，与请求参数中的 sdk_version 一致 */
    private static final String SDK_VERSION = "1.7.1";

    public static String getAgentId(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.getAgentId(ctx);
    }

    public static String getSiteId(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.getSiteId(ctx);
    }

    public static String getPackageAgentId(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.getPackageAgentId(ctx);
    }

    public static String getPackageSiteId(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.getPackageSiteId(ctx);
    }

    public static String getDeviceParams(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.getDeviceParams(ctx);
    }

    public static String getVersion(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.getVersion(ctx);
    }

    public static String getAppName(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.getAppName(ctx);
    }

    public static boolean isNetWorkAvailable(Context ctx) {
        return com.fendatro.advert.common.util.CommonUtils.isNetWorkAvailable(ctx);
    }

    public static boolean isFastDoubleClick(long intervalTime) {
        return com.fendatro.advert.common.util.CommonUtils.isFastDoubleClick(intervalTime);
    }

    /**
     * SDK 版本号，"1.7.1" -> "171"
     */
    public static String getSdkVersionInt() {
        return SDK_VERSION.replace(".", "");
    }

    /**
     * 游戏（宿主应用）的 versionCode
     */
    public static String getVersionInt(Context ctx) {
        return String.valueOf(com.fendatro.advert.common.util.CommonUtils.getVersionCode(ctx));
    }

    /**
     * IMEI，需要 READ_PHONE_STATE 权限，取不到时返回 ""
     */
    public static String getImei(Context ctx) {
        try {
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAppInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getBooleanFromMateData(Context ctx, String key) {
        return getBooleanFromMateData(ctx, key, false);
    }

    /**
     * 读取 <meta-data/> 的 boolean 值，没有配置时返回 defaultValue
     */
    public static boolean getBooleanFromMateData(Context ctx, String key, boolean defaultValue) {
        Bundle metaData = getMetaData(ctx);
        return metaData == null ? defaultValue : metaData.getBoolean(key, defaultValue);
    }

    /**
     * 读取 <meta-data/> 的 int 值，没有配置时返回 0
     */
    public static int getIntFromMateData(Context ctx, String key) {
        Bundle metaData = getMetaData(ctx);
        return metaData == null ? 0 : metaData.getInt(key, 0);
    }

    /**
     * 读取 <meta-data/> 的值并转成字符串，没有配置时返回 ""
     */
    public static String getStringFromMateData(Context ctx, String key) {
        Bundle metaData = getMetaData(ctx);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Bundle getMetaData(Context ctx) {
        try {
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
