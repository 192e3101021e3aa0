package com.fendatro.sdk.utils;

/**
 * 字符串工具
 */
public class StringHelper {

    /**
     * null、空串或只有空白字符时返回 true
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
