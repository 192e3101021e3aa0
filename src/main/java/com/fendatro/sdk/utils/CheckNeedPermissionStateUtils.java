package com.fendatro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 检查 Constants.PERMISSIONS 中还未授予的权限
 */
public class CheckNeedPermissionStateUtils {

    /**
     * 还有未授予的权限时返回 true
     */
    public static boolean checkNeedPermissionState(Activity activity) {
        for (String permission : Constants.PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提示用户去开启的权限说明
     */
    public static String getNeedPermissionMsg(Activity activity) {
        StringBuilder names = new StringBuilder();
        boolean storage = false;
        for (String permission : Constants.PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                names.append(names.length() > 0 ? "、" : "").append("电话（读取设备信息）");
            } else if (!storage) {
                storage = true;
                names.append(names.length() > 0 ? "、" : "").append("存储（保存账号信息）");
            }
        }
        return "为了保证游戏正常运行和账号安全，请允许以下权限：" + names + "。\n如已拒绝且不再询问，请在系统设置中开启。";
    }
}
