package com.u2020.sdk.x5;

import android.annotation.TargetApi;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.u2020.sdk.x5.cache.WebViewCacheInterceptorInst;

public class WebViewCacheClient extends WebViewClient {
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceRequestAdapter requestAdapter = WebResourceRequestAdapter.adapter(request);
        return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance()
            .interceptRequest(requestAdapter));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance()
            .interceptRequest(url));
    }
}
