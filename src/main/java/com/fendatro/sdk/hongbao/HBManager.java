package com.fendatro.sdk.hongbao;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载红包活动的悬浮球图片，完成后刷新悬浮球
 */
public class HBManager {

    private static final int TIMEOUT = 10 * 1000;

    public void downloadImg() {
        final String[] urls = {BaseInfo.logo_url_big, BaseInfo.logo_url_big_red,
                BaseInfo.logo_url_small, BaseInfo.logo_url_small_red};
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasImg = false;
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        hasImg = download(url) || hasImg;
                    }
                }
                if (hasImg) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            FloatView.getInstance().sethongbao();
                        }
                    });
                }
            }
        }, "hongbao").start();
    }

    private boolean download(String url) {
        File file = HBFileUtils.getFile(url);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("hongbao img " + connection.getResponseCode() + " : " + url);
                return false;
            }
            InputStream in = connection.getInputStream();
            try {
                HBFileUtils.save(url, in);
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            Log.e("hongbao img download fail : " + url);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
