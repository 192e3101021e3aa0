package com.fendatro.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.RUtils;

/**
 * H5 收银台：加载 "pay_url"，微信/支付宝协议交给对应 App；
 * 回到 "sU" 页面或从 App 返回后结束，收银台(requestCode 123)随后查询订单
 */
public class WebReActivity extends Activity {
    private WebView webView;
    private String successUrl;
    private boolean isOpenApp;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtils.addRInfo(this, "layout", "fendatro_activity_web_pay"));
        //标记为网页支付，收银台返回后查询订单
        Constants.ISWEBPAY = true;
        String payUrl = getIntent().getStringExtra("pay_url");
        successUrl = getIntent().getStringExtra("sU");
        Log.i("WebReActivity pay_url : " + payUrl);

        webView = (WebView) findViewById(RUtils.addRInfo(this, "id", "fendatro_wv_pay"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // HTTP resources are never loaded inside an HTTPS page.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the WebView, except the success page. That page ends the
                // activity with RESULT_OK before it loads.
                if (url.startsWith("http")) {
                    if (!TextUtils.isEmpty(successUrl) && url.startsWith(successUrl)) {
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }
                    return false;
                }
                //weixin:// alipays:// 等拉起支付 App
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // This is set only after the app was actually launched, so onResume finishes
                    // only when coming back from it.
                    isOpenApp = true;
                } catch (Exception e) {
                    ToastUtils.toastShow(WebReActivity.this, "未安装对应的支付应用");
                }
                // Non-HTTP schemes are always consumed, so the WebView never tries to load them
                // itself, even when no app handles them.
                return true;
            }
        });
        // A missing pay_url closes at once without setting a result, which leaves the default
        // canceled result.
        if (TextUtils.isEmpty(payUrl)) {
            finish();
        } else {
            webView.loadUrl(payUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从支付 App 返回
        if (isOpenApp) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released together with the activity.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
