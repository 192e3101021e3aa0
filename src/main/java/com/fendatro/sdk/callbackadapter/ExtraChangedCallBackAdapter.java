package com.fendatro.sdk.callbackadapter;

import android.os.Bundle;

/**
 * 渠道扩展字段变化回调(SDK.setExtraChangedCallBack 注册)
 */
public abstract class ExtraChangedCallBackAdapter {

    public abstract void onExtraChanged(int channelId, String result, Bundle bundle);
}
