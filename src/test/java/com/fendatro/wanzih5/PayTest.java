package com.fendatro.wanzih5;

import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKListener;
import com.fendatro.logreport.LogReportOrderUtils;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.WebReActivity;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.PayDialog;
import com.fendatro.sdk.dialog.PayDialogZFB;
import com.fendatro.sdk.dialog.PayFailDialog;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay: the game's order, the cashier and its pay channels, order polling and the order store. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** what the H5 game hands h5And.pay */
    private static final String ORDER = "{\"price\":6,\"productId\":\"p1\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石礼包\","
            + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"extension\":\"x\"}";
    private static final String WECHAT = "com.tencent.mm", ALIPAY = "com.eg.android.AlipayGphone";
    /** the results the SDK hands on to its listeners (ConnectSDK's turns them into SDKCallBack calls) */
    private static final List<String> handedOn = Collections.synchronizedList(new ArrayList<String>());
    private static final SDKListener RECORDER = new SDKListener() {
        @Override
        public void onResult(int code, String msg) {
            handedOn.add(code + " " + msg);
        }

        @Override
        public void onAuthResult(SDKUser user, boolean isCallBack) {
        }
    };

    private final BackendServer server = BackendServer.start();
    private MainActivity activity;

    @Before
    public void setUp() {
        // handedOn is static and outlives each test, so it is emptied before every test.
        handedOn.clear();
    }

    /**
     * Runs even when a test fails. It undoes every override a test set on the server and closes
     * all screens, so nothing carries into the next test.
     */
    @After
    public void tearDown() {
        server.discountMoney = null;
        server.payDo = null;
        server.payLink = null;
        server.orderId = null;
        server.requireRealName = false;
        Screen.closeAll();
    }

    /** The pay results MainActivity's SDKCallBack got, read from what it logs for each. */
    static List<Integer> gameGot() {
        List<Integer> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only lines logged from MainActivity's onPayResult count. Log items with no message
            // are skipped.
            if (item.msg == null || !item.msg.contains("onPayResult(MainActivity.java")) continue;
            // Anything that ends in neither "pay success" nor "pay cancel" counts as 11. The list
            // keeps the order the results were logged in.
            out.add(item.msg.endsWith("pay success") ? 10 : item.msg.endsWith("pay cancel") ? 33 : 11);
        }
        return out;
    }

    private void startLoggedIn(String... apps) {
        activity = Program.startLoggedIn();
        SDK.getInstance().setSDKListener(RECORDER);
        for (String app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // An installed package is what the package manager reports for these apps, and the
            // cashier's pay route follows from that.
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    /** Switches the ZFB cashier on (manifest meta-data), then logs in with Alipay installed. */
    private void startLoggedInWithZfbCashier() {
        zfbCashierOn();
        startLoggedIn(ALIPAY);
    }

    /** Switches the ZFB cashier on (manifest meta-data): the next pay opens it. */
    private static void zfbCashierOn() {
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Changes the app's own meta-data in place, so only pays started after this call open the
        // ZFB cashier.
        meta.putBoolean("FENDATRO_ZFB_PAYDIALOG", true);
    }

    /** The game calls h5And.pay; returns the cashier it opens (or null). */
    private DialogFragment gamePays() {
        new WebJs(activity, (WebJs.IH5GamejsCallback) null).pay(ORDER);
        Screen.settle();
        DialogFragment top = Program.top(activity);
        // Any other top dialog, such as the real-name notice, or no dialog at all, gives null.
        return top instanceof PayDialog || top instanceof PayDialogZFB ? top : null;
    }

    /** Taps the cashier's pay type chip showing name. */
    private static void pick(DialogFragment cashier, String name) {
        LinearLayout chips = Program.view(cashier, "fendatro_ll_pay_select_content");
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Every chip is taken to be a TextView. Any other child view fails the cast.
            if (((TextView) chips.getChildAt(i)).getText().toString().equals(name)) {
                chips.getChildAt(i).performClick();
                return;
            }
        }
        // An unknown name fails the test here rather than leaving it to wait on a pay that never
        // starts.
        throw new AssertionError("no pay type " + name);
    }

    /** Runs the program (main looper, its clock and so the query worker's delays, the HTTP answers) until done. */
    private static void runUntil(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 600 rounds of 500 ms each moves the program's clock by as much as 300 s. The 10 ms
        // of real sleep per round lets HTTP threads answer between rounds.
        for (int i = 0; i < 600 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Reports what when the condition still fails after the last round.
        assertTrue(what, done.call());
    }

    /** the order the stand-in made last */
    private String lastOrder() {
        List<String> ids = server.orderIds();
        // Throws if the server has made no order yet, since get(-1) is out of range.
        return ids.get(ids.size() - 1);
    }

    private int queries(String oi) {
        int n = 0;
        // Counts only Payquery requests for this oi, so other orders' polls don't interfere.
        for (Map<String, String> r : server.requests("Payquery")) if (oi.equals(r.get("oi"))) n++;
        return n;
    }

    private Order stored() {
        return OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity);
    }

    @Test
    public void cashierShowsTheOrderAndClosingItEndsInPayCancel() {
        startLoggedIn();
        server.discountMoney = "5.40";
        // The count taken before paying is the index of the get_oi request this pay makes,
        // whatever login sent earlier.
        int orders = server.requests("get_oi").size();
        DialogFragment cashier = gamePays();

        assertNotNull(Screen.describe(activity), cashier);
        Map<String, String> getOi = server.requests("get_oi").get(orders);
        // The price 6 in ORDER is sent as oiM.
        assertEquals("6", getOi.get("oiM"));
        assertEquals(SDK.getInstance().getUser().getUsername(), getOi.get("urN"));
        String shown = Screen.describe(activity);
        for (String text : Arrays.asList("【一区】- ", "勇者", "60钻石礼包", "限时折扣", "5.40", "支付宝", "微信")) {
            // Each text must be a whole line, "text: X\n", so a text that merely contains X does
            // not pass.
            assertTrue(text + " in\n" + shown, shown.contains("text: " + text + "\n"));
        }

        Program.click(cashier, "fendatro_iv_close_dia");
        Screen.settle();
        assertTrue(Program.top(activity) instanceof PayFailDialog);
        assertEquals(Arrays.asList(33), gameGot());
        assertNull(stored());
    }

    @Test
    public void h5PayPageLeftUnpaidEndsInPayFail() {
        startLoggedIn(WECHAT);
        int switches = server.requests("wx_switch").size();
        pick(gamePays(), "微信");
        Screen.settle();
        String oi = lastOrder();
        // Picking WeChat asks wx_switch exactly once.
        assertEquals(switches + 1, server.requests("wx_switch").size());
        assertEquals(oi, stored().getOrderId());

        // the H5 cashier opens on the stand-in's pay page; the user comes back without paying
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebReActivity.class.getName(), started.intent.getComponent().getClassName());
        WebReActivity page = Robolectric.buildActivity(WebReActivity.class, started.intent).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(
                com.fendatro.sdk.utils.RUtils.addRInfo("id", "fendatro_wv_pay"))).getLastLoadedUrl().endsWith("oi=" + oi));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((android.webkit.WebView) page.findViewById(
                com.fendatro.sdk.utils.RUtils.addRInfo("id", "fendatro_wv_pay"))).getSettings().getMixedContentMode());
        page.onBackPressed();
        // The page's result has to be handed back to the activity by hand before MainActivity can
        // react to it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Screen.settle();

        assertTrue(queries(oi) > 0);
        assertEquals(Arrays.asList(11), gameGot());
        assertNull(Program.top(activity));
    }

    @Test
    public void alipayAppLeftUnpaidEndsInPayFailAndIsPolledFiveTimes() throws Exception {
        startLoggedIn(ALIPAY);
        pick(gamePays(), "支付宝");
        runUntil("pay fail", () -> gameGot().contains(11));
        String oi = lastOrder();
        // When pay fail reaches the game, the order has been queried exactly once.
        assertEquals(1, queries(oi));
        assertNotNull(stored());

        // the query worker asks again every 6 s; the fifth unpaid answer ends it and the order leaves the store
        runUntil("five polls", () -> queries(oi) == 1 + 5 && stored() == null);
        // 30 s more is room for five further 6 s polls, so an unchanged count proves the polling
        // stopped after the fifth.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Screen.settle();
        assertEquals(1 + 5, queries(oi));
        assertEquals(Arrays.asList(11), gameGot());
    }

    @Test
    public void wechatPaySdksAnswerCancelled() throws Exception {
        startLoggedIn(WECHAT);
        // Each channel is paid once, so the game should get one result per channel.
        for (String channel : Arrays.asList("wftWxApp", "w_xcx")) {   // SwiftPass H5 pay, WFT mini-program
            server.payDo = channel;
            int asked = server.requests(channel).size();
            pick(gamePays(), "微信");
            Screen.settle();
            assertEquals(asked + 1, server.requests(channel).size());
            assertNull(Program.top(activity));
        }
        // the SDK answers cancel: onPayResult(33); the cashier's own query (not paid) is not handed on twice
        assertEquals(Arrays.asList(33, 33), gameGot());
    }

    @Test
    public void scanPayWithoutThePayAppsEndsPaidOnceTheServerSaysSo() throws Exception {
        startLoggedIn();
        DialogFragment cashier = gamePays();
        int codes = server.requests("smpay").size();
        pick(cashier, "微信");
        runUntil("QR code", () -> Screen.describe(activity).contains("使用微信扫一扫，快速支付"));
        String oi = lastOrder();
        // Two or more queries show the scan pay is being polled, and the QR request has gone out.
        runUntil("QR loaded and polled", () -> server.requests("smpay").size() > codes && queries(oi) >= 2);
        assertTrue(gameGot().isEmpty());

        server.markPaid(oi);
        runUntil("paid", () -> gameGot().contains(10));
        assertEquals(Arrays.asList(10), gameGot());
        assertNull(stored());
        assertNull(Program.top(activity));
    }

    @Test
    public void zfbCashierPaysWithTheTypeItShowsSelected() throws Exception {
        startLoggedInWithZfbCashier();
        int switches = server.requests("ali_switch").size();
        DialogFragment cashier = gamePays();
        assertTrue(Screen.describe(activity), cashier instanceof PayDialogZFB);

        Program.click(cashier, "fendatro_btn_go_to_pay");
        runUntil("pay fail", () -> gameGot().contains(11));
        assertEquals(switches + 1, server.requests("ali_switch").size());
        assertEquals(Arrays.asList(11), gameGot());
    }

    @Test
    public void anOrderMarkedPaidWhilePolledEndsInPaySuccess() throws Exception {
        startLoggedIn(ALIPAY);
        pick(gamePays(), "支付宝");
        runUntil("pay fail", () -> gameGot().contains(11));
        String oi = lastOrder();
        runUntil("polled", () -> queries(oi) == 2);

        server.markPaid(oi);
        runUntil("paid", () -> handedOn.contains("10 支付成功"));
        // ConnectSDK hands the game one result per cashier (Constants.ISPAYCALLBACK): it had 11 already
        assertEquals(Arrays.asList(11), gameGot());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(stored());
        // 30 s of further clock must bring no new query. The 3 are the first query, one poll and
        // the poll that found it paid.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Screen.settle();
        assertEquals(3, queries(oi));
    }

    @Test
    public void anUnpaidOrderIsKeptAndQueriedAfterTheNextLogin() throws Exception {
        startLoggedIn(WECHAT);
        pick(gamePays(), "微信");
        Screen.settle();
        String oi = lastOrder();
        // the player leaves the H5 pay page open, logs out and quits the game, and pays on the page after all
        new WebJs(activity, (WebJs.IH5GamejsCallback) null).switchUser();
        Screen.settle();
        Screen.closeAll();
        assertEquals(oi, stored().getOrderId());
        // No query is made while logged out.
        assertEquals(0, queries(oi));
        server.markPaid(oi);

        startLoggedIn();
        // The next login queries the stored order once, and that query finds it paid.
        assertEquals(1, queries(oi));
        assertEquals(Arrays.asList(10), gameGot());
        assertNull(stored());
    }

    @Test
    public void payAfterLogoutIsRefused() {
        startLoggedIn();
        API.getInstance().logout(activity);
        Screen.settle();
        int orders = server.orderIds().size();

        assertNull(gamePays());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(33), gameGot());
        // A refused pay makes no order on the server.
        assertEquals(orders, server.orderIds().size());
    }

    @Test
    public void payWhileRealNameIsRequiredOpensTheNotice() {
        startLoggedIn();
        server.requireRealName = true;

        assertNull(gamePays());
        assertTrue(Program.top(activity) instanceof AuthenticationNoticeDialogn);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("根据规定，充值前需要完成实名认证"));
        assertEquals(Arrays.asList(33), gameGot());
    }

    @Test
    public void aFastSecondPayOrdersOnce() throws Exception {
        startLoggedIn();
        int orders = server.requests("get_oi").size();
        WebJs game = new WebJs(activity, (WebJs.IH5GamejsCallback) null);
        game.pay(ORDER);
        // The second call comes at once, inside 400 ms, so it is dropped silently.
        game.pay(ORDER);              // within 400 ms: ignored
        // 450 ms is past the 400 ms window, so the third call is handled and refused with a toast.
        Thread.sleep(450);
        game.pay(ORDER);              // the order is still being fetched
        assertEquals("订单获取中，请勿重复下单", ShadowToast.getTextOfLatestToast());
        Screen.settle();

        assertEquals(orders + 1, server.requests("get_oi").size());
        // Three pay calls still leave a single cashier.
        assertEquals(1, Screen.dialogs(activity).size());
    }

    @Test
    public void tappingTheServerNameOnTheCashierStartsNoPay() {
        startLoggedIn();
        DialogFragment cashier = gamePays();
        Program.click(cashier, "fendatro_tv_service_name");
        Screen.settle();
        assertNull(stored());
        assertEquals(cashier, Program.top(activity));
    }

    @Test
    public void zfbCashierStopsWhenTheServerGivesNoPayTypeOrNoPayLink() throws Exception {
        startLoggedInWithZfbCashier();
        DialogFragment cashier = gamePays();
        assertStopsWithoutPayTypeOrPayLink(() -> Program.click(cashier, "fendatro_btn_go_to_pay"));
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("text: 支付宝\n"));
    }

    /** Pays with no pay type from the server, then (without the Alipay app) with no scan pay link: each stops at its toast. */
    private void assertStopsWithoutPayTypeOrPayLink(Runnable pay) {
        // An empty payDo means the server gives no pay type.
        server.payDo = "";
        pay.run();
        Screen.settle();
        assertEquals("获取支付类型失败，请重试", ShadowToast.getTextOfLatestToast());
        // Without a pay type no pay activity is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // without the Alipay app it pays by scan code
        shadowOf(activity.getPackageManager()).removePackage(ALIPAY);
        int codes = server.requests("smpay").size();
        // An empty payLink means the scan pay has no link to show.
        server.payLink = "";
        pay.run();
        Screen.settle();
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
        // Without a link no QR code is requested.
        assertEquals(codes, server.requests("smpay").size());
    }

    @Test
    public void cashierStopsWhenTheServerGivesNoPayTypeOrNoPayLink() throws Exception {
        startLoggedIn(ALIPAY);
        DialogFragment cashier = gamePays();
        assertStopsWithoutPayTypeOrPayLink(() -> pick(cashier, "支付宝"));
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("text: 微信\n"));
    }

    @Test
    public void cashierStopsPollingItsScanPayWhenTheGameIsClosed() throws Exception {
        startLoggedIn();
        pick(gamePays(), "微信");
        scanPollStopsWhenTheGameCloses();
    }

    @Test
    public void zfbCashierStopsPollingItsScanPayWhenTheGameIsClosed() throws Exception {
        startLoggedInWithZfbCashier();
        shadowOf(activity.getPackageManager()).removePackage(ALIPAY);
        Program.click(gamePays(), "fendatro_btn_go_to_pay");
        scanPollStopsWhenTheGameCloses();
    }

    private void scanPollStopsWhenTheGameCloses() throws Exception {
        String oi = lastOrder();
        runUntil("scan pay polled", () -> queries(oi) >= 2);
        Screen.closeAll();
        // 300 ms of real time lets a query already in flight land before the count is taken.
        Thread.sleep(300);
        int polls = queries(oi);
        // 30 s would hold five 6 s polls if polling had outlived the game.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Screen.settle();
        assertEquals(polls, queries(oi));
    }

    @Test
    public void bothCashiersReportTheOrderIdAsTheServerGaveIt() throws Exception {
        int before = server.requests("events").size();
        startLoggedIn();
        // The leading zeros must survive into the report, which only happens if the id is passed
        // on as a string, not as a number.
        server.orderId = "0012";
        UrlConfig urls = TaskMaker.getInstance().getReportAssemble().getUrlConfig();
        // Events are sent to the test server so they can be read back. The finally block puts the
        // old URLs back even if the test fails.
        Reporter.reSetUrl(UrlConfig.createUriConfig("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/sdk/events",
                urls.getHeartUrl(), urls.getCustomerAndMsgUrl(), urls.getAppsInfoUrl()));
        try {
            Program.click(gamePays(), "fendatro_iv_close_dia");
            Screen.settle();
            zfbCashierOn();
            // Closing the first cashier and switching the meta-data means the second pay shows the
            // ZFB cashier, so each cashier reports once.
            assertTrue(gamePays() instanceof PayDialogZFB);
        } finally {
            Reporter.reSetUrl(urls);
        }
        List<String> shown = new ArrayList<>();   // the cashier-shown event (12) of each cashier
        for (Map<String, String> r : server.requests("events").subList(before, server.requests("events").size())) {
            JSONArray events = new JSONArray(r.get("data"));
            for (int i = 0; i < events.length(); i++) {
                if ("12".equals(events.getJSONObject(i).optString("click_id"))) {
                    shown.add(events.getJSONObject(i).optString("additional_parameters"));
                }
            }
        }
        // Exactly two shown events, one from each cashier, in the order the cashiers opened.
        assertEquals(Arrays.asList("{\"order_id\":\"0012\"}", "{\"order_id\":\"0012\"}"), shown);
    }

    @Test
    public void anOrderWhoseMediaReportIsRetriedIsStillPolled() throws Exception {
        startLoggedIn(ALIPAY);
        pick(gamePays(), "支付宝");
        runUntil("pay fail", () -> gameGot().contains(11));
        String oi = lastOrder();
        // the media reporter could not report the order: it keeps it and retries
        LogReportOrderUtils.getInstance().addMediaReportOrderInfoToDBForFail(
                (PayParams) JsonUtils.fromJson(stored().getPayParams(), PayParams.class));
        int reports = server.requests("updata").size();
        runUntil("five polls", () -> queries(oi) == 1 + 5 && stored() == null);
        // the retried report goes out, and the order leaves the media store, in this test, not in a later one
        runUntil("the retried report", () -> server.requests("updata").size() > reports);
        // Clears the media store entry so the retried report doesn't go out during a later test.
        LogReportOrderUtils.getInstance().removeMediaReportOrderInfoToDB(oi);
    }
}
