package com.fendatro.sdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 发送请求：HttpURLConnection 在工作线程 POST，结果回到主线程交给 Callback
 */
public class RequestCall {

    private static final int TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "fendatro-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final HttpRequest request;
    private int errorCode;
    private String errorMsg;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    /**
     * 异步请求：返回内容在主线程交给 callback.onAfter，连接失败或HTTP错误交给 callback.onFailure
     */
    public void execute(final Callback<?> callback) {
        final ParamsBus bus = request.paramsBus;
        if (bus.isShowprogressDia()) {
            LoadingDialog.showDialogForLoading(bus.getmActivity(),
                    TextUtils.isEmpty(bus.getDiaMsg()) ? "加载中..." : bus.getDiaMsg(), false);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String body = executeSync(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            if (bus.isShowprogressDia()) {
                                LoadingDialog.cancelDialogForLoading();
                            }
                        } else if (body != null) {
                            callback.onAfter(body, endpoint(bus.getUrl()), request);
                        } else {
                            LoadingDialog.cancelDialogForLoading();
                            callback.onFailure(errorCode, errorMsg, bus.getRequestId());
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步请求，不关心结果
     */
    public void execute() {
        execute(null);
    }

    /**
     * 在当前线程同步请求，返回内容；失败返回 null
     */
    public String executeSync(String tag) {
        String url = request.paramsBus.getUrl();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(request.method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            Map<String, String> headers = request.paramsBus.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(request.getBody().getBytes("UTF-8"));
            out.close();

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                errorCode = code;
                String msg = CodeAssistor.build().transfer(code);
                throw new IOException(TextUtils.isEmpty(msg) ? "网络请求失败(" + code + ")" : msg);
            }
            String body = read(conn.getInputStream());
            Log.i((tag == null ? "" : tag + " ") + "url = " + url + "\nresponse = " + body);
            return body;
        } catch (Exception e) {
            if (errorCode == 0) {
                errorCode = -1;
                errorMsg = "网络连接失败，请检查网络";
            } else {
                errorMsg = e instanceof IOException ? e.getMessage() : "网络请求失败(" + errorCode + ")";
            }
            Log.e("request fail, url = " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * 去掉构建器拼在末尾的 request_id / trace_id，得到接口地址
     */
    private static String endpoint(String url) {
        return url.replaceAll("([?&](request_id|trace_id)=[^&]*)+$", "");
    }
}
