package com.fendatro.plugin;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;

/**
 * 渠道支付插件入口。
 * 渠道包里带有 {@value #PLUGIN_CLASS}(继承本类，无参构造)时交给它处理，结果由渠道插件通过
 * SDK.onResult(10|11|33, msg) 回传；没有渠道插件时无法走渠道支付。
 */
public class PayPlugin {

    private static final String PLUGIN_CLASS = "com.fendatro.third.ThirdPayPlugin";
    private static PayPlugin instance;

    protected PayPlugin() {}

    public static PayPlugin getInstance() {
        if (instance == null) {
            try {
                instance = (PayPlugin) Class.forName(PLUGIN_CLASS).newInstance();
                Log.i("pay plugin : " + PLUGIN_CLASS);
            } catch (Exception e) {
                Log.i("no pay plugin");
                instance = new PayPlugin();
            }
        }
        return instance;
    }

    /**
     * 没有渠道插件：初始化结果已由 UserPlugin.init 回传
     */
    public void init() {
        Log.i("no pay plugin to init");
    }

    /**
     * 没有渠道插件：支付失败 11
     */
    public void pay(PayParams params) {
        Log.e("no pay plugin, pay fail");
        SDK.getInstance().onResult(11, "no pay plugin");
    }
}
