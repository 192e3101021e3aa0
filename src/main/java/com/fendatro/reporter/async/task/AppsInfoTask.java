package com.fendatro.reporter.async.task;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报本机已安装的（非系统）应用列表，两次成功上报至少间隔 appsInfoInternalTime。
 */
public class AppsInfoTask implements Runnable {

    private static final String SP_LAST_TIME = "reporter_apps_info_time";

    @Override
    public void run() {
        Application app = TaskMaker.getInstance().getApplication();
        ReportAssemble assemble = TaskMaker.getInstance().getReportAssemble();
        String url = assemble.getUrlConfig().getAppsInfoUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = (Long) SPUtils.get(app, SP_LAST_TIME, 0L);
        if (now - last < assemble.getAppsInfoInternalTime()) {
            Logger.i("AppsInfoTask: reported within interval, skip");
            return;
        }

        PackageManager pm = app.getPackageManager();
        JSONArray apps = new JSONArray();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            try {
                JSONObject item = new JSONObject();
                item.put("package_name", info.packageName);
                item.put("app_name", info.applicationInfo.loadLabel(pm).toString());
                item.put("version_name", info.versionName == null ? "" : info.versionName);
                apps.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String result = HttpUtils.getInstance()
                .post()
                .url(url)
                .addParams("info", apps.toString())
                .build()
                .executeSync("FendaTroReport");
        Logger.d("AppsInfoTask: " + result);
        if (result != null) {
            SPUtils.put(app, SP_LAST_TIME, now);
        }
    }
}
