package com.fendatro.wanzih5;

import android.app.DialogFragment;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.login.LoginDialog;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages the SDK opens over the game: the notice (WebViewDialog, at the start and after login) and CommonWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final BackendServer server = BackendServer.start();
    private final String base = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT;
    private ActivityController<CommonWebActivity> web;

    @After
    public void tearDown() {
        // Reset so later tests start without the notice.
        server.newsUrl = null;
        // Built outside Screen.launch(), so closeAll() would not tear it down.
        if (web != null) web.pause().stop().destroy();
        Screen.closeAll();
    }

    @Test
    public void theNoticeShowsItsPageOverTheLoginSendsLinksOutAndClosesFromThePage() {
        // Set before start so the notice is opened at start.
        server.newsUrl = base + "/game/notice.html";
        MainActivity activity = Program.start();

        DialogFragment notice = Program.top(activity);
        assertTrue(Screen.describe(activity), notice instanceof WebViewDialog);
        WebView page = notice.getDialog().findViewById(RUtils.addRInfo("id", "fendatro_webview_notice"));
        assertEquals(server.newsUrl, shadowOf(page).getLastLoadedUrl());

        // true means the page does not load the link itself; it goes to the system as ACTION_VIEW.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "/game/event.html"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(base + "/game/event.html", link.getDataString());

        // The close comes through the page's JavaScript bridge, not a native button.
        Game.fromJs(() -> Game.bridge(page).closeWebWindow());
        assertFalse(notice.isAdded());
        // With the notice gone, the login dialog is on top again.
        assertTrue(Screen.describe(activity), Program.top(activity) instanceof LoginDialog);
    }

    @Test
    public void commonWebActivityShowsItsPageKeepsWebLinksAndHandsOtherLinksToTheSystem() {
        MainActivity activity = Program.startLoggedIn();
        // as the SDK's message, contact and activity pages start it
        activity.startActivity(new Intent(activity, CommonWebActivity.class).putExtra("url", base + "/game/help.html"));
        // Robolectric only records the started intent, so the activity is built from it here.
        web = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        CommonWebActivity screen = web.get();
        WebView page = screen.findViewById(RUtils.addRInfo(screen, "id", "fendatro_wv_common_web"));
        assertEquals(base + "/game/help.html", shadowOf(page).getLastLoadedUrl());

        // A link to the same site stays in the page; a link of another scheme goes to the system.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "/game/faq.html"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mqqwpa://im/chat?uin=10000"));
        Intent other = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("mqqwpa://im/chat?uin=10000", other.getDataString());

        screen.findViewById(RUtils.addRInfo(screen, "id", "fendatro_iv_close_dia")).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRedPacketPageKeepsItsOwnLinksAndSendsOtherSitesOutWithoutFileOrPlainHttpRights() {
        MainActivity activity = Program.startLoggedIn();
        ReportTest.page(activity).reportUserInfo("{\"dataType\":3,\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleName\":\"hero\"}");
        Screen.settle();
        // the login's activity config: the red-packet page opens over the game
        com.fendatro.sdk.net.status.BaseInfo.sdk_show_type = 1;
        com.fendatro.sdk.net.status.BaseInfo.activity_url = base + "/game/event.html";
        API.getInstance().accountCenter(activity);
        Screen.settle();
        Program.click(Program.top(activity), "fendatro_ll_hongbao");
        Screen.settle();
        DialogFragment packet = Program.top(activity);
        assertTrue(Screen.describe(activity), packet instanceof WebViewDialog);
        WebView page = packet.getDialog().findViewById(RUtils.addRInfo("id", "fendatro_webview_notice"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertFalse(page.getSettings().getAllowFileAccess() || page.getSettings().getAllowFileAccessFromFileURLs()
                || page.getSettings().getAllowUniversalAccessFromFileURLs());

        // The page's own site stays in the page; another site goes to the system.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "/game/rules.html"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pages.example/ad.html"));
        assertEquals("https://pages.example/ad.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
