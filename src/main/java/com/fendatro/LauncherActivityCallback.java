package com.fendatro;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动Activity的生命周期回调(渠道插件注册)
 */
public interface LauncherActivityCallback {

    void onResume(Activity activity);

    void onNewIntent(Intent intent);
}
