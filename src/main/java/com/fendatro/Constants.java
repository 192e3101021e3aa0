package com.fendatro;

/**
 * 全局状态常量
 */
public class Constants {

    /** 账号升级成功后置为 true，登录页用升级后的账号预填并复位 */
    public static boolean FENDATRO_ISUPDATA_ACCOUNT = false;
}
