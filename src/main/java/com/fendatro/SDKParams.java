package com.fendatro;

import java.util.Properties;

/**
 * 开发者配置参数(assets下的配置文件)，没有配置时为空集合，取不到的key返回null
 */
public class SDKParams {

    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params == null ? new Properties() : params;
    }

    public String getString(String key) {
        return params.getProperty(key);
    }
}
