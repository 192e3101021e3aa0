package com.fendatro.sdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.wanzih5.Screen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What a caller's Callback gets for each kind of server answer, and CallBackAdapter's error path. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    private HttpServer server;
    private volatile String reply;
    private String url;
    private Activity activity;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlCenter.getInstance().initPlatform(activity);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/login";
    }

    @After
    public void tearDown() {
        server.stop(0);
        BaseInfo.tempPhpsessid = "";
    }

    private Callback<BaseData> callback() {
        return new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                got.add("next " + data.getRet() + " " + data.getMsg());
            }

            @Override
            protected void onError(int code, String msg, String requestId) {
                got.add("error " + code + " " + msg);
            }
        };
    }

    private List<String> answer(String json) {
        reply = json;
        HttpUtils.getInstance().post().url(url).addDo("login").build().execute(callback());
        Screen.settle();
        return got;
    }

    @Test
    public void ret1GoesToOnNextAndKeepsTheSessionId() {
        assertEquals("[next 1 ok]", answer("{\"ret\":1,\"msg\":\"ok\",\"sessionid\":\"sess-9\"}").toString());
        assertEquals("sess-9", BaseInfo.tempPhpsessid);
    }

    @Test
    public void ret1WithoutASessionIdKeepsTheEarlierOne() {
        BaseInfo.tempPhpsessid = "sess-1";
        assertEquals("[next 1 ok]", answer("{\"ret\":1,\"msg\":\"ok\"}").toString());
        assertEquals("sess-1", BaseInfo.tempPhpsessid);
    }

    @Test
    public void anotherRetGoesToOnErrorWithTheServersMessage() {
        assertEquals("[error 3 wrong password]", answer("{\"ret\":3,\"msg\":\"wrong password\"}").toString());
    }

    @Test
    public void aMsgWithoutRetIsError10010() {
        assertEquals("[error 10010 busy]", answer("{\"msg\":\"busy\"}").toString());
    }

    @Test
    public void anUnparseableAnswerIsError10000() {
        assertEquals("[error 10000 请求数据失败:login]", answer("{\"ret\":\"ok\"}").toString());
    }

    @Test
    public void anAnswerWithNeitherRetNorMsgIsError10011() {
        assertEquals("[error 10011 请求数据失败:login]", answer("<html>502</html>").toString());
    }

    private CallBackAdapter<BaseData> adapter() {
        return new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                got.add("next");
            }

            @Override
            protected void onErrorAfterToast(int code, String msg, String requestId) {
                Dialog loading = ShadowDialog.getLatestDialog();
                got.add(code + " " + msg + " toast=" + ShadowToast.getTextOfLatestToast() + " loading=" + loading.isShowing());
            }
        };
    }

    private void sendWithLoading(String to) {
        HttpUtils.getInstance().post().url(to).addDo("login").isShowprogressDia(activity, true)
                .build().execute(adapter());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screen.settle();
    }

    @Test
    public void adapterCancelsTheLoadingDialogAndToastsBeforeOnErrorAfterToast() {
        reply = "{\"msg\":\"busy\"}";
        sendWithLoading(url);
        assertEquals("[10010 busy toast=busy loading=false]", got.toString());
    }

    @Test
    public void adapterTakesTheSamePathOnANetworkFailure() throws Exception {
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        sendWithLoading("http://127.0.0.1:" + port + "/sdk/login");
        assertEquals("[-1 网络连接失败，请检查网络 toast=网络连接失败，请检查网络 loading=false]", got.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEncryptedRequestWithAnEmptyAnswerIsError10011() {
        reply = "";
        HttpUtils.getInstance().post().url(url).enableEncrypt(true).addDo("login").build().execute(callback());
        Screen.settle();
        assertEquals("[error 10011 请求数据失败:login]", got.toString());
    }

    @Test
    public void aSuccessHandlerThatThrowsIsNotAlsoToldOfAnError() {
        reply = "{\"ret\":1,\"msg\":\"ok\"}";
        HttpUtils.getInstance().post().url(url).addDo("login").build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                got.add("next");
                throw new IllegalStateException("the caller's own fault");
            }

            @Override
            protected void onError(int code, String msg, String requestId) {
                got.add("error " + code);
            }
        });
        Screen.settle();
        assertEquals("[next]", got.toString());
    }
}
