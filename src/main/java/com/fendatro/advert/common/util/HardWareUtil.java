/*
 * Collects device hardware and system details into a string-keyed map when constructed, then
 * answers lookups by key. provide() returns the instance held by a Singleton whose of() builds a
 * new HardWareUtil.
 */
package com.fendatro.advert.common.util;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.sdk.Singleton;

import java.util.HashMap;
import java.util.Map;

public class HardWareUtil {

    private static Singleton<HardWareUtil> singleton = new Singleton<HardWareUtil>() {
        @Override
        public HardWareUtil of() {
            return new HardWareUtil();
        }
    };

    /**
     * Filled only in the constructor, under the fixed keys below.
     */
    Map<String, String> hardwares = new HashMap<String, String>();

    public static HardWareUtil provide() {
        return singleton.create();
    }

    /**
     * Public, so extra instances can be built, and each collects every value again.
     */
    public HardWareUtil() {
        // 采集设备硬件信息
        Context context = ContextHolder.getContext();
        hardwares.put("uuid", CommonUtils.getDeviceParams(context));
        hardwares.put("model", SystemUtil.getSystemModel());
        hardwares.put("devicebrand", SystemUtil.getDeviceBrand());
        hardwares.put("cpu", HardWareUtils.getCPU());
        hardwares.put("system_version", SystemUtil.getSystemVersion());

        hardwares.put("memory",  MobileInfoUtil.getRamTotalMemory());
        hardwares.put("cpu_name", MobileInfoUtil.getCpuHardWare());
        // String concatenation keeps every stored value a String.
        hardwares.put("cpu_count", "" + MobileInfoUtil.getCpuCores());
        hardwares.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        hardwares.put("disk_size",  MobileInfoUtil.getRomTotalMemory());
        hardwares.put("resolution", CommonUtils.getScreenResolution(context));
    }

    /**
     * Returns null for a key the constructor did not store, or whose collected value was null.
     */
    public String get(String key) {
        return hardwares.get(key);
    }
}
