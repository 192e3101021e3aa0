/*
 * A WebView that hosts an H5 game page and answers calls the page makes through the h5And
 * JavaScript bridge. Both constructors store the context and run one setup. That setup enables
 * JavaScript, storage and zoom, picks a cache mode from connectivity, and installs clients that
 * report page completion and show a loading dialog while progress is below 100. Three of the
 * bridge callback methods return results to the page: phone verification, real-name verification
 * and device info. Each builds a JSON object and calls the page's named function through a
 * javascript: URL. onDestroy drops the context and load-callback references.
 */
package com.fendatro.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.net.NetworkCheck;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : H5 webView
 * </pre>
 */
public class H5Webview extends WebView implements WebJs.IH5GamejsCallback {

    private int cnt;
    RelativeLayout.LayoutParams layoutParams;
    private String mBasicUrl;
    private LinearLayout mLlgame;
    private int mWebCnt;
    /**
     * Records whether the loading dialog is showing, so repeated progress values below 100 open it
     * only once.
     */
    boolean isShowLoading = false;
    private WebViewLoadProcess mH5WebviewLoadCallback;
    /**
     * Must be an Activity, because setup casts it for the bridge and for the loading dialog.
     */
    private Context mContext;

    public H5Webview(Context context) {
        super(context);
        Log.i("normal webview");
        // mContext is set before initwebview because setup reads it for the network check and the
        // Activity casts.
        mContext = context;
        initwebview();
    }

    public H5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("normal webview");
        mContext = context;
        initwebview();
    }

    private H5Webview initwebview(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The cache mode is chosen once, at construction. With a network, pages load normally.
        // Without one, only cached content is served, so a page that was never cached will not
        // load offline.
        if(NetworkCheck.isNetworkAvailable(mContext)){
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        // Exposes WebJs to page scripts as h5And, with this view as its callback, so bridge
        // results return here.
        addJavascriptInterface(new WebJs((Activity) mContext, this), "h5And");
        setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("load finish");
                // Finish events for an empty URL or for the about:blank page from loadBlank are
                // not passed to the load callback.
                if(!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")){
                    if(mH5WebviewLoadCallback != null)mH5WebviewLoadCallback.onLoadFinish();
                }

                super.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // The dialog opens on the first progress value below 100 and is cancelled at
                    // 100. Exceptions from either call are only printed.
                    if(newProgress == 100){
                        isShowLoading = false;
                        LoadingDialog.cancelDialogForLoading();
                    }else {
                        if(!isShowLoading){
                            isShowLoading = true;
                            LoadingDialog.showDialogForLoading((Activity) mContext, "加载游戏中...", true);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    /**
     * Unlike setWebViewLoadProcess, this also replaces the WebViewClient with the one from
     * H5WebviewManager. After that, the finish handler installed in initwebview no longer runs.
     */
    public void setCallback(WebViewLoadProcess callback){
        mH5WebviewLoadCallback = callback;
        this.setWebViewClient(H5WebviewManager.getWebViewClient(this, mH5WebviewLoadCallback));
    }

    /**
     * Only stores the callback, which the current WebViewClient reads when a page finishes.
     */
    public void setWebViewLoadProcess(WebViewLoadProcess callback){
        mH5WebviewLoadCallback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void loadBlank(){
        Log.i("gameUrl is loadBlank");
        loadUrl("about:blank");
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    /**
     * Builds a javascript: URL that calls the page function with jsonStr as its argument. For
     * example, callback onVerify and {"phone":1} give javascript:onVerify({"phone":1}). The
     * callback name is inserted as is.
     */
    private void load(String callback, String jsonStr){
        String jscall = "javascript:"+callback+"("+jsonStr+")";
        Log.i("jscall = "+ jscall);
        loadwebUrl(jscall);
    }

    public void loadwebUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void openUrl(String url) {

    }

    @Override
    public void showAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward) {

    }

    @Override
    public void onAuthenticationVerify(String type, String callback, FcmData.InfoBean authentication) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (authentication != null){
                // The result is keyed by the request type. For type realname, success gives
                // {"realname":1,"age":…}, while failure gives only {"realname":0}.
                jsonObject.put(type, RenderVERIFYMSG.VERIFY_SUCCESS);
                jsonObject.put("age", authentication.getAge());
            }else {
                jsonObject.put(type, RenderVERIFYMSG.VERIFY_FAIL);
            }
            load(callback, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhoneVerify(String type, String callback, boolean isSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();
            if(isSuccess){
                jsonObject.put(type, RenderVERIFYMSG.VERIFY_SUCCESS);
            }else {
                jsonObject.put(type, RenderVERIFYMSG.VERIFY_FAIL);
            }
            load(callback, jsonObject.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGetDeviceInfo(String systemversion, String devicebrand, String model, String callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The keys are fixed. A value is empty when WebJs could not read it.
            jsonObject.put("systemversion", systemversion);
            jsonObject.put("devicebrand", devicebrand);
            jsonObject.put("model", model);
            load(callback, jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only clears the references; the WebView itself is not destroyed here.
     */
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }

    /**
     * Integer codes written into the verification JSON: 0 for failure, 1 for success.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderVERIFYMSG{
        int VERIFY_FAIL = 0;
        int VERIFY_SUCCESS = 1;
    }
}
