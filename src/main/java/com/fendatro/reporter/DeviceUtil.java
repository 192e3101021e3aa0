package com.fendatro.reporter;

import android.app.Application;

import com.fendatro.advert.common.util.CommonUtils;
import com.fendatro.sdk.utils.MobileInfoUtil;
import com.fendatro.sdk.utils.SystemUtil;

/**
 * 心跳公共参数里的设备/应用信息，取自 sdk 与 advert 已有的工具类。
 */
public class DeviceUtil {

    private static Application app() {
        return TaskMaker.getInstance().getApplication();
    }

    public static String getOs() {
        return "android";
    }

    public static String getAppVersionName() {
        return CommonUtils.getVersionName(app());
    }

    public static String getAppName(Application application) {
        return CommonUtils.getAppName(application);
    }

    public static String getAppVersionCode() {
        return String.valueOf(CommonUtils.getVersionCode(app()));
    }

    public static String getDeviceBrand() {
        return SystemUtil.getDeviceBrand();
    }

    public static String getDeviceModel() {
        return SystemUtil.getSystemModel();
    }

    public static String getSystemVersion() {
        return SystemUtil.getSystemVersion();
    }

    public static String getNetWordType() {
        return "" + SystemUtil.getNetwordType(app());
    }

    public static String getUUID() {
        return CommonUtils.getDeviceParams(app());
    }

    public static String getMemoy() {
        return MobileInfoUtil.getRamTotalMemory();
    }

    public static String getCpuHardWare() {
        return MobileInfoUtil.getCpuHardWare();
    }

    public static int getCpuCount() {
        return MobileInfoUtil.getCpuCores();
    }

    public static String getCpuMaxFrequency() {
        return MobileInfoUtil.getCpuMaxFrep();
    }

    public static String getDiskSize() {
        return MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRemainDiskSize() {
        return MobileInfoUtil.getRomAvailableMemory();
    }

    public static String getResolution() {
        return CommonUtils.getScreenResolution(app());
    }
}
