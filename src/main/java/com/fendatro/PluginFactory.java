package com.fendatro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fendatro.sdk.log.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取开发者配置(assets/fendatro_developer_config.properties，可选)和应用的meta-data
 */
public class PluginFactory {

    private static final String DEVELOPER_CONFIG = "fendatro_developer_config.properties";
    private static PluginFactory instance;

    private PluginFactory() {}

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public SDKParams getSDKParams(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(DEVELOPER_CONFIG);
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            Log.i("no " + DEVELOPER_CONFIG + " in assets");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return new SDKParams(properties);
    }

    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }
}
