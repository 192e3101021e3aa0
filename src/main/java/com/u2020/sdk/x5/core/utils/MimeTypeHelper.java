package com.u2020.sdk.x5.core.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MimeTypeHelper {

    private static final Map<String, String> FALLBACK = new HashMap<>();

    static {
        FALLBACK.put("html", "text/html");
        FALLBACK.put("htm", "text/html");
        FALLBACK.put("js", "application/javascript");
        FALLBACK.put("css", "text/css");
        FALLBACK.put("json", "application/json");
        FALLBACK.put("png", "image/png");
        FALLBACK.put("jpg", "image/jpeg");
        FALLBACK.put("jpeg", "image/jpeg");
        FALLBACK.put("gif", "image/gif");
        FALLBACK.put("webp", "image/webp");
        FALLBACK.put("svg", "image/svg+xml");
        FALLBACK.put("ico", "image/x-icon");
        FALLBACK.put("woff", "font/woff");
        FALLBACK.put("woff2", "font/woff2");
        FALLBACK.put("ttf", "font/ttf");
        FALLBACK.put("mp3", "audio/mpeg");
    }

    /**
     * url路径的小写扩展名（不含查询参数），没有则返回""
     */
    public static String getExtension(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * 根据url的扩展名得到mime type，未知返回null
     */
    public static String getMimeType(String url) {
        String ext = getExtension(url);
        if (ext.isEmpty()) {
            return null;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : FALLBACK.get(ext);
    }
}
