package com.fendatro.sdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fendatro.TicketData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * 网页滑块验证：加载验证页，页面验证通过后经 JS 接口 h5And.onTicketData(json) 传回
 * {"csession_id":..,"sig":..,"token":..}，回调调用方后关闭
 */
@SuppressLint("ValidFragment")
public class VerifyWebDialog extends BaseDialogFragment {

    public interface ITicketDataResult {
        void onTicketData(TicketData ticketData);
    }

    private WebView webView;
    private ImageView fendatro_iv_close_dia;
    private String url;
    private ITicketDataResult ticketDataResult;
    private boolean isDone;

    public VerifyWebDialog(String url, ITicketDataResult ticketDataResult) {
        this.url = url;
        this.ticketDataResult = ticketDataResult;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_verify_web";
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = (WebView) view.findViewById(RUtils.addRInfo("id", "fendatro_wv_verify"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.addJavascriptInterface(new VerifyJs(), "h5And");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void onTicket(String json) {
        TicketData ticketData = JsonUtils.fromJson(json, TicketData.class);
        if (isDone || ticketData == null) {
            return;
        }
        isDone = true;
        dismiss();
        if (ticketDataResult != null) {
            ticketDataResult.onTicketData(ticketData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    class VerifyJs {
        @JavascriptInterface
        public void onTicketData(final String json) {
            Log.i("verify ticket : " + json);
            if (mContext == null) {
                return;
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onTicket(json);
                }
            });
        }
    }
}
