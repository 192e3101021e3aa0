package com.fendatro.wanzih5;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;

import com.fendatro.SDK;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.login.LoginDialog;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 game after a login: its page in the X5 cache WebView, and each h5And bridge call the page makes. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        // One test sets checkActivities(true). It is turned back off here, so that starts in other
        // tests are not checked for a matching activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Screen.closeAll();
    }

    /**
     * Reads to end of stream in 1 KB chunks, closes the stream and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /** A GET of a page's resource, as the WebView asks its client for it. */
    private static WebResourceRequest get(String url) {
        // Only what the WebView client reads for a subresource is given: a GET with no headers, no
        // gesture and no redirect, outside the main frame.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private int fetched(String path) {
        int n = 0;
        for (Map<String, String> r : server.requests("game")) if (path.equals(r.get("_path"))) n++;
        return n;
    }

    @Test
    public void theGamePageLoadsForTheUserShowsWhenLoadedAndItsScriptComesFromTheCacheTheSecondTime() throws Exception {
        MainActivity activity = Program.startLoggedIn();
        SDKUser user = SDK.getInstance().getUser();
        WebView page = Game.page(activity);

        Uri url = Uri.parse(Game.loaded(activity));
        // The query is compared separately, since the uid and token in it differ per user.
        assertEquals("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/index.html",
                url.buildUpon().clearQuery().build().toString());
        assertEquals(user.getUserID(), url.getQueryParameter("uid"));
        assertEquals(user.getToken(), url.getQueryParameter("token"));
        // The WebView stays INVISIBLE until the page reports it has finished.
        assertEquals(View.INVISIBLE, Game.view(activity).getVisibility());

        // the browser fetches the page (the WebView leaves html to the network) and names its script
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        assertTrue(read(c.getInputStream()).contains("src=\"/game/main.js\""));
        String script = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/main.js";
        int before = fetched("/game/main.js");
        WebResourceResponse first = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, get(script));
        assertEquals("window.gameLoaded = true;", read(first.getData()));
        int afterFirst = fetched("/game/main.js");
        // The first interception may already find the script cached by an earlier test, so it adds
        // at most one fetch.
        assertTrue(afterFirst <= before + 1);
        WebResourceResponse second = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, get(script));
        assertEquals("window.gameLoaded = true;", read(second.getData()));
        assertEquals("the second load comes from the cache", afterFirst, fetched("/game/main.js"));

        // Finishing the page is what makes the game view VISIBLE.
        shadowOf(page).getWebViewClient().onPageFinished(page, url.toString());
        assertEquals(View.VISIBLE, Game.view(activity).getVisibility());
    }

    @Test
    public void payFromThePageAsksTheBackendForAnOrder() {
        MainActivity activity = Program.startLoggedIn();
        int before = server.requests("get_oi").size();

        // The page's call runs on its own thread, as it would from the JS engine.
        Game.fromJs(() -> Game.bridge(Game.page(activity)).pay("{\"price\":6,\"productId\":\"gem6\",\"productName\":\"60 gems\","
                + "\"roleId\":\"r1\",\"roleName\":\"hero\",\"serverId\":\"s1\",\"serverName\":\"one\",\"extension\":\"cp-1\"}"));

        List<Map<String, String>> orders = server.requests("get_oi");
        // Exactly one order request is made per pay call.
        assertEquals(before + 1, orders.size());
        Map<String, String> order = orders.get(orders.size() - 1);
        // The page's "price" 6 goes to the backend as "oiM" "6", "productId" as "prdti" and
        // "extension" as "ext".
        assertEquals("6", order.get("oiM"));
        assertEquals("gem6", order.get("prdti"));
        assertEquals("cp-1", order.get("ext"));
        assertEquals(SDK.getInstance().getUser().getUserID(), order.get("uri"));
    }

    @Test
    public void reportUserInfoFromThePageReachesTheBackend() {
        MainActivity activity = Program.startLoggedIn();
        int before = server.requests("report").size();

        Game.fromJs(() -> Game.bridge(Game.page(activity)).reportUserInfo("{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"one\","
                + "\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"5\",\"moneyNum\":\"0\"}"));

        List<Map<String, String>> reports = server.requests("report");
        assertEquals(before + 1, reports.size());
        assertEquals("hero", reports.get(reports.size() - 1).get("roleName"));
        assertEquals("3", reports.get(reports.size() - 1).get("dataType"));
    }

    @Test
    public void switchUserLogsOutBlanksTheGameAndOpensTheLoginAgain() {
        MainActivity activity = Program.startLoggedIn();
        int before = server.requests("unlogin").size();

        Game.fromJs(() -> Game.bridge(Game.page(activity)).switchUser());

        assertEquals(before + 1, server.requests("unlogin").size());
        // Switching the user blanks the page before the login dialog opens.
        assertEquals("about:blank", Game.loaded(activity));
        assertEquals(View.GONE, Game.view(activity).getVisibility());
        assertTrue(Screen.describe(activity), Program.top(activity) instanceof LoginDialog);
    }

    @Test
    public void forceVerifyPhoneOpensTheBindDialogAndTellsThePageWhenClosed() {
        MainActivity activity = Program.startLoggedIn();

        Game.fromJs(() -> Game.bridge(Game.page(activity)).forceVerify("phone", "onPhone"));
        DialogFragment bind = Program.top(activity);
        assertTrue(Screen.describe(activity), bind instanceof BindingPhoneDialog);
        // Closing the bind dialog without binding still answers the page, with phone 0.
        Program.click(bind, "fendatro_iv_close_dia");
        Screen.settle();

        assertEquals("javascript:onPhone({\"phone\":0})", Game.loaded(activity));
    }

    @Test
    public void forceVerifyRealnameOpensTheRealNameDialogAndTellsThePageTheAge() {
        MainActivity activity = Program.startLoggedIn();

        Game.fromJs(() -> Game.bridge(Game.page(activity)).forceVerify("realname", "onReal"));
        // The first dialog is a notice. Its button opens the real-name form.
        Program.click(Program.top(activity), "btn_autonym");   // the notice, then the form
        Screen.settle();
        DialogFragment real = Program.top(activity);
        assertTrue(Screen.describe(activity), real instanceof AuthenticationDialog);
        ((EditText) Program.view(real, "fendatro_et_authentication")).setText("张三");
        ((EditText) Program.view(real, "fendatro_et_input_id")).setText("110101199001011234");
        Program.click(real, "fendatro_btn_submit");
        Screen.settle();

        assertEquals("javascript:onReal({\"realname\":1,\"age\":36})", Game.loaded(activity));
    }

    @Test
    public void getDeviceInfoAnswersThePageWithTheDevice() throws Exception {
        MainActivity activity = Program.startLoggedIn();

        Game.fromJs(() -> Game.bridge(Game.page(activity)).getDeviceInfo("onDevice"));

        String js = Game.loaded(activity);
        assertTrue(js, js.startsWith("javascript:onDevice(") && js.endsWith(")"));
        // Takes the JSON argument out of "javascript:onDevice(...)" so that it can be parsed.
        JSONObject device = new JSONObject(js.substring("javascript:onDevice(".length(), js.length() - 1));
        assertEquals(Build.VERSION.RELEASE, device.getString("systemversion"));
        assertEquals(Build.BRAND, device.getString("devicebrand"));
        assertEquals(Build.MODEL, device.getString("model"));
    }

    @Test
    public void openUrlHandsTheLinkToTheSystem() {
        MainActivity activity = Program.startLoggedIn();
        String link = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/event.html";

        Game.fromJs(() -> Game.bridge(Game.page(activity)).openUrl(link));

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    @Test
    public void badCallsFromThePageChangeNothing() {
        MainActivity activity = Program.startLoggedIn();
        WebJs bridge = Game.bridge(Game.page(activity));
        String page = Game.loaded(activity);
        int reports = server.requests("report").size();
        int dialogs = Screen.dialogs(activity).size();

        // Malformed JSON sends no report.
        Game.fromJs(() -> bridge.reportUserInfo("{not json"));
        // An unknown verify type opens no dialog and sends nothing back to the page.
        Game.fromJs(() -> bridge.forceVerify("email", "onVerify"));

        assertEquals(reports, server.requests("report").size());
        assertEquals(dialogs, Screen.dialogs(activity).size());
        // No javascript: callback was loaded, so the last URL is still the game page.
        assertEquals(page, Game.loaded(activity));
    }

    @Test
    public void aFileInputOnTheGamePageIsDeclinedWhenTheGameSetNoChooser() throws Exception {
        MainActivity activity = Program.startLoggedIn();
        WebView page = Game.page(activity);
        android.webkit.WebChromeClient chrome = shadowOf(page).getWebChromeClient();

        // declined, the WebView answers the page itself instead of leaving its upload waiting
        assertFalse(chrome.onShowFileChooser(page, files -> { }, null));
        // the older WebViews' openFileChooser is answered with no file
        List<Object> answered = new java.util.ArrayList<>();
        // openFileChooser is not part of the public WebChromeClient API, so it is found by
        // reflection. setAccessible is needed because the client's class may not be public.
        java.lang.reflect.Method open = chrome.getClass().getMethod("openFileChooser",
                android.webkit.ValueCallback.class, String.class, String.class);
        open.setAccessible(true);
        open.invoke(chrome, (android.webkit.ValueCallback<Uri>) answered::add, "image/*", "");
        // Exactly one answer is given, and it is null, so the page's upload does not wait forever.
        assertEquals(Collections.singletonList(null), answered);
    }

    @Test
    public void aLinkNoInstalledAppOpensLeavesTheGameRunning() {
        MainActivity activity = Program.startLoggedIn();
        String game = Game.loaded(activity);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // no app on the device takes the link

        // The scheme has no handler on the device, so starting it fails. The failure must not
        // finish the activity or reload the page.
        Game.fromJs(() -> Game.bridge(Game.page(activity)).openUrl("weixin://dl/business/?t=gift"));

        assertFalse(activity.isFinishing());
        assertEquals(game, Game.loaded(activity));
    }
}
