// Stand-in for com.bytedance.applog.AppLog of ByteDance AppLog (RangersAppLog), the analytics / ad-attribution SDK.
// Nothing is sent anywhere: the events handed to it (through GameReportHelper) are kept in memory, in order.
// Tests read them with AppLog.getEvents(): each entry is a JSONObject of the event's parameters plus "event"
// (its name: "register", "check_out" or "purchase"); AppLog.clearEvents() empties the list.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static InitConfig config;

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        log("init aid=" + initConfig.aid + " channel=" + initConfig.channel);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Stand-in only: keeps one event (called by the GameReportHelper stand-in). */
    public static synchronized void record(String event, JSONObject params) {
        try {
            params.put("event", event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        EVENTS.add(params);
        log("event " + params);
    }

    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void clearEvents() {
        EVENTS.clear();
    }

    private static void log(String msg) {
        if (config != null && config.logEnable && config.logger != null) {
            config.logger.log("AppLog stand-in: " + msg, null);
        }
    }
}
