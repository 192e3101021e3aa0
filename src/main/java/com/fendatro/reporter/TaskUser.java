/*
 * Turns calls from Reporter into messages for the ThreadWorker held by the TaskMaker singleton.
 * Methods that carry parameters first clone the shared IGameParam map, add per-event fields only
 * to the clone and deliver that, so the shared map never gains click_id or click_time and later
 * edits to it leave delivered messages unchanged. Methods without parameters deliver a bare
 * message type with null data. When the IGameParam or its map is null, nothing is delivered and
 * only an error is logged.
 */
package com.fendatro.reporter;

import com.fendatro.reporter.async.ThreadWorker;
import com.fendatro.reporter.constant.ReporterConstant;
import com.fendatro.reporter.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @描述: TaskUser 将用户操作转换为上报任务消息。
 */

public class TaskUser {

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static TaskUser instance;

    public static TaskUser getInstance() {
        if (instance == null) {
            instance = new TaskUser();
        }
        return instance;
    }

    public void reportRightNow(IGameParam gameParam, String click_id, JSONObject additional_parameters) {
        if (gameParam != null) {
            HashMap<String, String> sdkParam = gameParam.getGameParams();

            if (sdkParam != null) {
                // The clone is shallow; the String values are shared but immutable, and keys added
                // below stay out of the shared map.
                sdkParam = (HashMap<String, String>) sdkParam.clone();
                sdkParam.put("click_id", click_id);
                // click_time is the string form of ReportActionParams.Value.getCurrentTime();
                // additional_parameters is stored as JSON text and overwrites any key of the same
                // name from the shared map.
                sdkParam.put("click_time", "" + ReportActionParams.Value.getCurrentTime());
                if (additional_parameters != null) {
                    sdkParam.put("additional_parameters", additional_parameters.toString());
                }

                // Delivering MSG_RIGHT_NOW instead of MSG_INTERVAL is the only difference from
                // reportInterval.
                TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_RIGHT_NOW, sdkParam);
                return;
            }
        }
        Logger.e("reportInterval , IGameParam is null");
    }

    public void reportInterval(IGameParam gameParam, String click_id, JSONObject additional_parameters) {
        if (gameParam != null) {
            HashMap<String, String> sdkParam = gameParam.getGameParams();

            if (sdkParam != null) {
                sdkParam = (HashMap<String, String>) sdkParam.clone();
                sdkParam.put("click_id", click_id);
                sdkParam.put("click_time", "" + ReportActionParams.Value.getCurrentTime());
                if (additional_parameters != null) {
                    sdkParam.put("additional_parameters", additional_parameters.toString());
                }

                TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_INTERVAL, sdkParam);
                return;
            }
        }
        Logger.e("reportInterval , IGameParam is null");
    }

    public void justOnLine(){
        TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_JUST_ONLINE, null);
    }

    public void onLine(IGameParam gameParam) {
        if (gameParam != null) {
            HashMap<String, String> sdkParam = gameParam.getGameParams();
            if (sdkParam != null) {
                HashMap<String, String> tempParam = (HashMap<String, String>) sdkParam.clone();
                TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_ONLINE, tempParam);
                return;
            }
        }
        Logger.e("GameParams are null");
    }

    public void offLine() {
        TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_OFFLINE, null);
    }

    public void offCustomMsgLine() {
        // The shared ReporterConstant flag is set before the offline message is delivered.
        ReporterConstant.isCurrentLifeFirstMax_id = true;
        TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_CUSTOMERANDMSG_OFFLINE, null);
    }

    public void onAppInfo(){
        // Delayed by appsInfoAfterLoginTime from the configuration, which is 200000 ms (200 s)
        // with Builder defaults.
        TaskMaker.getInstance().getThreadWork().deliverMessageDelay(ThreadWorker.RenderHorn.MSG_APPINFO_INTERVAL, null, TaskMaker.getInstance().getReportAssemble().getAppsInfoAfterLoginTime());
    }

    public void enable(boolean isEnable) {
        TaskMaker.getInstance().getThreadWork().enable(isEnable);
    }

    /**
     * Delivers MSG_INTERVAL with a plain copy of the parameters, without click_id, click_time or
     * additional_parameters.
     */
    public void report_interval(IGameParam gameParam) {
        if (gameParam != null) {
            HashMap<String, String> sdkParam = gameParam.getGameParams();
            if (sdkParam != null) {
                HashMap<String, String> tempParam = (HashMap<String, String>) sdkParam.clone();
                TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_INTERVAL, tempParam);
                return;
            }
        }
        Logger.e("GameParams are null");
    }

    /**
     * 用户 - 自定义消息上线
     */
    public void CustomeMsg(final IGameParam gameParam) {
        if (gameParam != null) {
            HashMap<String, String> sdkParam = gameParam.getGameParams();
            if (sdkParam != null) {
                // The copy stays fixed against later setUserUniqueId, setFcm or setOaid edits to
                // the shared map.
                HashMap<String, String> tempParam = (HashMap<String, String>) sdkParam.clone();
                TaskMaker.getInstance().getThreadWork().deliverMessage(ThreadWorker.RenderHorn.MSG_CUSTOMERANDMSG, tempParam);
                return;
            }
        }
        Logger.e("GameParams are null");
    }


}
