package com.fendatro.sdk.net.net;

import android.content.Context;

import com.fendatro.advert.common.util.CommonUtils;

public class NetworkCheck {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetWorkAvailable(context);
    }
}
