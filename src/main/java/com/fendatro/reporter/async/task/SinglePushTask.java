package com.fendatro.reporter.async.task;

import android.text.TextUtils;

import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.sdk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 立即上报单个事件。
 */
public class SinglePushTask implements Runnable {

    private Map<String, String> event;

    /**
     * @param overLoadNumber 内存缓存计数，单条立即上报不经过缓存，不改变它
     */
    public SinglePushTask(Map<String, String> event, AtomicInteger overLoadNumber) {
        //先复制调用方传入的参数表
        this.event = new HashMap<>(event);
    }

    @Override
    public void run() {
        push(Collections.singletonList(event));
    }

    /**
     * 把一批事件以 data=[{...},...] 提交到事件上报地址，返回服务端应答（失败为 null）。
     */
    static String push(List<Map<String, String>> events) {
        String url = TaskMaker.getInstance().getReportAssemble().getUrlConfig().getReportUrl();
        // With no report URL nothing is sent and null is returned, the same as a failed request.
        // MultiplePushTask tells the two apart by checking the URL itself.
        if (TextUtils.isEmpty(url)) {
            Logger.i("report url is empty, " + events.size() + " event(s) not sent");
            return null;
        }
        JSONArray data = new JSONArray();
        for (Map<String, String> event : events) {
            // Each map becomes one JSON object with string values. For example, two events give
            // data=[{"a":"1"},{"b":"2"}].
            data.put(new JSONObject(event));
        }
        // The request runs synchronously and its response string is returned. null counts as
        // failure.
        String result = HttpUtils.getInstance()
                .post()
                .url(url)
                .addParams("data", data.toString())
                .build()
                .executeSync("FendaTroReport");
        if (result == null) {
            Logger.e("push " + events.size() + " event(s) failed");
        } else {
            Logger.d("push " + events.size() + " event(s): " + result);
        }
        return result;
    }
}
