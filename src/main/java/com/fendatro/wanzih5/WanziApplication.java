package com.fendatro.wanzih5;

import android.app.Application;
import android.content.Context;

import com.fendatro.SDK;

/**
 * 游戏的Application：把应用的生命周期交给SDK
 */
public class WanziApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDK.getInstance().onAppCreate(this);
    }
}
