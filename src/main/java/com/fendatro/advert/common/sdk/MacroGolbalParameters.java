/*
 * Builds a map from macro-style keys such as __APPID__ to app, SDK-user, device and network
 * values, filled once when an instance is constructed. Static preParams hold entries registered
 * before construction. init copies those entries first and then puts its fixed keys, so a preset
 * entry with the same key as a fixed key is overwritten. After construction, put adds to or
 * overrides entries in one instance's map only.
 */
package com.fendatro.advert.common.sdk;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.CommonUtils;
import com.fendatro.advert.common.util.HardWareUtil;

import java.util.HashMap;
import java.util.Map;

public class MacroGolbalParameters {

    /**
     * Shared by all instances, but each instance copies it only at construction, so entries added
     * later never reach maps that already exist.
     */
    private static Map<String, String> preParams = new HashMap<String, String>();

    /**
     * Factory passed to Singleton; of builds a fresh instance whenever Singleton asks for one.
     */
    private static Singleton<MacroGolbalParameters> singleton = new Singleton<MacroGolbalParameters>() {
        @Override
        public MacroGolbalParameters of() {
            return new MacroGolbalParameters();
        }
    };
    private Map<String, String> params = null;

    /***
     * 以下是公共接口，或者属性 <br/>
     *
     */
    public Map<String, String> get() {
        // Returns the live map, not a copy, so a caller's changes show up in later reads.
        return params;
    }

    public static MacroGolbalParameters create() {
        return singleton.create();
    }

    public MacroGolbalParameters() {
        // Construction holds the class lock, so two instances being built at the same time fill
        // their maps one after the other.
        synchronized (MacroGolbalParameters.class) {
            params = new HashMap<String, String>();
            init();
        }
    }

    public static Map<String, String> getPreParams() {
        return preParams;
    }

    private void init() {
        // Every value below is read once, at construction; later changes in these sources only
        // appear through put.
        Context application = ContextHolder.getContext();
        // 先放入预置参数
        params.putAll(preParams);
        // Because the fixed keys come after the preset copy, they replace any preset entry with
        // the same name.
        params.put("__APPID__", AppInfo.create().getFendatroGameId());
        params.put("__SDK_VERSION__", SdkUserInfo.provide().getSdk_version());
        params.put("__OS__", "android");
        params.put("__DEVICE_BRAND__", HardWareUtil.provide().get("devicebrand"));
        params.put("__MODEL__", HardWareUtil.provide().get("model"));
        params.put("__SYSTEM_VERSION__", HardWareUtil.provide().get("system_version"));
        params.put("__MTYPE__", "1");
        params.put("__UUID__", HardWareUtil.provide().get("uuid"));
        // Appending "" turns the version into a String, and a null name becomes the text "null".
        params.put("__APP_VERSION__", CommonUtils.getVersionName(application) + "");
        params.put("__AGENT_ID__", SdkUserInfo.provide().getAgentId());
        params.put("__SITE_ID__", SdkUserInfo.provide().getSiteId());
        // 硬件信息
        params.put("__SDK_VERSION_CODE__", SdkUserInfo.provide().getSdk_version_code());
        params.put("__GAME_VERSION_CODE__", CommonUtils.getVersionCode(application) + "");
        params.put("__MEMORY__", HardWareUtil.provide().get("memory"));
        params.put("__CPU_NAME__", HardWareUtil.provide().get("cpu_name"));
        params.put("__CPU_COUNT__", HardWareUtil.provide().get("cpu_count"));
        params.put("__CPU_MAX_FREQUENCY__", HardWareUtil.provide().get("cpu_max_frequency"));
        params.put("__DISK_SIZE__", HardWareUtil.provide().get("disk_size"));
        params.put("__RESOLUTION__", HardWareUtil.provide().get("resolution"));
        // IPV4 || IPV6
        params.put("__IPV4__", SdkUserInfo.provide().getIpv4());
        params.put("__IPV6__", SdkUserInfo.provide().getIpv6());
        params.put("__OAID__", SdkUserInfo.provide().getmOaid());

        params.put("__USER_ID__", SdkUserInfo.provide().getUserId());
        params.put("__USERNAME__", SdkUserInfo.provide().getUserName());
        params.put("__TRANCE_ID__", SdkUserInfo.provide().getTraceId());
        params.put("__IS__CHECK_SIGNATURE__", "true");
        params.put("__P_NAME__", application.getPackageName());
        params.put("__S_INFO__", SdkUserInfo.provide().getS_info());
        // 上报分发信息
        params.put("__MEDIA_SITE_BRAND__", SdkUserInfo.provide().getMedia_site_id());
        params.put("__PACK_AGENT_ID__", SdkUserInfo.provide().getPack_agent_id());
        params.put("__PACK_SITE_ID__", SdkUserInfo.provide().getPack_site_id());


    }

    /**
     * Changes only this instance's map; preParams and other instances are left alone.
     */
    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Takes effect only for instances constructed after this call.
     */
    public static void putPreParams(String key, String value) {
        preParams.put(key, value);
    }

    public static void putPreParams(Map<String, String> map) {
        preParams.putAll(map);
    }


}
