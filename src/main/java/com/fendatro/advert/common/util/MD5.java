package com.fendatro.advert.common.util;

/**
 * MD5 摘要，交给 SDK 的 MD5 工具
 */
public class MD5 {

    public static String getMD5String(String s) {
        return com.fendatro.sdk.net.utilss.MD5.getMD5String(s);
    }
}
