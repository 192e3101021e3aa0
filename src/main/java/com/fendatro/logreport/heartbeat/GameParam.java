/*
 * Collects app identifiers, SDK version fields and device details into a string map that the
 * reporter uses as game parameters. The map is built on the first getGameParams call and cached,
 * so later calls return the same instance with values frozen at that moment, including ones that
 * change such as free disk space, memory and network type.
 */
package com.fendatro.logreport.heartbeat;

import com.fendatro.reporter.DeviceUtil;
import com.fendatro.reporter.IGameParam;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

import java.util.HashMap;

public class GameParam implements IGameParam {

    /**
     * Null until the first getGameParams call; afterwards it holds the cached map that every
     * caller shares.
     */
    private HashMap<String, String> gameParams;
    public GameParam(){
    }

    @Override
    public HashMap<String, String> getGameParams() {

        // BaseInfo and the application must be set before the first call, because later changes
        // are never picked up.
        if(gameParams!=null){
            return gameParams;
        }

        gameParams = new HashMap<>();
        gameParams.put("appid", BaseInfo.gAppId);
        gameParams.put("app_key", BaseInfo.gAppKey);
        gameParams.put("kdVersion", "1.7.0");
        gameParams.put("sdkversion", "1.7.0");
        gameParams.put("sdkVersionCode", String.valueOf(170));
        gameParams.put("mtype", BaseInfo.gChannelId);
        gameParams.put("agent_id", CommonUtils.getAgentId(TaskMaker.getInstance().getApplication()));
        gameParams.put("placeid", CommonUtils.getSiteId(TaskMaker.getInstance().getApplication()));

        gameParams.put("os",DeviceUtil.getOs());
        // Read once so version and appVersion always carry the same string.
        String version = DeviceUtil.getAppVersionName();
        gameParams.put("version", version);
        gameParams.put("appVersion", version);
        gameParams.put("appName",DeviceUtil.getAppName(TaskMaker.getInstance().getApplication()));
        gameParams.put("appVersionCode",DeviceUtil.getAppVersionCode());
        gameParams.put("devicebrand",DeviceUtil.getDeviceBrand());
        gameParams.put("model",DeviceUtil.getDeviceModel());
        gameParams.put("systemversion",DeviceUtil.getSystemVersion());
        gameParams.put("mnos",DeviceUtil.getNetWordType());
        gameParams.put("uuid",DeviceUtil.getUUID());

        gameParams.put("memory",DeviceUtil.getMemoy());

        gameParams.put("cpu_name",DeviceUtil.getCpuHardWare());
        gameParams.put("cpu_count",String.valueOf(DeviceUtil.getCpuCount()));
        gameParams.put("cpu_max_frequency",DeviceUtil.getCpuMaxFrequency());

        gameParams.put("disk_size",DeviceUtil.getDiskSize());
        gameParams.put("remain_disk_size",DeviceUtil.getRemainDiskSize());
        gameParams.put("resolution",DeviceUtil.getResolution());
        return gameParams;
    }
}
