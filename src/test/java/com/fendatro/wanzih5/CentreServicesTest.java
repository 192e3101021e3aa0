package com.fendatro.wanzih5;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.dialog.ContactCustomerServicesDialog;
import com.fendatro.sdk.dialog.GiftBagDialog;
import com.fendatro.sdk.dialog.GiftContentDialog;
import com.fendatro.sdk.dialog.MsgDialog;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendatro.wanzih5.AccountCentreTest.loggedIn;
import static com.fendatro.wanzih5.AccountCentreTest.map;
import static com.fendatro.wanzih5.AccountCentreTest.shown;
import static com.fendatro.wanzih5.AccountCentreTest.tap;
import static com.fendatro.wanzih5.AccountCentreTest.tapItem;
import static com.fendatro.wanzih5.AccountCentreTest.top;
import static com.fendatro.wanzih5.AccountCentreTest.userCentre;
import static com.fendatro.wanzih5.AccountCentreTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user centre opens (gifts, customer service, messages), red dots, and the announcement after login. */
@RunWith(RobolectricTestRunner.class)
public class CentreServicesTest {

    /**
     * Every page URL the tests expect is built on this base, e.g. PAGES + "kf.html".
     */
    private static final String PAGES = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/";
    private final BackendServer server = BackendServer.start();

    @Before
    public void setUp() {
        server.initOverrides.put("config", map("sCus", 1, "mCus", 1));
    }

    @After
    public void tearDown() {
        server.initOverrides.remove("config");
        // server.newsUrl and customMsgNews are reset after each test.
        server.newsUrl = null;
        server.customMsgNews = false;
        // BaseInfo.activity_url is static, so it would otherwise carry into later tests.
        com.fendatro.sdk.net.status.BaseInfo.activity_url = null;
        AccountCentreTest.closeAndForgetAccounts();
    }

    @Test
    public void aClaimedGiftShowsItsCodeAndStaysInTheCodeBox() {
        MainActivity a = loggedIn();
        tapItem(userCentre(a), "fendatro_user_center_gv", "礼包");
        GiftBagDialog bag = top(a, GiftBagDialog.class);
        visible(bag, "fendatro_btn_gift_get").performClick();
        Screen.settle();
        GiftContentDialog content = top(a, GiftContentDialog.class);
        String code = ((TextView) Program.view(content, "fendatro_tv_giftcode")).getText().toString();
        // Codes from the backend begin with "GIFT".
        assertTrue(code, code.startsWith("GIFT"));
        tap(content, "fendatro_getgiftcode_copy");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Claiming again from the other tab must show the same code, not a new one.
        tap(bag, "fendatro_rb_select_case_number");
        visible(bag, "fendatro_btn_gift_get").performClick();
        Screen.settle();
        assertEquals(code, ((TextView) Program.view(top(a, GiftContentDialog.class), "fendatro_tv_giftcode")).getText().toString());
    }

    @Test
    public void customerServiceShowsTheBackendsChannels() {
        MainActivity a = loggedIn();
        tapItem(userCentre(a), "fendatro_user_center_gv", "客服");
        ContactCustomerServicesDialog kf = top(a, ContactCustomerServicesDialog.class);
        // The backend gives no QQ group, so that row stays hidden.
        assertEquals(View.GONE, Program.view(kf, "fendatro_rl_add_qq_group").getVisibility());
        tap(kf, "fendatro_rl_call_phone");
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        tap(kf, "fendatro_rl_contact_online");
        Intent online = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(PAGES + "kf.html", online.getStringExtra("url"));
    }

    @Test
    public void messagesOpenTheNewestMessagePage() {
        MainActivity a = loggedIn();
        tapItem(userCentre(a), "fendatro_user_center_gv", "消息");
        MsgDialog msg = top(a, MsgDialog.class);
        WebView page = Program.view(msg, "fendatro_wv_notice");
        assertEquals(PAGES + "msg.html", shadowOf(page).getLastLoadedUrl());
        // Only the latest get_gg request is checked, and it must ask for type "1".
        assertEquals("1", server.requests("get_gg").get(server.requests("get_gg").size() - 1).get("type"));
    }

    @Test
    public void redDotsFromThePollShowOnTheBallAndTheCentreAndGoWhenRead() {
        MainActivity a = loggedIn();
        // the reporter stays logged in from an earlier test's login: a logout lets the next login start the poll again
        String uname = SDK.getInstance().getUser().getUsername();
        API.getInstance().logout(a);
        Screen.settle();
        // the customer-service/message poll that starts at login answers a new customer-service reply and a newer message
        server.customMsgNews = true;
        AccountCentreTest.login(a, uname, server.password(uname));
        View ball = FloatView.getInstance().getContentView();
        assertEquals(View.VISIBLE, ball.findViewById(RUtils.addRInfo("id", "img_reddot")).getVisibility());

        FloatViewTest.tapBall(a);
        UserCenterDialog centre = top(a, UserCenterDialog.class);
        assertTrue(Program.view(centre, "fendatro_kf_reddot_iv").isShown());
        assertTrue(Program.view(centre, "fendatro_msg_reddot_iv").isShown());
        tapItem(centre, "fendatro_user_center_gv", "消息");
        tap(top(a, MsgDialog.class), "fendatro_iv_close_dia");
        server.customMsgNews = false; // the reply is read through 客服: from here the server has nothing new
        tapItem(centre, "fendatro_user_center_gv", "客服");
        ContactCustomerServicesDialog kf = top(a, ContactCustomerServicesDialog.class);
        assertTrue(Program.view(kf, "fendatro_iv_contact_online_reddot").isShown());
        tap(kf, "fendatro_rl_contact_online");
        tap(kf, "fendatro_iv_close_dia");
        // Both dots go only after the message page and the online contact have been opened.
        assertTrue(!Program.view(centre, "fendatro_kf_reddot_iv").isShown());
        assertTrue(!Program.view(centre, "fendatro_msg_reddot_iv").isShown());
        tap(centre, "fendatro_iv_close_dia");
        // The ball's dot goes once the centre is closed.
        assertEquals(View.GONE, ball.findViewById(RUtils.addRInfo("id", "img_reddot")).getVisibility());
    }

    @Test
    public void theAnnouncementOpensAfterLogin() {
        MainActivity a = loggedIn();
        String uname = SDK.getInstance().getUser().getUsername();
        API.getInstance().logout(a);
        Screen.settle();
        // The news URL is set before the login, so the announcement after login finds it.
        server.newsUrl = PAGES + "news.html";
        AccountCentreTest.login(a, uname, server.password(uname));
        WebViewDialog news = shown(a, WebViewDialog.class);
        assertNotNull(Screen.describe(a), news);
        assertEquals(PAGES + "news.html", shadowOf((WebView) Program.view(news, "fendatro_webview_notice")).getLastLoadedUrl());
    }

    @Test
    public void anUnreadCountAskedByTheCentreShowsTheMessageDot() {
        MainActivity a = loggedIn();
        UserCenterDialog centre = userCentre(a);
        // The event is posted directly, in place of an answer to the centre's unread-count
        // request.
        com.fendatro.demo.eventbus.event.EventBus.getDefault().post(new com.fendatro.demo.eventbus.RedPointShowEvent("0"));
        Screen.settle();
        assertTrue(Program.view(centre, "fendatro_msg_reddot_iv").isShown());
    }

    @Test
    public void theRedPacketPageGetsTheRoleAndServerNamesAsTheGameGaveThem() {
        MainActivity a = loggedIn();
        // "&" and "#" in the names must survive as query values. If "1&2区" were not encoded, the
        // server value would read only "1".
        ReportTest.page(a).reportUserInfo("{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"1&2区\","
                + "\"roleID\":\"r1\",\"roleName\":\"勇者#1\"}");
        Screen.settle();
        // the login's activity config names the page and where the role goes
        com.fendatro.sdk.net.status.BaseInfo.activity_url = PAGES + "event.html?role=__ROLE_NAME__&server=__SERVER_NAME__";
        Program.click(userCentre(a), "fendatro_ll_hongbao");
        // The query values are decoded here, so they compare equal to the names as the game gave
        // them.
        android.net.Uri page = android.net.Uri.parse(shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        assertEquals("勇者#1", page.getQueryParameter("role"));
        assertEquals("1&2区", page.getQueryParameter("server"));
    }
}
