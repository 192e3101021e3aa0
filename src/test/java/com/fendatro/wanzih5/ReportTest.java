package com.fendatro.wanzih5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.fendatro.SDK;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.image.DownloadImgUtils;
import com.fendatro.advert.common.util.CommonUtils;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.advert.common.sdk.MacroGolbalParameters;
import com.fendatro.advert.common.util.Macro;
import com.fendatro.media.WzAdwords;
import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;
import com.zeda.crash.ZDCrash;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role reports, log reports, heartbeat, crash, OAID and ad hooks, driven from the start, the game page or the API. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        // Server switches and static hooks outlive a test, so every one a test may set is put back
        // here.
        server.failReports = false;
        server.mediaReport = false;
        server.initOverrides.clear();
        MdidSdkHelper.oaid = null;
        WzAdwords.setNoAd(false);
        Screen.closeAll();
    }

    // ---- helpers ----

    /** The system WebView inside the game view (X5 falls back to it here). */
    static WebView webView(MainActivity activity) {
        // Breadth-first search from the game container; the first WebView met is returned, and
        // none at all fails the test.
        List<View> todo = new ArrayList<>(Collections.singletonList(activity.findViewById(R.id.llGame)));
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (v instanceof WebView) return (WebView) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no WebView in the game view");
    }

    /** The h5And bridge the game page calls. */
    static WebJs page(MainActivity activity) {
        // Whatever object the page sees as h5And, cast to WebJs.
        return (WebJs) shadowOf(webView(activity)).getJavascriptInterface("h5And");
    }

    /**
     * The application's manifest meta-data; tests put values here before the program starts so
     * they are present at its first reads.
     */
    static Bundle meta() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    /**
     * The newest recorded request of that name; none recorded throws.
     */
    private Map<String, String> last(String name) {
        List<Map<String, String>> r = server.requests(name);
        return r.get(r.size() - 1);
    }

    /**
     * from is a count taken before the action, so only requests made since then are returned.
     */
    private List<String> types(String name, int from) {
        List<String> out = new ArrayList<>();
        List<Map<String, String>> r = server.requests(name);
        for (Map<String, String> m : r.subList(from, r.size())) out.add(m.get("type"));
        return out;
    }

    /**
     * Same as types, for AppLog events; an event without a name gives an empty string.
     */
    private static List<String> events(int from) {
        List<String> out = new ArrayList<>();
        List<JSONObject> all = AppLog.getEvents();
        for (JSONObject e : all.subList(from, all.size())) out.add(e.optString("event"));
        return out;
    }

    // ---- role data ----

    @Test
    public void roleDataFromTheGameReachesTheReportServerAndTheAccountCentreKeepsTheRole() {
        MainActivity activity = Program.startLoggedIn();
        SDKUser user = SDK.getInstance().getUser();
        int reports = server.requests("report").size();

        page(activity).reportUserInfo("{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"一区\",\"roleID\":\"r1\","
                + "\"roleName\":\"hero\",\"roleLevel\":\"10\",\"vip\":2}");
        Screen.settle();

        assertEquals(reports + 1, server.requests("report").size());
        Map<String, String> r = last("report");
        // The numeric vip 2 arrives as the string "2" under vip_level; userid and uname come from
        // the logged-in user, not the page.
        assertEquals(Arrays.asList("3", "s1", "一区", "r1", "hero", "10", "2", user.getUserID(), user.getUsername()),
                Arrays.asList(r.get("dataType"), r.get("serverID"), r.get("serverName"), r.get("roleID"), r.get("roleName"),
                        r.get("roleLevel"), r.get("vip_level"), r.get("userid"), r.get("uname")));
        // the account centre's red-packet page opens for the kept role (without one it only toasts)
        API.getInstance().accountCenter(activity);
        Screen.settle();
        Program.click(Program.top(activity), "fendatro_ll_hongbao");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // If no activity was started, the latest toast explains why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDataTypeOutsideOneToSixIsRefusedWithTheCodesToastAndNoRequest() {
        MainActivity activity = Program.start();
        int reports = server.requests("report").size();
        int verifies = server.requests("updata").size();

        // 7 is above the allowed 1 to 6.
        page(activity).reportUserInfo("{\"dataType\":7,\"roleID\":\"r1\"}");
        Screen.settle();

        assertEquals("error datatype:7!上报数据datatype不能大于6也不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, server.requests("report").size());
        // A refused data type sends neither the report nor the verify.
        assertEquals(verifies, server.requests("updata").size());
    }

    @Test
    public void aFailedRoleReportIsRetriedFiveTimesAndEachFailureGoesToTheErrorLog() {
        MainActivity activity = Program.start();
        server.failReports = true;
        int reports = server.requests("report").size();
        int errors = server.requests("errorlog").size();

        page(activity).reportUserInfo("{\"dataType\":2,\"roleID\":\"r2\"}");
        Screen.settle();

        // The first attempt plus five retries makes 6 report requests, and each of the 6 failures
        // logs one error.
        assertEquals(reports + 6, server.requests("report").size());
        List<Map<String, String>> logged = server.requests("errorlog");
        assertEquals(errors + 6, logged.size());
        // The newest error entry names the report URL that failed.
        assertTrue(logged.get(logged.size() - 1).get("url").endsWith("/sdk/report"));
    }

    // ---- log reports ----

    @Test
    public void loginRoleCheckoutAndLogoutReachTheMediaReporter() {
        meta().putInt("FENDATRO_JRTT_APPIID", 123456);
        int verifies = server.requests("updata").size();
        int events = AppLog.getEvents().size();
        MainActivity activity = Program.startLoggedIn();
        String uname = SDK.getInstance().getUser().getUsername();
        Screen.settle();

        // register and login verifies for the user
        assertEquals(Arrays.asList("1", "2"), sorted(types("updata", verifies)));
        assertEquals(uname, last("updata").get("user_name"));
        // a level-up goes to the verify with its level
        page(activity).reportUserInfo("{\"dataType\":4,\"roleID\":\"r1\",\"roleLevel\":\"12\"}");
        Screen.settle();
        assertEquals("4", last("updata").get("type"));
        // The level travels as a JSON string in ext_1, not as its own field.
        assertEquals("{\"role_level\":\"12\"}", last("updata").get("ext_1"));
        // an attributed role creation is handed to AppLog and confirmed to the server
        server.mediaReport = true;
        page(activity).reportUserInfo("{\"dataType\":2,\"roleID\":\"r1\"}");
        Screen.settle();
        assertEquals("3", last("report_suc").get("type"));
        // Counted from before the start, so this one register event is the only AppLog event of
        // the whole run.
        assertEquals(Collections.singletonList("register"), events(events));
        // the checkout page hands the order to AppLog
        page(activity).pay("{\"price\":6,\"buyNum\":1,\"productId\":\"p6\",\"productName\":\"60钻\",\"roleId\":\"r1\","
                + "\"roleName\":\"hero\",\"serverId\":\"s1\",\"serverName\":\"一区\"}");
        Screen.settle();
        JSONObject checkout = AppLog.getEvents().get(AppLog.getEvents().size() - 1);
        assertEquals("check_out", checkout.optString("event"));
        assertEquals("60钻", checkout.optString("content_name"));
        assertEquals(6, checkout.optInt("currency_amount"));
        // after a logout the media reporter reports again
        server.mediaReport = false;
        API.getInstance().logout(activity);
        Screen.settle();
        // Counted after the logout, so only the verify from the next report is seen.
        int before = server.requests("updata").size();
        page(activity).reportUserInfo("{\"dataType\":2,\"roleID\":\"r1\"}");
        Screen.settle();
        assertEquals(Collections.singletonList("3"), types("updata", before));
    }

    private static List<String> sorted(List<String> l) {
        // Sorts in place and returns the same list.
        Collections.sort(l);
        return l;
    }

    // ---- heartbeat and polls ----

    @Test
    public void theHeartbeatGoesAtTheConfiguredIntervalToTheSwitchedDomainWhileLoggedIn() {
        // 5 seconds here shows up as hSec "5000", in milliseconds.
        server.initOverrides.put("heart_time", 5);
        server.initOverrides.put("config", Collections.singletonMap("sCus", 1));
        // The bdlogs domain points back at the same local server under /logs, giving the beat path
        // /logs/sdk/heart.
        server.initOverrides.put("whole_domain_list", Collections.singletonMap("bdlogs",
                Collections.singletonList("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/logs")));
        MainActivity activity = Program.startLoggedIn();
        // the player switches account: the reporter goes offline, and online again for the next login
        API.getInstance().logout(activity);
        Screen.settle();
        // Counts taken after the logout, so only what the new login sends is measured.
        int hearts = server.requests("heart").size();
        int polls = server.requests("index.php").size();
        Program.click(Program.top(activity), "fendatro_btn_login_account");
        Screen.settle();

        List<Map<String, String>> beats = server.requests("heart");
        // At least two beats shows the heartbeat repeats rather than firing once.
        assertTrue("heartbeats: " + (beats.size() - hearts), beats.size() - hearts >= 2);
        Map<String, String> beat = beats.get(beats.size() - 1);
        assertEquals(Arrays.asList("/logs/sdk/heart", "5000", SDK.getInstance().getUser().getUserID()),
                Arrays.asList(beat.get("_path"), beat.get("hSec"), beat.get("user_id")));
        // the customer-service poll, turned on by the config
        assertTrue(server.requests("index.php").size() > polls);
        assertEquals("0", last("index.php").get("max_id"));
        // logged out, the heartbeat stops
        API.getInstance().logout(activity);
        Screen.settle();
        int stopped = server.requests("heart").size();
        Screen.settle();
        // A second settle adds no beat, so none is still pending after the logout.
        assertEquals(stopped, server.requests("heart").size());
    }

    // ---- crash, OAID, ad parameters, reward ads ----

    @Test
    public void crashReportingIsSetUpWithTheAppAndReportsAtInit() {
        Program.start();
        List<String> calls = ZDCrash.getInstance().getCalls();
        // The last init is taken, so an earlier start in the same process is ignored; with no OAID
        // the value after setOaid is empty.
        int init = calls.lastIndexOf("init platform=3 sdkVersion=1.7.1 showLog=true");
        assertTrue(calls.toString(), init >= 0);
        assertEquals(Arrays.asList("reportCrash", "setOaid "), calls.subList(init + 1, calls.size()));
    }

    @Test
    public void theDevicesOaidGoesIntoTheRequestsAndTheCrashReport() {
        // Read at start, so it is set before Program.start; tearDown clears it.
        MdidSdkHelper.oaid = "0a1d-7e57";
        Program.start();
        assertEquals("0a1d-7e57", last("init").get("oaid"));
        assertEquals("0a1d-7e57", last("jh").get("oaid"));
        List<String> calls = ZDCrash.getInstance().getCalls();
        assertEquals("setOaid 0a1d-7e57", calls.get(calls.size() - 1));
    }

    @Test
    public void initPutsItsValuesIntoTheAdMacros() {
        Program.start();
        String trace = last("init").get("trace_id");
        // Trace id from the last init request; agent and site 100000 and transfer type 0 are what
        // init leaves in the macros.
        assertEquals("http://127.0.0.1/ad?t=" + trace + "&a=100000&s=100000&x=0", new Macro().change(
                "http://127.0.0.1/ad?t=__TRANCE_ID__&a=__PACK_AGENT_ID__&s=__PACK_SITE_ID__&x=__TRANSFER_TYPE__",
                MacroGolbalParameters.getPreParams()));
    }

    @Test
    public void aRewardAdFromThePageIsShownThenRewarded() {
        MainActivity activity = Program.startLoggedIn();

        page(activity).clickAdvert("onAdShown", "onAdError", "onAdReward");
        // onAdShown is loaded at once, before settling; the reward callback follows only after
        // settling.
        assertEquals("javascript:onAdShown()", shadowOf(webView(activity)).getLastLoadedUrl());
        Screen.settle();

        assertEquals("javascript:onAdReward(true)", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void aRewardAdWithNoAdToShowEndsInThePagesErrorCallback() {
        MainActivity activity = Program.startLoggedIn();
        WzAdwords.setNoAd(true);

        page(activity).clickAdvert("onAdShown", "onAdError", "onAdReward");
        Screen.settle();

        // The error callback gets the no-ad code and message as a single quoted string.
        assertEquals("javascript:onAdError(\"code = " + WzAdwords.NO_AD_CODE + " ,msg is " + WzAdwords.NO_AD_MSG + "\")",
                shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void adParamsWithNoTypeChosenAreEmpty() {
        AdParamsHolder holder = new AdParamsHolder();
        // With no type chosen the params are null, but the app id is an empty string.
        assertNull(holder.getAdparams());
        assertEquals("", holder.getAdAppid());
    }

    @Test
    public void anAdImageIsDownloadedOnceThenLoadedFromTheCache() {
        // Any path the local server records can serve as the image URL, so its request count shows
        // how many downloads happened.
        String url = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/sdk/smpay";
        int loads = server.requests("smpay").size();
        assertNotNull(CommonUtils.loadImageFrom(RuntimeEnvironment.getApplication(), url));
        assertNotNull(CommonUtils.loadImageFrom(RuntimeEnvironment.getApplication(), url));
        // Two loads, one request: the second comes from the cache.
        assertEquals(loads + 1, server.requests("smpay").size());
    }

    @Test
    public void aLargeAdImageIsDownloadedForItsView() throws Exception {
        // 200x200 of seeded random noise, so the PNG stays large and identical on every run.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, random.nextInt());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        // Port 0 lets the system pick a free port.
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        http.start();
        try {
            android.graphics.Bitmap bitmap = DownloadImgUtils.downloadImgByUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/a.png",
                    new ImageView(RuntimeEnvironment.getApplication()));
            assertNotNull(bitmap);
        } finally {
            // Stopped in finally so the server is shut down even when the assertion fails.
            http.stop(0);
        }
    }

    // ---- reporter ----

    @Test
    public void eachEventCarriesOnlyItsOwnClickIdAndFields() throws Exception {
        int before = server.requests("events").size();
        Program.startLoggedIn();
        UrlConfig urls = TaskMaker.getInstance().getReportAssemble().getUrlConfig();
        // Only the events URL is redirected to the local server; the other three are kept, and
        // finally puts the original back for later tests.
        Reporter.reSetUrl(UrlConfig.createUriConfig("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/sdk/events",
                urls.getHeartUrl(), urls.getCustomerAndMsgUrl(), urls.getAppsInfoUrl()));
        try {
            LogReportUtils.getDefault().onReportInterval("650", new JSONObject("{\"page\":\"pay\"}"));
            LogReportUtils.getDefault().onReportRightNow("9");
            LogReportUtils.getDefault().onReportRightNow("10");
            Screen.settle();
        } finally {
            Reporter.reSetUrl(urls);
        }
        List<String> sent = new ArrayList<>();
        for (Map<String, String> r : server.requests("events").subList(before, server.requests("events").size())) {
            // Each request's data is a JSON array; only its first event is read.
            JSONObject e = new JSONArray(r.get("data")).getJSONObject(0);
            sent.add(e.getString("click_id") + " " + e.optString("additional_parameters"));
        }
        // Sorted because the three sends need not arrive in order; as strings "10 " sorts before
        // "650 ..." before "9 ".
        Collections.sort(sent);
        // Events without extra parameters show an empty string after the space.
        assertEquals(Arrays.asList("10 ", "650 {\"page\":\"pay\"}", "9 "), sent);
    }

    @Test
    public void aDisabledHeartbeatSendsNoBeatsUntilEnabledAgain() {
        server.initOverrides.put("heart_time", 5);
        MainActivity activity = Program.startLoggedIn();
        API.getInstance().logout(activity);
        Screen.settle();
        // Disabled while logged out, so the next login starts no beats until it is enabled again.
        Reporter.enableHeartBeat(false);
        int hearts = server.requests("heart").size();
        Program.click(Program.top(activity), "fendatro_btn_login_account");
        Screen.settle();
        assertEquals(hearts, server.requests("heart").size());
        Reporter.enableHeartBeat(true);
        Screen.settle();
        assertTrue(server.requests("heart").size() > hearts);
    }

    @Test
    public void theSwitchedMediaAppIdStaysInTheMediaReportsAfterTheMediaIdIsAskedFor() {
        meta().putBoolean("FENDATRO_MEDIA_SWITCH_ID", true);
        Map<String, Object> media = new java.util.HashMap<>();
        media.put("is_switch", true);
        media.put("media_app_id", "777");
        media.put("media_key", "");
        media.put("media_user_action_id", "");
        server.initOverrides.put("media_config", media);
        MainActivity activity = Program.startLoggedIn();

        // The media id is asked for first; the report after it must still carry the switched app
        // id 777.
        LogReportUtils.getDefault().getMedia_id();
        page(activity).reportUserInfo("{\"dataType\":4,\"roleID\":\"r1\",\"roleLevel\":\"3\"}");
        Screen.settle();

        assertEquals("4", last("updata").get("type"));
        assertEquals("777", last("updata").get("media_app_id"));
    }
}
