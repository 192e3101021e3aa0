package com.u2020.sdk.x5.cache;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.u2020.sdk.x5.cache.utils.Logger;
import com.u2020.sdk.x5.core.config.CacheConfig;
import com.u2020.sdk.x5.core.config.CachePolicy;
import com.u2020.sdk.x5.core.utils.CacheManager;
import com.u2020.sdk.x5.core.utils.MimeTypeHelper;
import com.u2020.sdk.x5.core.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * WebView资源拦截：FORCE策略下静态资源依次取自assets、磁盘缓存、网络（下载后写入磁盘缓存）。
 * 返回null时由WebView自己加载。
 */
public class WebViewCacheInterceptorInst {

    private static final Set<String> CACHE_EXTENSIONS = new HashSet<>(Arrays.asList(
        "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "woff2", "ttf", "json"));
    private static final Set<String> TEXT_EXTENSIONS = new HashSet<>(Arrays.asList("js", "css", "svg", "json"));

    private static volatile WebViewCacheInterceptorInst instance;

    private volatile CacheConfig config;
    private volatile String origin;
    private volatile String referer;
    private volatile String userAgent;

    private WebViewCacheInterceptorInst() {
    }

    public static WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            synchronized (WebViewCacheInterceptorInst.class) {
                if (instance == null) {
                    instance = new WebViewCacheInterceptorInst();
                }
            }
        }
        return instance;
    }

    public void init(CacheConfig.Builder builder) {
        CacheConfig cacheConfig = builder.build();
        Logger.setDebug(cacheConfig.isDebug());
        if (cacheConfig.getAssetsDir() != null) {
            CacheManager.getInstance().init(cacheConfig.getContext());
            CacheManager.getInstance().setAssetsDir(cacheConfig.getAssetsDir());
        }
        cacheConfig.getCacheDir().mkdirs();
        config = cacheConfig;
    }

    /**
     * 记录页面的origin、referer和UA，之后的资源请求会带上（只处理http(s)）
     */
    public void loadUrl(String url, String userAgent) {
        if (!isHttp(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        this.origin = uri.getScheme() + "://" + uri.getAuthority();
        this.referer = url;
        this.userAgent = userAgent;
    }

    @TargetApi(21)
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return intercept(request.getUrl().toString(), request.getRequestHeaders());
    }

    public WebResourceResponse interceptRequest(String url) {
        return intercept(url, null);
    }

    private static boolean isHttp(String url) {
        return url != null && (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8));
    }

    private WebResourceResponse intercept(String url, Map<String, String> headers) {
        CacheConfig cfg = config;
        if (cfg == null || cfg.getCachePolicy() != CachePolicy.FORCE || !isHttp(url)) {
            return null;
        }
        String ext = MimeTypeHelper.getExtension(url);
        if (!CACHE_EXTENSIONS.contains(ext)) {
            return null;
        }
        try {
            InputStream in = CacheManager.getInstance().getAssetStream(url);
            if (in != null) {
                Logger.i("from assets: " + url);
            } else {
                File file = new File(cfg.getCacheDir(), md5(url));
                if (file.exists()) {
                    Logger.i("from cache: " + url);
                    file.setLastModified(System.currentTimeMillis());
                } else if (!NetworkUtil.isNetworkAvailable(cfg.getContext()) || !download(cfg, url, headers, file)) {
                    return null;
                } else {
                    Logger.i("from net: " + url);
                    trimCache(cfg, file);
                }
                in = new FileInputStream(file);
            }
            Map<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put("Access-Control-Allow-Origin", "*");
            return new WebResourceResponse(MimeTypeHelper.getMimeType(url),
                TEXT_EXTENSIONS.contains(ext) ? "utf-8" : null, 200, "OK", responseHeaders, in);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    /**
     * 下载到临时文件，成功后改名为缓存文件
     */
    private boolean download(CacheConfig cfg, String url, Map<String, String> headers, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        File tmp = null;
        try {
            conn.setConnectTimeout((int) (cfg.getConnectTimeoutSecond() * 1000));
            conn.setReadTimeout((int) (cfg.getReadTimeoutSecond() * 1000));
            if (referer != null) {
                conn.setRequestProperty("Referer", referer);
                conn.setRequestProperty("Origin", origin);
            }
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    //压缩交给HttpURLConnection自己处理，缓存里只存原始内容
                    if (!"Accept-Encoding".equalsIgnoreCase(h.getKey())) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = cfg.getCacheDir();
            dir.mkdirs();
            tmp = File.createTempFile("download", ".tmp", dir);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(file);
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
            conn.disconnect();
        }
    }

    /**
     * 超过cacheSize时删除最旧的文件，刚用到的文件不删
     */
    private static void trimCache(CacheConfig cfg, File keep) {
        File[] files = cfg.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= cfg.getCacheSize()) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= cfg.getCacheSize()) {
                break;
            }
            long len = f.length();
            if (!f.equals(keep) && !f.getName().endsWith(".tmp") && f.delete()) {
                total -= len;
            }
        }
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
