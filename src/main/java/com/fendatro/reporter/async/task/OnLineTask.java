/*
 * Sends one heartbeat from the given map and forwards the server response to the bus observer
 * tagged "fcm" and "main". Before posting, it removes app_key and adds the time, sign, fcm and
 * hTime fields.
 */
package com.fendatro.reporter.async.task;

import android.support.annotation.NonNull;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.reporter.ReportActionParams;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.ReportUtil;
import com.fendatro.sdk.utils.HttpUtils;

import java.util.HashMap;

public class OnLineTask implements Runnable {


    /**
     * Changed in place during run and set to null afterwards, so each instance can send only once.
     */
    private HashMap<String, String> hashMap;

    public OnLineTask(@NonNull HashMap<String, String> hashMap) {


        this.hashMap = hashMap;
    }

    @Override
    public void run() {
        // The app_key value is read and then taken out of the request.
        String app_key = hashMap.get("app_key");
        hashMap.remove("app_key");
        long time = ReportActionParams.Value.getCurrentTime();
        String appid = Reporter.getGameParam().getGameParams().get("appid");
        // The sign covers the app id and the same time value that is sent as both time and hTime.
        String md5String = ReportUtil.getMD5String("fendatro#" + appid + time);
        hashMap.put("time", "" + time);
        hashMap.put("sign", md5String);
        hashMap.put("fcm", Reporter.getGameParam().getGameParams().get("fcm"));
        hashMap.put("hTime", time + "");

        Logger.i("request maps is " + hashMap.toString());
        String result = HttpUtils.getInstance()
                .postHEART_URL(TaskMaker.getInstance().getReportAssemble().getUrlConfig().getHeartUrl())
                .addParmas(hashMap)
                .build()
                .executeSync("FendaTroReport");
        //回调信息给使用者
        Reporter.getBusObserver().onDataArrived(new HeartCallbackWraper(result, "fcm", "main"));

        // Running this task a second time would throw NullPointerException on the first map
        // access.
        hashMap = null;

        Logger.d("OnLineTask: " + ReportActionParams.Value.getCurrentTime());

    }
}
