/*
 * Static entry point for app code. It keeps one shared IGameParam whose string map is attached to
 * reports, forwards lifecycle and report calls to the TaskUser singleton, and passes configuration
 * to TaskMaker. init must run before methods that read TaskMaker's configuration, such as reSetUrl
 * and justOnLine. setGameParam should come before onLine, customMsgOnline and the report methods,
 * because while the parameter object or its map is null they send nothing and only log an error.
 * The user id, fcm and oaid setters edit the shared map in place, so only messages built after
 * them carry the new values.
 */
package com.fendatro.reporter;

import android.content.Context;

import com.fendatro.reporter.observer.IReportObserver;
import com.fendatro.reporter.util.BusObserver;
import com.fendatro.reporter.util.UrlConfig;

import org.json.JSONObject;

/**
 *  @描述: 上报工具类
 */
public class Reporter {


    /**
     * Declared volatile so a value set on one thread is visible to others; once set, it is never
     * replaced.
     */
    private static volatile IGameParam gameParam;
    private static BusObserver busObserver = new BusObserver();
    private static DeviceUtil deviceParam;

    public static IGameParam getGameParam() {
        return gameParam;
    }


    public static BusObserver getBusObserver() {
        return busObserver;
    }

    public static void setGameParam(IGameParam newGameParam) {
        // The first non-null argument becomes the shared object. Later calls merge their map into
        // it with putAll, overwriting duplicate keys: {"user_id":"1"} merged with
        // {"user_id":"2","fcm":"x"} gives {"user_id":"2","fcm":"x"}. If either map is null,
        // nothing changes.
        if (gameParam == null && newGameParam!=null) {
            gameParam = newGameParam;
        }else if(gameParam != null && gameParam.getGameParams() != null && newGameParam!=null && newGameParam.getGameParams()!=null){
            gameParam.getGameParams().putAll(newGameParam.getGameParams());
        }
    }

    public static void init(Context context,final ReportAssemble configure, TaskMaker.InitCallback mCallback){
        TaskMaker.getInstance().check(context,configure,mCallback);
    }

    public static void reSetUrl(UrlConfig confg){
        TaskMaker.getInstance().getReportAssemble().reSetUrlConfig(confg);
    }

    public static void justOnLine(){
        // Sends the just-online message only when the current configuration has justUseHeart set;
        // otherwise the call does nothing.
        if(TaskMaker.getInstance().getReportAssemble().isJustUseHeart()) {
            TaskUser.getInstance().justOnLine();
        }
    }

    public static void onLine(){
        TaskUser.getInstance().onLine(gameParam);
    }

    public static void offLine(){
        TaskUser.getInstance().offLine();
    }

    public static  void offCustomMsgLine(){
        TaskUser.getInstance().offCustomMsgLine();
    }

    public static void onAppInfo(){
        TaskUser.getInstance().onAppInfo();
    }

    public static void enableHeartBeat(boolean enable){
        TaskUser.getInstance().enable(enable);
    }

    public static void customMsgOnline(){
        TaskUser.getInstance().CustomeMsg(gameParam);
    }

    public static void setUserUniqueId(String userId,String userName){
        // Ignored silently until setGameParam has installed an object with a non-null map.
        if( gameParam == null || gameParam.getGameParams() == null)
            return;
        gameParam.getGameParams().put("user_id", userId);
        gameParam.getGameParams().put("user_name", userName);
    }

    public static void setFcm(String fcm){
        if( gameParam == null || gameParam.getGameParams() == null)
            return;
        gameParam.getGameParams().put("fcm", fcm);
    }

    public static void setOaid( String oaid ){
        if( gameParam == null || gameParam.getGameParams() == null)
            return;
        gameParam.getGameParams().put("oaid", oaid);
    }


    public static void addBusObserver(IReportObserver observer) {
        busObserver.add(observer);
    }

    /**
     *  sdk 按时间间隔上报
     */
    public static void reportInterval(String click_id, Object... args) {
        /** additional_parameters字段为扩展字段，不做固定约束，示例如下：
         *  "additional_parameters": {
         *       "reason": 0,
         *        "function": "onResume",
         *        "pageName": "WorldActivity",
         *        "methodId": "onCreate"
         *    }
         */
        //判断下additional_parameters是否为NULL
        JSONObject json = null;
        // Only the first extra argument is read, and it is cast to JSONObject, so an argument of
        // another type throws ClassCastException; with no argument, additional_parameters is left
        // out.
        if (args != null && !(args.length == 0)) {
            json = (JSONObject) args[0];
        }
        TaskUser.getInstance().reportInterval(gameParam, click_id, json);
    }

    /**
     * sdk 上报立即触发
     */
    public static void reportRightNow(String click_id,Object... args) {
        /** additional_parameters字段为扩展字段，不做固定约束，示例如下：
         *  "additional_parameters": {
         *       "reason": 0,
         *        "function": "onResume",
         *        "pageName": "WorldActivity",
         *        "methodId": "onCreate"
         *    }
         */
        //判断下additional_parameters是否为NULL
        JSONObject json = null;
        // Handled the same way as in reportInterval; only the message type TaskUser delivers
        // differs.
        if(!(args==null || args.length == 0)){
            json=(JSONObject) args[0];
        }
        TaskUser.getInstance().reportRightNow(gameParam,click_id,json);
    }

}
