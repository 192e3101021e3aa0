package com.u2020.sdk.x5;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.u2020.sdk.x5.cache.WebViewCacheInterceptorInst;
import com.u2020.sdk.x5.cache.utils.Logger;
import com.u2020.sdk.x5.core.utils.MimeTypeHelper;
import com.u2020.sdk.x5.core.utils.NetworkUtil;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * X5 WebView that starts hidden, serves resource requests through WebViewCacheInterceptorInst, and
 * shows itself once a page finishes or progress reaches 100.
 */
public class H5X5CacheWebView extends WebView {

    private X5LoadListener loadListener;
    private X5FileChooser fileChooser;

    private Context context;

    public H5X5CacheWebView(Context context) {
        super(context);
        Logger.i("H5X5CacheWebview webview");
        this.context = context;
        setupWebView();
    }

    public H5X5CacheWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Logger.i("H5X5CacheWebview webview");
        this.context = context;
        setupWebView();
    }

    private WebResourceResponse buildCorsResponse(String url, InputStream inputStream) {
        String mimeType = MimeTypeHelper.getMimeType(url);
        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Headers", "X-Requested-With");
        headers.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
        headers.put("Access-Control-Allow-Origin", "*");
        response.setResponseHeaders(headers);
        return response;
    }

    /**
     * May return null until setX5LoadListener is called or after onDestroy, so every caller checks
     * before use.
     */
    public static X5LoadListener getLoadListener(H5X5CacheWebView webView) {
        return webView.loadListener;
    }

    public static X5FileChooser getFileChooser(H5X5CacheWebView webView) {
        return webView.fileChooser;
    }



    /**
     * webview setting
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void setupWebView() {
        // Stays hidden until onPageFinished (real URL, listener set) or onProgressChanged at 100
        // sets it VISIBLE.
        setVisibility(View.INVISIBLE);

        /**
         * 硬件加速
         */
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        //webview里localStorage功能的支持
        webSetting.setDomStorageEnabled(true);

        // 设置WebView是否允许访问文件数据
        webSetting.setAllowFileAccess(true);

        // 设置WebView是否支持缩放
        webSetting.setSupportZoom(true);

        // 设置是否使用内置的缩放机制
        webSetting.setBuiltInZoomControls(true);


        // 设置WebView是否为概览模式，页面宽度大于WebView宽度时缩小内容以适应容器
        webSetting.setLoadWithOverviewMode(true);

        /**
         * 设置是否显示刘海屏
         */
        IX5WebSettingsExtension extension = this.getSettingsExtension();
        // The extension can be null, and the cutout call sits inside a Throwable catch so a core
        // without it cannot abort the rest of setup.
        if (extension != null) {
            try {
                extension.setDisplayCutoutEnable(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        webSetting.setAppCacheEnabled(true);

        //Database Storage
        webSetting.setDatabaseEnabled(true);

        // The cache mode is picked once, when the view is built; a later change in connectivity
        // does not switch it.
        if (NetworkUtil.isNetworkAvailable(context)) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //离线时优先加载缓存
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSetting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /**
         * debug JS
         */
        WebView.setWebContentsDebuggingEnabled(Logger.isDebug());

        setWebViewClient(new WebViewCacheClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i("load finish");
                Logger.i("webView.getUrl() is " + view.getUrl());
                // The page from loadBlank also reaches here; skipping "about:blank" keeps
                // onLoadFinish for real pages only.
                if (!TextUtils.isEmpty(view.getUrl())) {
                    if (getLoadListener(H5X5CacheWebView.this) != null) {
                        if (!view.getUrl().equals("about:blank")) {
                            getLoadListener(H5X5CacheWebView.this).onLoadFinish();
                            if (H5X5CacheWebView.this.getVisibility() != View.VISIBLE) {
                                H5X5CacheWebView.this.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                super.onPageFinished(view, url);
            }

            // API 21+ path: the request is adapted for the cache interceptor and its result
            // adapted back into an X5 response.
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceRequestAdapter requestAdapter = WebResourceRequestAdapter.adapter(request);
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(requestAdapter));
            }

            // URL-only path, used where the request object is not delivered.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }
        });

        setWebChromeClient(new WebChromeClient() {

            //加载进度回调
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Shows the view even with no load listener set, since onPageFinished reveals it
                // only when a listener exists.
                if (newProgress == 100) {
                    try {
                        if (H5X5CacheWebView.this.getVisibility() != View.VISIBLE) {
                            H5X5CacheWebView.this.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Logger.i("onShowFileChooser >= 5.0");
                // Returns true only when a chooser took the callback; false tells the WebView the
                // request was not handled.
                if (getFileChooser(H5X5CacheWebView.this) != null) {
                    getFileChooser(H5X5CacheWebView.this).onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return getFileChooser(H5X5CacheWebView.this) != null;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                Logger.i("openFileChooser > 4.1.1");
                if (getFileChooser(H5X5CacheWebView.this) != null) {
                    getFileChooser(H5X5CacheWebView.this).openFileChooser(uploadFile, acceptType, captureType);
                } else {
                    // With no chooser the callback gets null at once, so the page's file input is
                    // not left waiting for an answer.
                    uploadFile.onReceiveValue(null);
                }
            }
        });
    }

    public void loadBlank() {
        Logger.i("gameUrl is loadBlank");
        loadUrl("about:blank");
    }

    public void loadWebUrl(String url) {
        // From Lollipop on, only loadUrl runs; below it, the URL and current user agent also go to
        // the cache interceptor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadUrl(url);
        } else {
            loadUrl(url);
            WebViewCacheInterceptorInst.getInstance().loadUrl(url, getSettings().getUserAgentString());
        }
    }

    public void onDestroy() {
        // Cleared first so callbacks that arrive during teardown find null and do nothing.
        loadListener = null;
        fileChooser = null;
        // Order is stop, drop children, stop cookie sync, detach from parent, then destroy; any
        // Throwable is logged, so this never throws and the view must not be reused.
        try {
            super.stopLoading();
            super.removeAllViewsInLayout();
            super.removeAllViews();
            CookieSyncManager.getInstance().stopSync();
            ViewParent parent = this.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            super.destroy();
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setX5FileChooser(X5FileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    public void setX5LoadListener(X5LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface RenderVERIFYMSG {

        /**
         * 验证失败
         */
        int VERIFY_FAIL = 0;

        /**
         * 验证成功
         */
        int VERIFY_SUCCESS = 1;
    }


}
