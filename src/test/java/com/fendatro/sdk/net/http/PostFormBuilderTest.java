package com.fendatro.sdk.net.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.wanzih5.Screen;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

/** The form every SDK request posts: common params, sign = md5(appKey + time), and `do`. */
@RunWith(RobolectricTestRunner.class)
public class PostFormBuilderTest {

    private volatile String form;

    @Test
    public void theFormCarriesTheCommonParamsTheSignAndDo() throws Exception {
        ControlCenter.getInstance().initPlatform(Robolectric.buildActivity(Activity.class).setup().get());
        BaseInfo.tempPhpsessid = "sess-7";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) out.write(b);
            form = out.toString("UTF-8");
            byte[] ok = "{\"ret\":1}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        server.start();
        try {
            HttpUtils.getInstance().post().url("http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/login")
                    .addDo("login").addParams("uname", "u 1").addParams("skip", "")
                    .build().execute(new Callback<BaseData>(BaseData.class) {
                        protected void onNext(BaseData data) {
                        }

                        protected void onError(int code, String msg, String requestId) {
                        }
                    });
            Screen.settle();
        } finally {
            server.stop(0);
            BaseInfo.tempPhpsessid = "";
        }

        Uri f = Uri.parse("http://x/?" + form);
        assertEquals("login", f.getQueryParameter("do"));
        assertEquals("u 1", f.getQueryParameter("uname"));
        assertEquals(null, f.getQueryParameter("skip"));
        assertEquals("android", f.getQueryParameter("os"));
        assertEquals("1664", f.getQueryParameter("appid"));   // FENDATRO_GAME_ID of the manifest
        assertEquals("1", f.getQueryParameter("mtype"));      // FENDATRO_CHANNELID
        assertEquals("sess-7", f.getQueryParameter("phpsessid"));
        assertEquals("com.fendatro.wanzih5", f.getQueryParameter("p_name"));
        String time = f.getQueryParameter("time");
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(time), 5d);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_APP_KEY" + time).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), f.getQueryParameter("sign"));
    }
}
