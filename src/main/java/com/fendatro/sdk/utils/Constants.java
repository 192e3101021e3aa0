/*
 * Holds the SDK's shared constants: SharedPreferences key names, login-info file paths, permission
 * lists, Handler message codes, media channel names and a few mutable process-wide payment flags.
 * The path fields are built from SDK.getInstance().application when the class is first
 * initialized, so that application must already be set before any member of Constants is touched,
 * or class initialization fails.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.os.Environment;

import com.fendatro.SDK;

/**
 *
 *常量存储
 *
 */
public class Constants
{

    /**SharedPreference中存储信息的key*/
    public static final  String FENDATRO_INFO = "fendatro_info";
    public static final  String NOT_FIRST_START_APP = "NOT_FIRST_START_APP";
    /**SharedPreference中存储账号的key*/
    public static final  String FENDATRO_ACCOUNT = "fendatro_account";
    public static final  String FENDATRO_ACCOUNTLIST = "fendatro_account_list";
    /**SharedPreference中存储密码的key*/
    public static final  String FENDATRO_PASSWORD = "fendatro_password";

    /**SharedPreference中存储自动登录的key*/
    public static final  String FENDATRO_ISSAVE = "fendatro_issave";

    /**SharedPreference中存储腾讯渠道的key*/
    public static final String FENDATRO_ISTENCNET = "FENDATRO_ISTENCENT";

    /**SharedPreference中存储快速登录的账号信息的key*/
    public static final  String FENDATRO_FAST_LOGIN_ACCOUNT = "fendatro_fast_login_account";

    public static final String COMMON_MD5_KEY = "YOUR_MD5_KEY";

    /**
     * Evaluated once at class load; directory and file paths are kept as separate strings, and
     * ACCOUNT_FILE_PATH is ACCOUNT_DIR_PATH plus "/logininfo.ini".
     */
    public static final String ACCOUNT_DIR_PATH =  SDK.getInstance().application.getFilesDir().getAbsolutePath() + "/fendatro/logininfo";
    public static final String ACCOUNT_FILE_PATH =  SDK.getInstance().application.getFilesDir().getAbsolutePath() + "/fendatro/logininfo/logininfo.ini";

    /**
     * Unlike the other paths, these two point at shared external storage built from Environment
     * rather than at the app's private files directory.
     */
    public static final String TANWAN_ACCOUNT_DIR_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/tanwan/logininfo";
    public static final String TANWAN_ACCOUNT_FILE_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/tanwan/logininfo/logininfo.ini";

    /**通用*/
    public static final String TRANSFER_ACCOUNT_DIR_PATH =  SDK.getInstance().application.getFilesDir().getAbsolutePath() + "/fendatro/transferlogininfo";
    /**
     * The transfer file and its flag file share the transferlogininfo directory named in
     * TRANSFER_ACCOUNT_DIR_PATH.
     */
    public static final String TRANSFER_ACCOUNT_FILE_PATH =  SDK.getInstance().application.getFilesDir().getAbsolutePath() + "/fendatro/transferlogininfo/logininfo.ini";
    public static final String TRANSFER_FLAG_FILE_PATH =  SDK.getInstance().application.getFilesDir().getAbsolutePath() + "/fendatro/transferlogininfo/flag.ini";

    /**
     * Stored beside logininfo.ini in the ACCOUNT_DIR_PATH directory.
     */
    public static final String FAST_LOGIN_ACCOUNT_FILE_PATH =  SDK.getInstance().application.getFilesDir().getAbsolutePath() + "/fendatro/logininfo/fastlogininfo.ini";


    /**
     * Despite the upper-case names these three are mutable static flags shared by the whole
     * process; they start false and nothing here resets them.
     */
    public static boolean TWPAYDIALOGSHOWING = false;
    public static boolean ISPAYCALLBACK = false;//是否支付回调了
    public static boolean ISWEBPAY = false;//标记是是否微信/支付宝支付，不是微信/支付宝支付的h5支付

    // 验证权限
    public final static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    //存储权限
    public final static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Handler message codes are all written as 4119 plus an offset; each offset differs, so the
     * codes stay distinct and a handler can switch on them.
     */
    public static final int HANDLER_POPDISMISS = 4119 + 5905;

    public static final int HANDLER_RUNONBACKGROUND = 4119 + 5883;

    /**切换账号恢复浮动按钮*/
    public static final int HANDLER_POP_SHOW = 4119 + 5901;
    /**手机号动态图片是否展示提示图标*/
    public static final int HANDLER_POP_HINT = 4119 + 5906;
    /**设置浮动按钮在左边显示，切换账号逻辑判断*/
    public static final int HANDLER_POSITION_LEFT = 4119 + 5907;
    /**设置浮动按钮在右边显示，切换账号逻辑判断*/
    public static final int HANDLER_POSITION_RIGHT = 4119 + 5903;
    //设置浮动按钮生效在前台状态
    public static final int HANDLER_RUNONFOREGROUND = 4119 + 5898;
    public static final int HANDLER_FLOAT_SMALL = 4119 + 5902;
    /**设置悬浮球动态移动*/
    public static final int HANDLER_FLOAT_MOVE = 4119 + 5904;


    /**
     * Follows the same 4119-plus-offset scheme as the Handler codes above.
     */
    public static final int PAYRESULTEND = 4119 + 5914;


    /**
     * Plain string identifiers for ad media channels, referenced as Constants.Media.X.
     */
    public static class Media
    {
        public static final String JRTT = "JRTT";
        public static final String GDT = "GDT";
        public static final String KS = "KS";
        public static final String BAIDU = "BAIDU";
        public static final String UC = "UC";
    }

}
