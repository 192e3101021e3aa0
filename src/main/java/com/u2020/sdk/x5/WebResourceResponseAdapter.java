package com.u2020.sdk.x5;

import android.annotation.TargetApi;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponseAdapter extends WebResourceResponse {
    private android.webkit.WebResourceResponse response;

    private WebResourceResponseAdapter(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public static WebResourceResponseAdapter adapter(android.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }

        return new WebResourceResponseAdapter(response);
    }

    @Override
    public InputStream getData() {
        return response.getData();
    }

    @Override
    public String getEncoding() {
        return response.getEncoding();
    }

    @Override
    public String getMimeType() {
        return response.getMimeType();
    }

    @TargetApi(21)
    @Override
    public String getReasonPhrase() {
        return response.getReasonPhrase();
    }

    @TargetApi(21)
    @Override
    public Map<String, String> getResponseHeaders() {
        return response.getResponseHeaders();
    }

    @TargetApi(21)
    @Override
    public int getStatusCode() {
        return response.getStatusCode();
    }
}
