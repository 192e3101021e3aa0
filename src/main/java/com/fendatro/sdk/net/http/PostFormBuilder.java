/*
 * Builds a form POST request. It gathers a shared set of device, app and account parameters, adds
 * the caller's values, then packs them into a ParamsBus and returns a PostFormRequest set to the
 * POST method. initParams creates the parameters lazily on the first call that touches them, or in
 * build() if none did; calling params() first replaces that map and skips the defaults. The url
 * gets a generated request_id or keeps its own, and url() also adds a trace_id. With encryption
 * on, the parameters become a JSON object sent encrypted as special_info; otherwise they are
 * joined as key=value pairs.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.GetSingInfoUtils;
import com.fendatro.sdk.utils.HardWareUtils;
import com.fendatro.sdk.utils.MobileInfoUtil;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFormBuilder extends HttpRequestBuilder {

    private List<FileInput> files = new ArrayList<>();
    private String mParameters;
    private String msg = "加载中...";
    /**
     * Seconds timestamp set by initParams and reused by useCommMd5keyToSign, so both signatures
     * use the same time; it stays 0 when the map came from params().
     */
    long time = 0;
    private ParamsBus paramsBus;


    public PostFormBuilder() {
    }

    /**
     * The constructors add a request_id but, unlike url(), no trace_id.
     */
    public PostFormBuilder(String url) {
        separateRequestId(url);
        this.url = addRequestId(url);
    }


    public PostFormBuilder(String url, boolean isEncrypt) {
        separateRequestId(url);
        this.url = addRequestId(url);
        this.isEncrypt = isEncrypt;
    }


    public PostFormBuilder enableEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
        return this;
    }

    @Override
    public PostFormBuilder url(String url) {
        separateRequestId(url);
        this.url = addTraceId(addRequestId(url));
        return this;
    }


    @Override
    public PostFormBuilder addMapParams(Map<String, String> mapParams) {

        if (params == null) initParams();
        params.putAll(mapParams);

        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public HttpRequestBuilder addDo(String methodName) {

        if (params == null) initParams();
        if (!TextUtils.isEmpty(methodName))
            params.put("do", methodName);
        return this;
    }

    private void initParams() {
        Context context = BaseInfo.gContext;
        if (context == null) {
            context = SDK.getInstance().application;
        }
        String appId = BaseInfo.gAppId;
        // With time t in seconds, sign is the MD5 of the app key followed by t's decimal digits;
        // for example, t = 1000 hashes the app key plus "1000".
        time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);

        // IdentityHashMap compares keys with ==, so only the same String object replaces an entry.
        // Literal keys are interned, which is why the later put of "sign" in useCommMd5keyToSign
        // overwrites this one. A key built at runtime with the same text adds a duplicate, which
        // is sent twice in plain mode, while only one of the pair survives in JSON mode.
        params = new IdentityHashMap<>();
        params.put("time", time + "");
        params.put("sign", sign);
        params.put("os", "android");
        params.put("millisecond", String.valueOf(System.currentTimeMillis()));
        params.put("appid", appId);

        params.put("agent_id", CommonUtils.getAgentId(context));
        params.put("site_id", CommonUtils.getSiteId(context));
        params.put("pack_agent_id", CommonUtils.getPackageAgentId(context));
        params.put("pack_site_id", CommonUtils.getPackageSiteId(context));
        params.put("version", "1.7.1");
        params.put("sdk_version", "1.7.1");
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(context) + "");//网络运行
        params.put("mtype", BaseInfo.gChannelId);
        params.put("uuid", CommonUtils.getDeviceParams(context));

        params.put("oaid", BaseInfo.gOAId);

        String media = SDK.getInstance().getSDKParams().getString("media");

        params.put("media", TextUtils.isEmpty(media) ? "" : media);

        params.put("app_version", CommonUtils.getVersion(context));

        params.put("ipv4", BaseInfo.ipv4);
        params.put("ipv6", BaseInfo.ipv6);

        params.put("sdk_version_code", CommonUtils.getSdkVersionInt());
        params.put("game_version_code", CommonUtils.getVersionInt(context));

        // Comes from the session id that a successful Callback.onAfter last stored, so it is
        // current only for builders whose parameters are created after that response.
        params.put("phpsessid", BaseInfo.tempPhpsessid);

        params.put("transfer_type", CommonUtils.getBooleanFromMateData(context, "FENDATRO_LOGIN_TRANSFER_PACKAGE") ? "1" : "0");

        //获取签名信息
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));

        //获取手机硬件参数
        params.put("cpu", HardWareUtils.getCPU());
        params.put("memory", MobileInfoUtil.getRamTotalMemory());
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));

        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
        params.put("resolution", MobileInfoUtil.getScreenResolution(context));

        params.put("p_name", SDK.getInstance().application.getPackageName());

        params.put("s_info", BaseInfo.gDes);

        if (!TextUtils.isEmpty(BaseInfo.media_site_id)) {
            params.put("media_site_id", BaseInfo.media_site_id);

        } else {
            params.put("media_site_id", "");
        }

        // is_no_auth is "0" only when the stored FIRST value is exactly "first"; a missing or any
        // other value gives "1".
        String first = (String) SPUtils.get(context, "FIRST", "");

        String is_first_open = "1";
        if (!TextUtils.isEmpty(first) && first.equals("first")) {
            is_first_open = "0";
        }

        params.put("is_no_auth", is_first_open);

        // User fields are added only when a user exists at the moment the parameters are created.
        if (SDK.getInstance().getUser() != null) {
            params.put("user_id", SDK.getInstance().getUser().getUserID() + "");
            params.put("user_name", SDK.getInstance().getUser().getUsername());
        }

    }

    @Override
    public HttpRequestBuilder addParmas(Map<String, String> map) {
        if (params == null) initParams();
        params.putAll(map);
        return this;
    }

    /**
     * 想改变参数的值，调用这个方法
     */
    public HttpRequestBuilder overWrite(String key, String val) {
        if (params == null) initParams();
        // remove also matches only by reference, so a new String with equal text leaves the old
        // entry in place and put adds a second one.
        params.remove(key);
        params.put(key, val);
        return this;
    }


    public PostFormBuilder useCommMd5keyToSign() {
        if (params == null) initParams();

        // Reuses the time of the default sign, so the replaced sign matches the time parameter
        // already in the map.
        String sign = MD5.getMD5String("YOUR_COMM_MD5_KEY" + time);
        params.put("sign", sign);
        return this;
    }


    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) initParams();
        // Null or empty keys and values are dropped silently, so this cannot clear a value;
        // overWrite can.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            this.params.put(key, val);
        }
        return this;
    }


    public PostFormBuilder connectType(String type) {
        this.connectType = type;
        return this;
    }


    public PostFormBuilder isCrashCallback(Activity activity, boolean isCrashCallback) {
        this.mActivity = activity;
        this.isCrashCallback = isCrashCallback;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // Headers also use an identity map, so repeated header names given as distinct String
            // objects are all kept.
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {

        if (params == null) {
            initParams();
        }


        if (isEncrypt) {
            mParameters = appendParamsToJson(params);
        } else {
            mParameters = appendParams(url, params);
        }

        paramsBus = new ParamsBus();
        paramsBus.setUrl(url);
        paramsBus.setmActivity(mActivity);
        paramsBus.setTag(tag);
        paramsBus.setRequestId(requestId);
        paramsBus.setParams(params);
        paramsBus.setHeaders(headers);
        paramsBus.setConnectType(connectType);
        paramsBus.setIsCrashCallback(isCrashCallback);
        paramsBus.setShowprogressDia(isShowprogressDia);
        paramsBus.setDiaMsg(msg);
        // Encryption runs after the ParamsBus is filled because ASEencrypt receives the bus. The
        // bus's params keep the plain map, while its mParameters holds the encrypted form.
        if (isEncrypt) {
            mParameters = "special_info=" + ASEUtil.ASEencrypt(mParameters, paramsBus);
        }
        paramsBus.setmParameters(mParameters);

        return new PostFormRequest(paramsBus, files).setMethod(HttpActionParams.PostMethod).build();
    }


    private String appendParamsToJson(Map<String, String> params) {

        JSONObject jsonObject = new JSONObject();
        for (String key : params.keySet()) {
            try {
                // Android's JSONObject removes a key whose value is null, so null parameter values
                // are left out of the JSON, whereas appendParams writes them as the text null.
                jsonObject.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return jsonObject.toString();
    }

    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                // Values are written as they are, with no URL encoding, in map iteration order;
                // for example, {a=1, b=x} gives a=1&b=x& before the trailing & is removed.
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // drop the trailing '&'
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

    }


    @Override
    public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }


    @Override
    public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }

    public String addRequestId(String url) {
        if (!TextUtils.isEmpty(url)) {
            long times = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(url);
            // The id is the MD5 of the app key, the current milliseconds and a random number from
            // 0 to 65534, so two calls in the same millisecond will most likely still differ.
            String requestId = MD5.getMD5String(BaseInfo.gAppKey + times + new Random().nextInt(65535));
            // An existing request_id is kept, and this.requestId is then left to
            // separateRequestId. For example, "/api" becomes "/api?request_id=<hash>" and
            // "/api?a=1" becomes "/api?a=1&request_id=<hash>".
            if (!url.contains("request_id")) {
                if (url.contains("?")) {
                    sb.append("&request_id=").append(requestId);
                } else {
                    sb.append("?request_id=").append(requestId);
                }
                this.requestId = requestId;
            }
            url = sb.toString();
        }

        return url;
    }

    public String addTraceId(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);

            // Appends BaseService.getTrace_id() after ? or & the same way addRequestId does, and
            // only when no trace_id is present.
            if (!url.contains("trace_id"))
                if (url.contains("?")) {
                    sb.append("&trace_id=" + BaseService.getTrace_id());
                } else {
                    sb.append("?trace_id=" + BaseService.getTrace_id());
                }
            url = sb.toString();
        }

        return url;
    }

    private void separateRequestId(String url) {
        // The id is the text after the first request_id= up to the next &; for example,
        // "/api?request_id=abc&x=1" gives abc. A null url throws, and a url that contains
        // request_id without request_id= makes the [1] index throw.
        if (url.contains("request_id"))
            this.requestId = url.split("request_id=")[1].split("&")[0];
    }

}
