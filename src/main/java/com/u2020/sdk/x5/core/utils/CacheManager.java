package com.u2020.sdk.x5.core.utils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets/<assetsDir>/<url路径>读取随包资源
 */
public class CacheManager {

    private static volatile CacheManager instance;
    private volatile Context context;
    private volatile String assetsDir;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAssetsDir(String assetsDir) {
        this.assetsDir = assetsDir;
    }

    /**
     * @return assets里与url路径对应的资源流，没有则返回null
     */
    public InputStream getAssetStream(String url) {
        Context ctx = context;
        String dir = assetsDir;
        String path = Uri.parse(url).getPath();
        if (ctx == null || dir == null || path == null) {
            return null;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.isEmpty()) {
            return null;
        }
        try {
            return ctx.getAssets().open(dir + "/" + path);
        } catch (IOException e) {
            return null;
        }
    }
}
