package com.fendatro.sdk.versionupdates;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.fendatro.sdk.log.Log;

/**
 * 版本更新检查。
 * 初始化配置里没有版本/更新信息，也没有更新接口，所以这里只记录当前版本，不提示更新。
 */
public class VersionUpdateManager {

    private static VersionUpdateManager defaultInstance;

    private VersionUpdateManager() {}

    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new VersionUpdateManager();
        }
        return defaultInstance;
    }

    public void checkVersion(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            Log.i("checkVersion : " + info.versionName + "(" + info.versionCode + "), no update source");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
