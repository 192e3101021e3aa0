package com.fendatro.wanzih5.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 拼接游戏地址：初始化配置下发的 info.url + 登录用户和游戏参数
 */
public class UrlUtils {

    /**
     * @param user 登录用户，登录失败时为null
     * @return 游戏地址；初始化配置没有下发地址时为 about:blank
     */
    public static String getUrl(Context context, SDKUser user) {
        String baseUrl = null;
        if (BaseInfo.initialation != null && BaseInfo.initialation.getInfo() != null) {
            baseUrl = BaseInfo.initialation.getInfo().getUrl();
        }
        if (TextUtils.isEmpty(baseUrl)) {
            Log.e("no game url in init config");
            return "about:blank";
        }
        String uid = user == null ? "" : nonNull(user.getUserID());
        String uname = user == null ? "" : nonNull(user.getUsername());
        String token = user == null ? "" : nonNull(user.getToken());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        //签名:md5(appid + uid + token + time + appkey)
        String sign = MD5.getMD5String(BaseInfo.gAppId + uid + token + time + BaseInfo.gAppKey);
        return baseUrl + (baseUrl.contains("?") ? "&" : "?")
                + "appid=" + encode(BaseInfo.gAppId)
                + "&channel=" + encode(BaseInfo.gChannelId)
                + "&uid=" + encode(uid)
                + "&uname=" + encode(uname)
                + "&token=" + encode(token)
                + "&time=" + time
                + "&sign=" + sign;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(nonNull(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
