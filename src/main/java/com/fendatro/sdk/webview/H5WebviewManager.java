package com.fendatro.sdk.webview;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;

/**
 * H5Webview 的 WebViewClient：页面（非空白页）加载完成时通知回调
 */
public class H5WebviewManager {

    public static WebViewClient getWebViewClient(H5Webview webview, final WebViewLoadProcess callback) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("load finish");
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank") && callback != null) {
                    callback.onLoadFinish();
                }
                super.onPageFinished(view, url);
            }
        };
    }
}
