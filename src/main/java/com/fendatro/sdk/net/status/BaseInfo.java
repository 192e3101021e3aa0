/*
 * Holds process-wide SDK state as public static fields: app and channel identifiers, the login
 * result, feature switches, logo and activity URLs, and floating-window and red-point flags. The
 * class has no methods, so every field is read and assigned directly. Only loginReturn is
 * volatile, so no other field has a guarantee that a write on one thread is seen on another.
 */
package com.fendatro.sdk.net.status;

import android.content.Context;

import com.fendatro.sdk.model.Emulator;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;

public class BaseInfo {

    /**
     * A boxed Boolean that starts as null, so unboxing it before it is assigned throws a
     * NullPointerException.
     */
    public static Boolean isH5;
    public static String PayType;
    public static Emulator emulator;
    /**
     * 设备类型：QQ-1、WX－2
     */
    public final static int QQ = 1;
    /**
     * QQ and WX are the type codes listed in the comment above; compare against these constants
     * rather than the literals 1 and 2.
     */
    public final static int WX = 2;
    /**
     * 微信Appid
     **/
    public static String gWXAppId = "";
    /**
     * QQ登录Appid
     **/
    public static String gQQAppId = "";
    /**
     * 游戏Appid
     **/
    public static String gAppId = "";
    /**
     * 游戏AppKey
     **/
    public static String gAppKey = "";

    public static String account_cancel_url;

    public static int is_show_account_cancel;

    /**
     * Starts as a fresh instance, so it is never null at startup; volatile makes a replacing
     * assignment visible across threads, but changes to the object's own fields are not covered.
     */
    public static volatile LoginReturn loginReturn = new LoginReturn();

    /**
     * 游戏横竖屏
     **/
    public static int screenOrientation = 1;
    /**
     * A shared ArrayList with no synchronization; it starts empty.
     */
    public static List<String> internal_imei = new ArrayList<>();
    /**
     * 隐私协议url
     **/
    public static String argeement_url = "";
    public static String gDes = "";
    public static String tempPhpsessid = "";
    /**
     * context上下文
     **/
    public static Context gContext = null;
    /**
     * 渠道id
     **/
    public static String gChannelId = null;
    /**
     * Stays null until something assigns it.
     */
    public static Initialation initialation;

    public static String local_check_key;

    public static int check_login_virtual;
    public static int check_reg_virtual;
    public static String check_login_virtual_url;
    public static String use_check_info;
    public static String check_reg_virtual_url;
    public static String logo_url_big;
    public static String logo_url_small;
    public static String logo_url_big_red;
    public static String logo_url_small_red;
    public static int redPoint = 0;
    public static int LOG = 0;
    /**
     * 悬浮窗显示
     **/
    public static boolean isShowFloatView = true;
    /**
     * 是否自定义显示
     **/
    public static boolean isCustomShow = false;
    /**
     * 客服红点
     **/
    public static boolean isCustomRedPoint = false;
    public static boolean isMsgShow = false;
    /**
     * msg红点显示
     **/
    public static boolean isMsgRedPoint = false;
    //status
    public static int sdk_show_type;
    /**
     * These int switches default to 0 until they are assigned.
     */
    public static int can_normal_reg;
    public static int can_normal_login;
    public static int can_mobile_login;
    public static int can_one_click_login;
    public static String logo_name;

    public static int status;
    public static String activity_url;
    public static int activity_status;
    public static String activity_type;

    public static String ad_id;
    public static String media_site_id;

    public static int isHaveAccountUpgrade = 0;

    public static int gTencentLoginType = 0;
    public static String gTencentMtype = "68";
    /**
     * OAID
     **/
    public static String gOAId = "";

    /**
     * A static final String literal is a compile-time constant, so classes that reference it keep
     * the value they were compiled against.
     */
    public final static String gVersion = "1.7.1";
    public static int virtual_check_type;

    /**
     * Both addresses default to null.
     */
    public static String ipv4;
    public static String ipv6;

}
