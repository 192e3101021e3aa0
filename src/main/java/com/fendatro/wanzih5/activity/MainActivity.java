/*
 * Hosts an H5 game inside an X5 web view and ties it to the SDK's init, login, logout, pay and
 * exit callbacks. Startup runs as a chain: onCreate shows a loading dialog and initialises the
 * SDK. The init callback builds the web view and starts X5, and when X5 finishes, whether it
 * succeeds or fails, login begins; a successful login loads the game URL into the web view. A
 * JavaScript bridge named "h5And" lets the page ask for phone and identity checks, device info,
 * URLs and adverts, and each answer goes back to it as a `javascript:` call to a named function.
 * All lifecycle events are also forwarded to `API`.
 */
package com.fendatro.wanzih5.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.u2020.sdk.x5.H5X5CacheWebView;
import com.u2020.sdk.x5.X5InitListener;
import com.u2020.sdk.x5.X5LoadListener;
import com.u2020.sdk.x5.X5Manager;
import com.fendatro.SDKCallBack;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.AdvertInvokeUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.DouyinAdvertInvokeUtils;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.sdk.widget.LoadingDialog;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.base.BaseActivity;
import com.fendatro.wanzih5.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private FrameLayout llGame;
    private ImageView llGame_iv_background;
    private H5X5CacheWebView mWebView;
    /**
     * Kept so that `initLogin` can rerun `initSDK` with the same bundle if SDK init has not yet
     * reported.
     */
    private Bundle savedInstanceState;

    private boolean useAdvert;

    /**
     * Set only in `onInitResult`; `initLogin` uses it to choose between calling login and retrying
     * SDK init.
     */
    private boolean isOnInitResult = false; // 是否触发了初始化回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            Log.i("savedInstanceState != null");
        } else {
            Log.i("savedInstanceState = null");
        }

        setContentView(R.layout.activity_main);

        // Read once from the FENDATRO_USE_ADVERT metadata flag through `CommonUtils`; the advert
        // code paths below re-read the same flag instead of using this field.
        useAdvert = CommonUtils.getBooleanFromMateData(this, "FENDATRO_USE_ADVERT");
        Log.i("onCreate");

        init(savedInstanceState);
    }

    /**
     * Forwards onCreate to the SDK before starting SDK init, so the SDK has seen the activity's
     * creation first.
     */
    private void init(Bundle savedInstanceState) {
        //sdk的生命周期
        API.getInstance().onCreate(this, savedInstanceState);

        //sdk的初始化
        BaseInfo.isH5 = true;
        Log.i("mian oncreate");
        // The dialog stays up until `initLogin` cancels it, after X5 init has finished.
        LoadingDialog.showDialogForLoading(this, "加载游戏中...", true);

        initSDK(savedInstanceState);
    }

    private void initCache() {
    }


    /**
     * Every callback here comes from the SDK. `mWebView` and the background view exist only after
     * `onInitResult` has run `initView`, so the login and logout callbacks depend on init having
     * come first.
     */
    private void initSDK(final Bundle savedInstanceState) {
        API.getInstance().initSDK(this, savedInstanceState, new SDKCallBack() {
            @Override
            public void onAuthentication(SDKUser sdkUser) {

            }

            @Override
            public void onExitResult(boolean canExit) {
                // `canExit` is ignored; the dialog is always shown. The positive "cancel exit"
                // button has an empty handler, so it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出提示");
                builder.setMessage("确定退出游戏");
                builder.setCancelable(true);
                builder.setPositiveButton("取消退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.setNeutralButton("继续退出",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Finishes the activity, then ends the whole process with status
                                // 0.
                                finish();
                                System.exit(0);
                            }
                        });
                builder.show();
            }

            @Override
            public void onExtension(ExtensionBean bean) {

            }

            // `initView` runs before `initX5`, so the web view already exists when X5 init
            // completes and `initLogin` leads to the game URL being loaded.
            @Override
            public void onInitResult(int code) {
                Log.i("init success");
                initView();
                isOnInitResult = true;
                initX5();

                // Channel ID "5022" takes the `DouyinAdvertInvokeUtils` path unconditionally.
                // Every other channel initialises `AdvertInvokeUtils` only when the metadata flag
                // is true, and `showAdvert` follows the same split.
                if (BaseInfo.gChannelId.equals("5022")) {
                    DouyinAdvertInvokeUtils.init(getApplication());
                } else {
                    if (CommonUtils.getBooleanFromMateData(MainActivity.this, "FENDATRO_USE_ADVERT"))
                        AdvertInvokeUtils.init(getApplication());
                }
            }

            @Override
            public void onLoginResult(SDKUser sdkUser) {
                // The game URL is built from the logged-in user by `UrlUtils`. The web view is
                // made visible later, in `onLoadFinish`.
                String gameUrl = UrlUtils.getUrl(MainActivity.this, sdkUser);
                Log.i("gameUrl : " + gameUrl);
                mWebView.loadWebUrl(gameUrl);

                //在H5游戏中处理
                llGame_iv_background.setClickable(false);
            }

            // The background is made clickable and visible again, so a tap can restart login
            // through `initLogin`.
            @Override
            public void onLogoutResult(int errorCode) {
                //在H5游戏中处理
                llGame_iv_background.setClickable(true);
                llGame_iv_background.setVisibility(View.VISIBLE);

                //更换账号，不继续返回跳到游戏界面
                if (errorCode == 8) {
                    // Only error code 8 blanks and hides the web view and opens login again; other
                    // codes just leave the background showing.
                    Log.i("onLogoutResult success");
                    mWebView.loadBlank();
                    mWebView.setVisibility(View.GONE);
                    API.getInstance().login(MainActivity.this);
                }
            }

            // Logs codes 10, 33 and 11 and ignores any other code.
            @Override
            public void onPayResult(int payResult) {
                switch (payResult){
                    case 10 :
                        Log.i("pay success");
                        break;
                    case 33 :
                        Log.i("pay cancel");
                        break;
                    case 11 :
                        Log.i("pay fail");
                        break;
                }
            }
        });
    }

    /**
     * 初始化游戏界面
     */
    private void initView() {
        // MATCH_PARENT on both axes makes the web view fill the `llGame` frame it is added to.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llGame = (FrameLayout)findViewById(R.id.llGame);
        llGame_iv_background = (ImageView) findViewById(R.id.llGame_iv_background);
        // Tapping the background retries the login path, or SDK init if init has not yet reported.
        llGame_iv_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLogin();
            }
        });
        // The web view starts without being shown; `onLoadFinish` makes it visible once a page has
        // loaded.
        mWebView = new H5X5CacheWebView(this);
        mWebView.addJavascriptInterface(
                new WebJs(this, new WebJs.IH5GamejsCallback() {
                    @Override
                    public void openUrl(String url) {
                        // Opens the URL in an external app; if no activity can handle it, the
                        // exception is printed and nothing else happens.
                        Uri uri = Uri.parse(url);
                        Log.i("openUrl uri : " + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPhoneVerify(String key, String callback,boolean hasVerifyPhone) {
                        // Answers with a one-key object: callback "cb" and key "k" with
                        // `hasVerifyPhone` true becomes `javascript:cb({"k":1})`.
                        try {
                            JSONObject object = new JSONObject();
                            if(hasVerifyPhone){
                                object.put(key,1);
                            }else {
                                object.put(key,0);
                            }
                            load(callback,object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAuthenticationVerify(String key, String callback, FcmData.InfoBean infoBean ) {
                        // A non-null `infoBean` yields key 1 plus its age; null yields key 0 and
                        // no age.
                        try {
                            JSONObject object = new JSONObject();
                            if(infoBean!=null){
                                object.put(key,1);
                                object.put("age",infoBean.getAge());
                            }else {
                                object.put(key,0);
                            }
                            load(callback,object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onGetDeviceInfo(String systemVersion, String deviceBrand, String model, String callback) {
                        // Sends the three device strings as one JSON object under the keys
                        // systemversion, devicebrand and model.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("systemversion",systemVersion);
                            object.put("devicebrand" , deviceBrand);
                            object.put("model",model);
                            load(callback,object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void showAdvert(final String jsMethodCallbackSuccess, final String jsMethodCallbackError, final String jsMethodCallbackReward) {
                        // The bridge may call this off the UI thread, so the advert is shown from
                        // a runnable on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("showAdvert thread is " + Thread.currentThread().getName());

                                // Picks the same advert path that `onInitResult` initialised,
                                // keyed on the channel ID.
                                if(BaseInfo.gChannelId.equals("5022")){
                                    DouyinAdvertInvokeUtils.show(MainActivity.this, new DouyinAdvertInvokeUtils.DouyinAdvertListener() {
                                        @Override
                                        public void onShowSuccess() {
                                            Log.i("onShowSuccess showAdvert");
                                            load(jsMethodCallbackSuccess, "");
                                        }

                                        @Override
                                        public void onShowError(int code, String msg) {
                                            Log.i("onShowError showAdvert , code =  " + code + ", msg is " + msg);
                                            // The error text is passed through `JSONObject.quote`
                                            // so it reaches the JS function as a string literal,
                                            // for example `cb("code = 3 ,msg is x")`.
                                            load(jsMethodCallbackError, JSONObject.quote("code = " + code + " ,msg is " + msg));
                                        }

                                        @Override
                                        public void onRreward(boolean hasReward) {
                                            Log.i("onRreward showAdvert hasReward = " + hasReward);
                                            // The reward arrives as the bare literal true or
                                            // false, which the JS function receives as a boolean.
                                            load(jsMethodCallbackReward, String.valueOf(hasReward));
                                        }
                                    });

                                }else {
                                    // With the flag off, none of the three JS callbacks is ever
                                    // called for this request.
                                    if (!CommonUtils.getBooleanFromMateData(MainActivity.this, "FENDATRO_USE_ADVERT"))
                                        return;

                                    AdvertInvokeUtils.show(MainActivity.this, new AdvertInvokeUtils.IWzAdwardCallback() {
                                        @Override
                                        public void onShowSuccess() {
                                            Log.i("onShowSuccess showAdvert thread is " + Thread.currentThread().getName());
                                            load(jsMethodCallbackSuccess, "");
                                        }

                                        @Override
                                        public void onShowError(int code, String msg) {
                                            Log.i("onShowError showAdvert thread is " + Thread.currentThread().getName() );
                                            load(jsMethodCallbackError, JSONObject.quote("code = " + code + " ,msg is " + msg));
                                        }

                                        @Override
                                        public void onRreward(boolean hasReward) {
                                            Log.i("onRreward showAdvert thread is " + Thread.currentThread().getName());
                                            load(jsMethodCallbackReward, String.valueOf(hasReward));
                                        }
                                    });
                                }
                            }
                        });
                    }
                }), "h5And");
        // The view becomes visible on every load that finishes, including `javascript:` calls and
        // the blank page loaded on logout.
        mWebView.setX5LoadListener(new X5LoadListener() {
            @Override
            public void onLoadFinish() {
                Log.i("onLoadFinish");
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setLayoutParams(layoutParams);
        llGame.addView(mWebView);

        // Color 0 is fully transparent, so the background image behind the web view shows through
        // until the page draws.
        mWebView.setBackgroundColor(0);

        Log.i("getX5WebViewExtension " + mWebView.getX5WebViewExtension());
    }

    /**
     * x5初始化,init
     */
    private void initX5() {
        // Both `onInitSuccess` and `onInitFail` go on to `initLogin`, so the game is attempted
        // whether or not the X5 core is available.
        X5Manager.getDefault()
                .createBuilder(this)
                .build()   //通过建造者模式构造, build

                .init(new X5InitListener() {
                    @Override
                    public void onInitStart() {

                    }

                    @Override
                    public void onX5CoreInstalled() {

                    }

                    @Override
                    public void onInitSuccess() {
                        Log.i(  "x5初始化成功") ;
                        initLogin();
                    }

                    @Override
                    public void onInitFail() {
                        Log.i("x5初始化失败");
                        initLogin();
                    }
                });
    }

    /**
     * 登陆
     */
    private void initLogin() {

        // Cancelling here ends the loading dialog that `init` opened, even when login then has to
        // wait for SDK init to be retried.
        LoadingDialog.cancelDialogForLoading();
        if(isOnInitResult){
            API.getInstance().login(this);
        }else {
            initSDK(savedInstanceState);
        }
    }

    /**
     * 加载
     */
    private void load(String callback, String value) {
        // Runs JS by loading a `javascript:` URL: callback "cb" with value "1" becomes
        // `javascript:cb(1)`. Value must already be a valid JS expression, or "" for a call with
        // no arguments.
        String jscall = "javascript:" + callback + "(" + value + ")";
        Log.i("jscall = " + jscall);
        mWebView.loadWebUrl(jscall);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * `super.onBackPressed()` runs before the SDK exit call, and the SDK's exit flow can show the
     * confirm dialog from `onExitResult`.
     */
    @Override
    public void onBackPressed() {
        Log.e("onBackPressed");
        super.onBackPressed();
        API.getInstance().exit(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // `mWebView` is null until `initView` runs, so before SDK init nothing happens here except
        // the SDK forwarding. Landscape and portrait each get their own loading background.
        if(mWebView != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mWebView.setBackgroundResource(R.drawable.loadingbg_land);

        }else if(mWebView != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            mWebView.setBackgroundResource(R.drawable.loadingbg);
        }

        API.getInstance().onConfigurationChanged(newConfig);
    }

    private String onDestroyHappen = "onDestroyHappen";

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i("mainAcitivity onDestroy");

        if(useAdvert){
        }

        // Guards against the activity being destroyed before `initView` created the web view.
        if(mWebView !=null)
           mWebView.onDestroy();

        API.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key triggers the SDK exit flow; returning false leaves the event marked as not
        // consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.e("KEYCODE_BACK");
            API.getInstance().exit(this);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        API.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().onResume(this);
    }

    private String onSaveInstanceStateHappen = "onSaveInstanceStateHappen";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("onSaveInstanceState");
        if(useAdvert){
        }
        // Marks the saved bundle so a later `onCreate` receives a non-null `savedInstanceState`
        // carrying this key.
        outState.putBoolean(onSaveInstanceStateHappen, true);
        API.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        API.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(hasFocus);
    }
}
