package com.u2020.sdk.x5.core.config;

/**
 * 缓存策略
 */
public enum CachePolicy {
    /**
     * 不拦截，使用WebView自身的缓存
     */
    NORMAL,
    /**
     * 拦截静态资源，优先从assets和磁盘缓存读取
     */
    FORCE
}
