package com.u2020.sdk.x5.core.config;

import android.content.Context;

import java.io.File;

/**
 * 缓存配置，由Builder创建
 */
public class CacheConfig {

    private final Context context;
    private final File cacheDir;
    private final long cacheSize;
    private final long connectTimeoutSecond;
    private final long readTimeoutSecond;
    private final CachePolicy cachePolicy;
    private final boolean debug;
    private final String assetsDir;

    private CacheConfig(Builder builder) {
        context = builder.context;
        cacheDir = builder.cacheDir;
        cacheSize = builder.cacheSize;
        connectTimeoutSecond = builder.connectTimeoutSecond;
        readTimeoutSecond = builder.readTimeoutSecond;
        cachePolicy = builder.cachePolicy;
        debug = builder.debug;
        assetsDir = builder.assetsDir;
    }

    public Context getContext() { return context; }

    public File getCacheDir() { return cacheDir; }

    public long getCacheSize() { return cacheSize; }

    public long getConnectTimeoutSecond() { return connectTimeoutSecond; }

    public long getReadTimeoutSecond() { return readTimeoutSecond; }

    public CachePolicy getCachePolicy() { return cachePolicy; }

    public boolean isDebug() { return debug; }

    public String getAssetsDir() { return assetsDir; }

    public static class Builder {
        private final Context context;
        private File cacheDir;
        private long cacheSize = 100 * 1024 * 1024;
        private long connectTimeoutSecond = 20;
        private long readTimeoutSecond = 20;
        private CachePolicy cachePolicy = CachePolicy.FORCE;
        private boolean debug;
        private String assetsDir;

        public Builder(Context context) {
            //只保留Application，避免单例持有Activity
            this.context = context.getApplicationContext();
            this.cacheDir = new File(context.getCacheDir(), "CacheWebViewCache");
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }

        public Builder setCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }
}
