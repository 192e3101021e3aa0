package com.fendatro.sdk.net.service;

import android.content.Context;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;

import java.util.Random;
import java.util.UUID;

/**
 * 后台地址。代码里不写主机：后台根地址只有一个设置，即 manifest 里
 * <meta-data android:name="FENDATRO_BASE_URL" android:value="http://127.0.0.1:18080"/>，
 * 在第一次用到时从 application 的 meta-data 读取（initDomain() 重新读取）。
 * 每个接口 = 根地址 + 固定路径（均为 POST 表单）：
 * <pre>
 *   BASE_URL                 /sdk/base            do=init(配置, DoMain) / login / news / unlogin / extLogin / readPrivacyAgreement ...
 *   LOGIN_URL                /sdk/login           do=login(登录平台 platform) / pay(支付方式 platform)
 *   Pay_URL                  /sdk/pay             op=get_oi / Payquery ...
 *   PayChange_URL            /sdk/paychange
 *   REPORT_URL               /sdk/report          角色数据上报
 *   JH_URL                   /sdk/jh              激活
 *   EMULATOR_URL             /sdk/emulator        模拟器参数
 *   ERRORLOG_URL             /sdk/errorlog        错误上报
 *   THIRD_LOGIN_URL          /sdk/thirdlogin      QQ/微信登录
 *   SDK_UP_DATA_TOUTIAO_URL  /sdk/toutiao/updata
 *   TOUTIAOREPORT_SUC_URL    /sdk/toutiao/report_suc
 *   URL_SM_PAY               /sdk/smpay?mll=      扫码支付二维码图片（调用方拼接编码后的 mll）
 * </pre>
 * 域名组 COMMON_DOMAIN_FACE / BDLOGS / IPV4 / IPV6 也从根地址开始，DoMain 拿到 whole_domain_list 后换成各组第一项；
 * 调用方在其后拼接：BDLOGS + /sdk/heart、BDLOGS + /sdk/up_log/info、FACE + /api/index.php?c=Custom&a=getCustomData、
 * IPV4 / IPV6 + /mpsw/getIp.php（加密）。
 */
public class BaseService {

    private static final String META_BASE_URL = "FENDATRO_BASE_URL";

    private static String sBaseUrl = "";
    private static String sTraceId;

    public static String COMMON_DOMAIN_FACE = "";
    public static String COMMON_DOMAIN_BDLOGS = "";
    public static String COMMON_DOMAIN_IPV4 = "";
    public static String COMMON_DOMAIN_IPV6 = "";
    public static String URL_SM_PAY = "/sdk/smpay?mll=";

    static {
        initDomain();
    }

    /**
     * 读取 FENDATRO_BASE_URL，域名组回到根地址
     */
    public static void initDomain() {
        Context context = SDK.getInstance().application != null ? SDK.getInstance().application : BaseInfo.gContext;
        String base = context == null ? "" : CommonUtils.getStringFromMateData(context, META_BASE_URL);
        if (base == null) {
            base = "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        sBaseUrl = base;
        COMMON_DOMAIN_FACE = base;
        COMMON_DOMAIN_BDLOGS = base;
        COMMON_DOMAIN_IPV4 = base;
        COMMON_DOMAIN_IPV6 = base;
        URL_SM_PAY = base + "/sdk/smpay?mll=";
    }

    private static String url(String path) {
        if (TextUtils.isEmpty(sBaseUrl)) {
            initDomain();
        }
        return sBaseUrl + path;
    }

    public static String getURL_BASE() {
        return url("/sdk/base");
    }

    public static String getURL_LOGIN() {
        return url("/sdk/login");
    }

    public static String getURL_Pay() {
        return url("/sdk/pay");
    }

    public static String getURL_PayChange() {
        return url("/sdk/paychange");
    }

    public static String getURL_REPORT() {
        return url("/sdk/report");
    }

    public static String getURL_JH() {
        return url("/sdk/jh");
    }

    public static String getURL_EMULATOR() {
        return url("/sdk/emulator");
    }

    public static String getURL_ERRORLOG() {
        return url("/sdk/errorlog");
    }

    public static String getURL_THIRD_LOGIN() {
        return url("/sdk/thirdlogin");
    }

    public static String getURL_SDK_UP_DATA_TOUTIAO() {
        return url("/sdk/toutiao/updata");
    }

    public static String getURL_TOUTIAOREPORT_SUC() {
        return url("/sdk/toutiao/report_suc");
    }

    /**
     * 本进程内不变的链路id
     */
    public static synchronized String getTrace_id() {
        if (sTraceId == null) {
            sTraceId = UUID.randomUUID().toString().replace("-", "");
        }
        return sTraceId;
    }

    /**
     * url 没有 trace_id 时拼上
     */
    public static String addTraceId(String url) {
        if (TextUtils.isEmpty(url) || url.contains("trace_id")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "trace_id=" + getTrace_id();
    }

    /**
     * url 没有 request_id 时拼上 md5(appKey + 毫秒 + 随机数)
     */
    public static String addRequestId(String url) {
        if (TextUtils.isEmpty(url) || url.contains("request_id")) {
            return url;
        }
        String requestId = MD5.getMD5String(BaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(65535));
        return url + (url.contains("?") ? "&" : "?") + "request_id=" + requestId;
    }
}
