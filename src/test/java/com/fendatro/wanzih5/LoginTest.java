package com.fendatro.wanzih5;

import android.app.Application;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.fendatro.SDK;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.login.LoginByPhoneNunView;
import com.fendatro.sdk.login.LoginDialog;
import com.fendatro.sdk.login.OneKeyLoginDialog;
import com.fendatro.sdk.login.RegisterQuickView;
import com.fendatro.sdk.login.view.LoginBaseView;
import com.fendatro.sdk.login.view.LoginBaseView_tencent;
import com.fendatro.sdk.login.view.LoginByPhoneNunView_tencent;
import com.fendatro.sdk.login.view.LoginDialog_tencent;
import com.fendatro.sdk.login.view.RegisterQuickView_tencent;
import com.fendatro.sdk.popwindows.SwiAccountLoadingPop;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, logout and account switching, from the login screen the start reaches. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final BackendServer server = BackendServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.initOverrides.clear();
        server.noInfo = null;
        AuthnHelper.setToken(null);
        Tencent.setSignedIn(0, null);
        Screen.closeAll();
        // the saved accounts live in files under paths fixed at class load: leave none for the next test
        new File(Constants.ACCOUNT_FILE_PATH).delete();
        new File(Constants.FAST_LOGIN_ACCOUNT_FILE_PATH).delete();
    }

    // ---- helpers --------------------------------------------------------------------------------------

    private static void type(DialogFragment dialog, String id, String text) {
        ((EditText) Program.view(dialog, id)).setText(text);
    }

    /**
     * Reads the text of the TextView with this id in the dialog.
     */
    private static String text(DialogFragment dialog, String id) {
        return ((TextView) Program.view(dialog, id)).getText().toString();
    }

    /** The login dialog on its account page: a device with no history opens on register, whose back arrow leads there. */
    private static LoginDialog accountPage(MainActivity activity) {
        LoginDialog login = (LoginDialog) Program.top(activity);
        assertNotNull(Screen.describe(activity), login);
        Program.click(login, "fendatro_btn_login_back");
        return login;
    }

    /**
     * Types the account and password on the account page, submits, and waits for the login to
     * settle.
     */
    private static LoginDialog logIn(MainActivity activity, String uname, String pwd) {
        LoginDialog login = accountPage(activity);
        type(login, "fendatro_et_account_login_account", uname);
        type(login, "fendatro_et_account_login_password", pwd);
        Program.click(login, "fendatro_btn_login_account");
        Screen.settle();
        return login;
    }

    /** The user onLoginResult handed to MainActivity, read from the game URL it loaded; null if none was loaded. */
    private static String player(MainActivity activity) {
        String url = Program.loadedUrl(activity);
        if (url == null || !url.startsWith("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/index.html?")) return null;
        return Uri.parse(url).getQueryParameter("uname");
    }

    private static void assertPlaying(MainActivity activity, String uname) {
        assertEquals(Program.loadedUrl(activity) + "\n" + Screen.describe(activity), uname, player(activity));
    }

    /** The stand-in's record of these calls; do=login only as the account login (/sdk/base), not the platform query. */
    private List<Map<String, String>> calls(String name) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> c : server.requests(name)) {
            if (!c.get("_path").endsWith("/sdk/login")) r.add(c);
        }
        return r;
    }

    /**
     * Returns null when there is no such call. Callers that chain .get would then throw a
     * NullPointerException.
     */
    private Map<String, String> last(String name) {
        List<Map<String, String>> r = calls(name);
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    /**
     * Writes into the installed package's meta-data, which the SDK reads when it starts. It must
     * therefore be called before Program.start. A value that is neither Boolean nor String fails
     * the cast to String.
     */
    private void meta(String key, Object value) {
        android.os.Bundle m = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        if (value instanceof Boolean) m.putBoolean(key, (Boolean) value);
        else m.putString(key, (String) value);
    }

    /**
     * A depth-first search for a TextView whose text equals this exactly.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the row of a list or grid that shows this text. */
    private static void tapItem(DialogFragment dialog, String listId, String text) {
        AdapterView<?> list = Program.view(dialog, listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                list.performItemClick(row, i, i);
                Screen.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The latest popup window shown anywhere in the app, not only in one dialog.
     */
    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The web captcha page hands its ticket to the SDK through its h5And bridge. */
    private static void passWebCaptcha(MainActivity activity) throws Exception {
        WebView page = Program.view(Program.top(activity), "fendatro_wv_verify");
        assertEquals("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/verify.html", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("h5And");
        Method m = bridge.getClass().getMethod("onTicketData", String.class);
        m.setAccessible(true);
        m.invoke(bridge, "{\"csession_id\":\"cs1\",\"sig\":\"sg1\",\"token\":\"tk1\"}");
        Screen.settle();
    }

    private void webCaptchaOn(String flag) {
        server.initOverrides.put(flag, 1);
        server.initOverrides.put("virtual_check_type", 1);
        server.initOverrides.put(flag + "_url", "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/verify.html");
    }

    // ---- account and password ---------------------------------------------------------------------------

    @Test
    public void accountAndPasswordLogInAndTheAccountIsRemembered() {
        server.addAccount("lt_account", "pw123456", "");
        MainActivity activity = Program.start();
        logIn(activity, "lt_account", "pw123456");

        assertPlaying(activity, "lt_account");
        assertEquals("pw123456", last("login").get("pwd"));
        // A password login is sent with type "1".
        assertEquals("1", last("login").get("type"));
        assertTrue(popup() instanceof FloatView && popup().isShowing());
        assertTrue(Screen.dialogs(activity).isEmpty());

        // the next start opens on the account page, filled with the remembered account
        Screen.closeAll();
        activity = Program.start();
        LoginDialog login = (LoginDialog) Program.top(activity);
        assertEquals("lt_account", text(login, "fendatro_et_account_login_account"));
        assertEquals("pw123456", text(login, "fendatro_et_account_login_password"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndLogsNoOneIn() {
        server.addAccount("lt_wrong", "pw123456", "");
        MainActivity activity = Program.start();
        LoginDialog login = logIn(activity, "lt_wrong", "nope");

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Program.loadedUrl(activity));
        assertTrue(login.getDialog().isShowing());
    }

    // ---- phone and code ---------------------------------------------------------------------------------

    @Test
    public void phoneAndCodeLogIn() {
        MainActivity activity = Program.start();
        LoginDialog login = accountPage(activity);
        Program.click(login, "fendatro_tv_phonelogin");
        type(login, "fendatro_phonenum_input", "13800000001");
        Program.click(login, "fendatro_btn_getverificationcode");
        Screen.settle();
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        type(login, "fendatro_verificationcode_input", server.lastCode("13800000001"));
        Program.click(login, "fendatro_btn_login_account");
        Screen.settle();

        // A phone login plays as "m" followed by the phone number.
        assertPlaying(activity, "m13800000001");
    }

    @Test
    public void aMissingOrWrongPhoneCodeLogsNoOneIn() {
        MainActivity activity = Program.start();
        LoginDialog login = accountPage(activity);
        Program.click(login, "fendatro_tv_phonelogin");
        type(login, "fendatro_phonenum_input", "13800000002");
        int checks = calls("check_login_phone_code").size();
        Program.click(login, "fendatro_btn_login_account");
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // Without a requested code, the login is refused before any check request is made.
        assertEquals(checks, calls("check_login_phone_code").size());

        Program.click(login, "fendatro_btn_getverificationcode");
        Screen.settle();
        String code = server.lastCode("13800000002");
        // Any code other than the one sent will do. If the sent code is 111111, 222222 is typed
        // instead.
        type(login, "fendatro_verificationcode_input", code.equals("111111") ? "222222" : "111111");
        Program.click(login, "fendatro_btn_login_account");
        Screen.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Program.loadedUrl(activity));
    }

    // ---- quick register ---------------------------------------------------------------------------------

    @Test
    public void quickRegisterLogsTheNewAccountInAndSavesItsPicture() {
        MainActivity activity = Program.start();
        DialogFragment login = Program.top(activity);
        // The register page opens filled with a generated account and password.
        String uname = text(login, "fendatro_account_login_account");
        String pwd = text(login, "fendatro_account_login_password");
        Program.click(login, "fendatro_btn_login_account");
        Screen.settle();

        assertEquals(uname, last("reg").get("uname"));
        assertEquals(pwd, server.password(uname));
        assertPlaying(activity, uname);
        DialogFragment card = Program.top(activity);
        assertTrue(card instanceof RegisterQuickDialog);
        assertEquals(uname, text(card, "fendatro_account_hint"));
        assertEquals(pwd, text(card, "fendatro_psd_hint"));
        assertTrue(ShadowToast.showedToast("截图已存至相册"));
        // The last media-scanner broadcast names the saved picture, which must exist as a file.
        android.content.Intent scan = null;
        for (android.content.Intent i : shadowOf(app).getBroadcastIntents()) {
            if (android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) scan = i;
        }
        assertTrue(new File(scan.getData().getPath()).isFile());
    }

    @Test
    public void emptyRegisterFieldsAreRefusedWithoutARequest() {
        MainActivity activity = Program.start();
        DialogFragment login = Program.top(activity);
        int regs = calls("reg").size();
        // The account is checked before the password. With only the password empty, the password
        // message shows.
        type(login, "fendatro_account_login_password", "");
        Program.click(login, "fendatro_btn_login_account");
        assertEquals("未获取密码", ShadowToast.getTextOfLatestToast());
        // With both fields empty, the account message shows.
        type(login, "fendatro_account_login_account", "");
        Program.click(login, "fendatro_btn_login_account");
        assertEquals("未获取账号", ShadowToast.getTextOfLatestToast());
        Screen.settle();
        assertEquals(regs, calls("reg").size());
    }

    // ---- one-key ----------------------------------------------------------------------------------------

    @Test
    public void oneKeyLoginTradesTheCarriersTokenForTheUser() {
        // one-key is configured by its meta-data; the code offers its dialog where the environment check says virtual
        meta("FENDATRO_ONEKEY_APPID", "300011");
        meta("FENDATRO_ONEKEY_KEY", "onekey-key");
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/test-keys");
        MainActivity activity = Program.start();
        DialogFragment oneKey = Program.top(activity);
        assertTrue(Screen.describe(activity), oneKey instanceof OneKeyLoginDialog);

        int tokens = calls("oneClickLogin").size();
        // With no carrier token, the login is cancelled and no request is made.
        Program.click(oneKey, "fendatro_btn_onekey_login");
        Screen.settle();
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
        assertEquals(tokens, calls("oneClickLogin").size());

        AuthnHelper.setToken("carrier-token-1");
        Program.click(oneKey, "fendatro_btn_onekey_login");
        Screen.settle();
        assertEquals("carrier-token-1", last("oneClickLogin").get("token"));
        // A one-key login plays as a user whose name starts with "k".
        assertTrue(player(activity).startsWith("k"));
        assertTrue(Screen.dialogs(activity).isEmpty());
    }

    // ---- saved accounts ---------------------------------------------------------------------------------

    @Test
    public void fastLoginRegistersOnceThenLogsTheSavedAccountIn() {
        // With fast login on, the first start registers and logs in without any dialog.
        meta("FENDATRO_USE_FAST_LOGIN", true);
        MainActivity activity = Program.start();
        String uname = last("reg").get("uname");
        assertPlaying(activity, uname);
        assertTrue(Program.top(activity) instanceof RegisterQuickDialog);

        Screen.closeAll();
        int regs = calls("reg").size();
        activity = Program.start();
        assertPlaying(activity, uname);
        assertEquals(regs, calls("reg").size());
        assertTrue(Screen.dialogs(activity).isEmpty());
    }

    @Test
    public void theHistoryPopupPicksAndDeletesSavedAccounts() {
        Program.start();
        // The account saved last is the newest, and it fills the account page.
        LoginInfoUtils.saveLoginInfoToCache(app, "lt_h1", "pw111111", true);
        LoginInfoUtils.saveLoginInfoToCache(app, "lt_h2", "pw222222", true);
        Screen.closeAll();
        MainActivity activity = Program.start();
        LoginDialog login = (LoginDialog) Program.top(activity);
        assertEquals("lt_h2", text(login, "fendatro_et_account_login_account"));

        Program.click(login, "fendatro_account_login_more");
        ListView list = (ListView) popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals(2 + 2, list.getAdapter().getCount()); // the two accounts between a header and a footer
        // Row 1 is the newest account, so row 2 is the older lt_h1.
        ViewGroup older = (ViewGroup) list.getAdapter().getView(2, null, list);
        assertTrue(shows(older, "lt_h1"));
        older.getChildAt(1).performClick();
        assertEquals("lt_h1", text(login, "fendatro_et_account_login_account"));
        assertEquals("pw111111", text(login, "fendatro_et_account_login_password"));

        // the picked account is now the newest; its delete icon removes it and empties the fields
        ViewGroup newest = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertTrue(shows(newest, "lt_h1"));
        newest.getChildAt(newest.getChildCount() - 1).performClick();
        assertEquals("", text(login, "fendatro_et_account_login_account"));
        assertEquals(1 + 2, list.getAdapter().getCount());
        assertFalse(LoginInfoUtils.hasAccountFormCache("lt_h1"));
    }

    @Test
    public void theLastAccountLogsInByItselfUnlessTheUserSwitches() {
        MainActivity activity = Program.startLoggedIn();
        String uname = player(activity);
        Screen.closeAll();
        activity = Program.start();
        assertPlaying(activity, uname);
        assertTrue(Screen.dialogs(activity).isEmpty());

        Screen.closeAll();
        int logins = calls("login").size();
        // A launch is used instead of Program.start, so the test can catch the login pop before
        // its countdown runs out.
        activity = Screen.launch(MainActivity.class);
        PopupWindow pop = null;
        // Up to 100 rounds of 50 ms, about 5 s, until the pop shows.
        for (int i = 0; i < 100 && !(pop instanceof SwiAccountLoadingPop); i++) {
            ShadowLooper.idleMainLooper(); // not past the pop's countdown
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
            pop = popup();
        }
        assertTrue(pop instanceof SwiAccountLoadingPop && shows(pop.getContentView(), "正在登录 " + uname));
        ViewGroup strip = (ViewGroup) pop.getContentView();
        strip.getChildAt(strip.getChildCount() - 1).performClick(); // 切换账号
        Screen.settle();
        assertTrue(Program.top(activity) instanceof LoginDialog);
        // Switching before the countdown ends sends no login request and loads no game.
        assertEquals(logins, calls("login").size());
        assertNull(Program.loadedUrl(activity));
    }

    // ---- QQ / WeChat, channel check ---------------------------------------------------------------------

    @Test
    public void qqLoginGoesThroughTheThirdLoginServer() {
        meta("FENDATRO_ISTENCENT", true);
        meta("FENDATRO_QQAPPID", "1101");
        meta("FENDATRO_WXAPPID", "wx0001");
        // The stub reports an existing QQ sign-in, so the start logs in with it straight away.
        Tencent.setSignedIn(258, "qq-open-id-1");
        MainActivity activity = Program.start();

        assertEquals("qq", last("thirdlogin").get("loginType"));
        assertEquals("qq-open-id-1", last("thirdlogin").get("openId"));
        assertTrue(player(activity).startsWith("qq"));
    }

    @Test
    public void theChannelLoginCheckTurnsTheExtensionIntoTheUser() {
        MainActivity activity = Program.start();
        // An empty extension shows an error notice and loads no game.
        SDK.getInstance().onLoginResult("", true);
        Screen.settle();
        assertTrue(Screen.describe(activity).contains("数据错误"));
        assertNull(Program.loadedUrl(activity));

        SDK.getInstance().onLoginResult("channel-ext-1", true);
        Screen.settle();
        assertEquals("channel-ext-1", last("extLogin").get("extension"));
        // A channel login plays as a user whose name starts with "x".
        assertTrue(player(activity).startsWith("x"));
    }

    // ---- the _tencent dialog ----------------------------------------------------------------------------

    @Test
    public void theTencentDialogRegistersThenLogsInWithTheAccount() {
        meta("FENDATRO_ISTENCENT", true);
        MainActivity activity = Program.start();
        DialogFragment chooser = Program.top(activity);
        assertTrue(Screen.describe(activity), chooser instanceof LoginDialog_tencent);
        String uname = text(chooser, "fendatro_account_login_account");
        Program.click(chooser, "fendatro_account_login_reg");
        Screen.settle();
        assertEquals(uname, last("reg").get("uname"));
        assertPlaying(activity, uname);

        API.getInstance().logout(activity);
        Screen.settle();
        chooser = Program.top(activity);
        assertTrue(Screen.describe(activity), chooser instanceof LoginDialog_tencent);
        assertEquals(uname, text(chooser, "fendatro_account_login_account"));
        Program.click(chooser, "fendatro_btn_login_account");
        Screen.settle();
        assertEquals(uname, last("login").get("uname"));
        assertPlaying(activity, uname);
    }

    @Test
    public void theTencentPhonePageLogsIn() {
        meta("FENDATRO_ISTENCENT", true);
        MainActivity activity = Program.start();
        // This icon leads to the phone page.
        Program.click(Program.top(activity), "fendatro_img_verificationcode");
        Screen.settle();
        DialogFragment phone = Program.top(activity);
        type(phone, "fendatro_phonenum_input", "13800000003");
        Program.click(phone, "fendatro_btn_getverificationcode");
        Screen.settle();
        type(phone, "fendatro_verificationcode_input", server.lastCode("13800000003"));
        Program.click(phone, "fendatro_btn_login_phonenum");
        Screen.settle();

        assertPlaying(activity, "m13800000003");
        assertTrue(Screen.dialogs(activity).isEmpty());
    }

    // ---- captcha ----------------------------------------------------------------------------------------

    @Test
    public void theWebCaptchasTicketGoesWithTheLogin() throws Exception {
        webCaptchaOn("check_login_virtual");
        server.addAccount("lt_cap", "pw123456", "");
        MainActivity activity = Program.start();
        int logins = calls("login").size();
        logIn(activity, "lt_cap", "pw123456");
        // No login request is made until the captcha is passed.
        assertEquals(logins, calls("login").size());

        passWebCaptcha(activity);
        assertEquals("cs1", last("login").get("auth_csession_id"));
        assertEquals("tk1", last("login").get("auth_token"));
        assertPlaying(activity, "lt_cap");
    }

    @Test
    public void theWebCaptchasTicketGoesWithTheRegistration() throws Exception {
        webCaptchaOn("check_reg_virtual");
        MainActivity activity = Program.start();
        String uname = text(Program.top(activity), "fendatro_account_login_account");
        Program.click(Program.top(activity), "fendatro_btn_login_account");
        Screen.settle();
        passWebCaptcha(activity);

        assertEquals(uname, last("reg").get("uname"));
        assertEquals("sg1", last("reg").get("auth_sig"));
        assertPlaying(activity, uname);
    }

    @Test
    public void theTapCaptchaLetsTheLoginOnlyWhenTappedInOrder() {
        server.initOverrides.put("check_login_virtual", 1);
        server.initOverrides.put("virtual_check_type", 2);
        server.addAccount("lt_tap", "pw123456", "");
        MainActivity activity = Program.start();
        int logins = calls("login").size();
        logIn(activity, "lt_tap", "pw123456");
        DialogFragment captcha = Program.top(activity);
        String asked = text(captcha, "tvVerifyText");

        // The characters' positions are found where the view draws them.
        List<float[]> at = charactersOn(Program.view(captcha, "tapVerificationView"), asked);
        // Tapping them in reverse order is a miss. The login stays stopped and the captcha stays
        // open.
        tap(Program.view(captcha, "tapVerificationView"), at.get(3), at.get(2), at.get(1), at.get(0));
        assertEquals(logins, calls("login").size());
        assertTrue(captcha.getDialog().isShowing());

        asked = text(captcha, "tvVerifyText"); // a new set after a miss
        at = charactersOn(Program.view(captcha, "tapVerificationView"), asked);
        // The order asked for lets the login go on.
        tap(Program.view(captcha, "tapVerificationView"), at.get(0), at.get(1), at.get(2), at.get(3));
        Screen.settle();
        assertPlaying(activity, "lt_tap");
    }

    /** Where the view draws each character of the text, in the text's order (drawn onto a recording canvas). */
    private static List<float[]> charactersOn(View view, String text) {
        final List<float[]> at = new ArrayList<>();
        final StringBuilder drawn = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                drawn.append(s);
                at.add(new float[]{x, y + (paint.ascent() + paint.descent()) / 2});
            }
        });
        assertEquals(text, drawn.toString());
        return at;
    }

    /**
     * A DOWN and an UP at each point, in the order given.
     */
    private static void tap(View view, float[]... points) {
        for (float[] p : points) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0], p[1], 0));
        }
    }

    // ---- logout and switching ---------------------------------------------------------------------------

    @Test
    public void logoutBlanksTheGameAndOpensTheLoginDialogAgain() {
        MainActivity activity = Program.startLoggedIn();
        int unlogins = calls("unlogin").size();
        API.getInstance().logout(activity);
        Screen.settle();

        assertEquals(unlogins + 1, calls("unlogin").size());
        assertEquals("about:blank", Program.loadedUrl(activity));
        assertTrue(Program.top(activity) instanceof LoginDialog);
        // Logging out also closes the float ball.
        assertFalse(popup().isShowing()); // the float ball is gone
    }

    @Test
    public void theSwitchAccountDialogLogsThePickedAccountIn() {
        server.addAccount("lt_other", "pw333333", "");
        MainActivity activity = Program.start();
        // Saved before the new account registers, so the switch list holds both accounts.
        LoginInfoUtils.saveLoginInfoToCache(app, "lt_other", "pw333333", true);
        Program.click(Program.top(activity), "fendatro_btn_login_account"); // register and play a new account
        Screen.settle();
        assertNotNull(player(activity));

        API.getInstance().accountCenter(activity);
        Screen.settle();
        tapItem(Program.top(activity), "fendatro_user_center_gv", "切换账号");
        tapItem(Program.top(activity), "fendatro_lv_accounts", "lt_other");
        // Picking an account blanks the game before the login page opens, filled with that
        // account.
        assertEquals("about:blank", Program.loadedUrl(activity));
        DialogFragment login = Program.top(activity);
        assertEquals("lt_other", text(login, "fendatro_et_account_login_account"));
        Program.click(login, "fendatro_btn_login_account");
        Screen.settle();
        assertPlaying(activity, "lt_other");
    }

    @Test
    public void theSwitchAccountV2DialogChecksTheAccountThenLogsItIn() {
        // Fast login logs in at the start, so the user centre can be opened straight away.
        meta("FENDATRO_USE_FAST_LOGIN", true);
        server.addAccount("lt_switch", "pw999999", "");
        MainActivity activity = Program.start();
        API.getInstance().accountCenter(activity);
        Screen.settle();
        tapItem(Program.top(activity), "fendatro_user_center_gv", "账号");
        tapItem(Program.top(activity), "fendatro_lv_items", "切换账号");
        DialogFragment sw = Program.top(activity);

        int logins = calls("login").size();
        // An empty account or password is refused with a notice, and no login request is made.
        Program.click(sw, "fendatro_btn_submit");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(sw, "fendatro_et_account_switch", "lt_switch");
        Program.click(sw, "fendatro_btn_submit");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(logins, calls("login").size());
        type(sw, "fendatro_et_password_switch", "wrong");
        Program.click(sw, "fendatro_btn_submit");
        Screen.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        type(sw, "fendatro_et_password_switch", "pw999999");
        Program.click(sw, "fendatro_btn_submit");
        Screen.settle();
        // The old account is logged out before the new one plays.
        assertTrue(calls("unlogin").size() > 0);
        assertPlaying(activity, "lt_switch");
    }

    // ---- before init, without the user, and the login views built on their own ------------------------

    @Test
    public void aLoginBeforeTheInitIsDoneAsksToWait() {
        // A bare activity with the SDK never initialised.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new ConnectSDK().sdkLogin(activity); // the state of the SDK until the agreement and the oaid let init run
        assertEquals("请等待初始化完成再登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChannelLoginAnsweredWithoutTheUserFailsToTheGame() {
        Program.start();
        AccountCentreTest.record();
        server.noInfo = "extLogin";
        SDK.getInstance().onLoginResult("channel-ext-2", true);
        Screen.settle();
        assertEquals("[onLoginResult:null]", AccountCentreTest.calls.toString());
    }

    @Test
    public void theRegisterViewsBuiltFromAttributesRegisterTheirAccount() {
        MainActivity activity = Program.start();
        android.util.AttributeSet attrs = org.robolectric.Robolectric.buildAttributeSet().build();
        for (android.widget.FrameLayout form : new android.widget.FrameLayout[]{
                new RegisterQuickView(activity, attrs), new RegisterQuickView_tencent(activity, attrs)}) {
            // Waits until the view has filled in its generated account.
            Screen.settle();
            String uname = ((TextView) form.findViewById(RUtils.addRInfo("id", "fendatro_account_login_account"))).getText().toString();
            form.findViewById(RUtils.addRInfo("id", "fendatro_account_login_reg")).performClick();
            Screen.settle();
            assertEquals(uname, last("reg").get("uname"));
        }
    }

    @Test
    public void thePhoneLoginViewsBuiltFromAttributesAskForACodeAndLogIn() {
        MainActivity activity = Program.start();
        android.util.AttributeSet attrs = org.robolectric.Robolectric.buildAttributeSet().build();
        for (android.widget.FrameLayout form : new android.widget.FrameLayout[]{
                new LoginByPhoneNunView(activity, attrs), new LoginByPhoneNunView_tencent(activity, attrs)}) {
            ((EditText) form.findViewById(RUtils.addRInfo("id", "fendatro_phonenum_input"))).setText("13800000000");
            form.findViewById(RUtils.addRInfo("id", "fendatro_btn_getverificationcode")).performClick();
            Screen.settle();
            assertEquals("13800000000", last("get_login_phone_code").get("phone"));
            int checks = server.requests("check_login_phone_code").size();
            ((EditText) form.findViewById(RUtils.addRInfo("id", "fendatro_verificationcode_input"))).setText("1234");
            form.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_phonenum")).performClick();
            Screen.settle();
            assertEquals(checks + 1, server.requests("check_login_phone_code").size());
        }
    }

    @Test
    public void theLoginBaseViewsMeasureSquare() {
        // Both base views measure to a square whose side is the shorter screen side.
        int side = (int) Math.min(RUtils.getScreenWidth(app), RUtils.getScreenHeight(app));
        // UNSPECIFIED, so the size comes from the view itself and not from the parent.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View v : new View[]{new LoginBaseView(app), new LoginBaseView_tencent(app)}) {
            v.measure(any, any);
            assertEquals(side, v.getMeasuredWidth());
            assertEquals(side, v.getMeasuredHeight());
        }
    }

    // ---- what a login leaves on the device --------------------------------------------------------------

    private static boolean holds(File f, String text) throws Exception {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) if (holds(children[i], text)) return true;
        return f.isFile() && new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8").contains(text);
    }

    @Test
    public void theSavedAccountsAndUserStayOffSharedStorageAndOutOfTheLog() throws Exception {
        meta("FENDATRO_USE_FAST_LOGIN", true);
        // The password is the one sent with the fast login's registration.
        String uname = player(Program.start()), pwd = last("reg").get("pwd");
        Screen.closeAll();
        meta("FENDATRO_USE_FAST_LOGIN", false);
        Program.start(); // the account page takes the fast login's account into the saved list
        assertTrue(LoginInfoUtils.hasAccountFormCache(uname));

        // shared storage as the SDK found it at its first start (where the other maker's list is read), and as now
        File shared = new File(Constants.TANWAN_ACCOUNT_DIR_PATH).getParentFile().getParentFile();
        assertFalse(holds(shared, pwd) || holds(android.os.Environment.getExternalStorageDirectory(), pwd));
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), app.getPackageName() + "/user.json").exists());
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(l.msg, l.msg.contains(uname + "\":\"" + pwd)); // the saved list's {account: password}
        }
    }

    @Test
    public void aFastLoginAccountTakenIntoTheListIsNotLoggedInByItselfWithoutStorageRights() {
        meta("FENDATRO_USE_FAST_LOGIN", true);
        String first = player(Program.start());
        Screen.closeAll();
        meta("FENDATRO_USE_FAST_LOGIN", false);
        MainActivity activity = Program.start(); // the account page moves the fast login's account into the list
        // The permission is denied after the account page has taken the account into the list.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int regs = calls("reg").size();
        com.fendatro.sdk.login.fastlogin.FastLogin.login(activity);
        Screen.settle();
        // Without the right to read storage, fast login registers a new account instead of logging
        // in the saved one.
        assertEquals(regs + 1, calls("reg").size());
        assertFalse(first.equals(player(activity)));
    }

    @Test
    public void aChannelLoginErrorAnsweredTwiceShowsOneNotice() {
        MainActivity activity = Program.start();
        SDK.getInstance().onLoginResult("", true);
        Screen.settle();
        SDK.getInstance().onLoginResult("", true);
        Screen.settle();
        // Two errors in a row leave a single notice open.
        assertEquals(1, Screen.dialogs(activity).stream().filter(d -> d instanceof com.fendatro.sdk.dialog.CommomDialog).count());
    }

    @Test
    public void theQuickRegisterCardCountsDownToZeroAndClosesWhileTheMainThreadIsBusy() throws Exception {
        MainActivity activity = Program.start();
        Program.click(Program.top(activity), "fendatro_btn_login_account");
        DialogFragment card = null;
        // Idles in 50 ms steps, up to about 5 s, until the card shows.
        for (int i = 0; i < 100 && !(card instanceof RegisterQuickDialog); i++) {
            ShadowLooper.idleMainLooper(); // until the card shows, not past its countdown
            Thread.sleep(50);
            card = Program.top(activity);
        }
        assertTrue(Screen.describe(activity), card instanceof RegisterQuickDialog);
        TextView enter = Program.view(card, "fendatro_btn_entergame_afterregsuc");
        Thread.sleep(6000); // the main thread is busy (the game page loads) while the card's timer counts
        ShadowLooper.idleMainLooper();
        // The card still counts to 0 and closes even though the main looper was not idled during
        // the count.
        assertEquals("进入游戏(0)", enter.getText().toString());
        assertFalse(Screen.dialogs(activity).contains(card));
    }

    @Test
    public void theTencentAccountPageShowsTheRememberPasswordChoiceOfTheLastLogin() {
        meta("FENDATRO_ISTENCENT", true);
        MainActivity activity = Program.start();
        Program.click(Program.top(activity), "fendatro_account_login_reg");
        Screen.settle();
        API.getInstance().logout(activity);
        Screen.settle();
        DialogFragment page = Program.top(activity);
        ((android.widget.CheckBox) Program.view(page, "fendatro_cb_remember_pad")).setChecked(false);
        Program.click(page, "fendatro_btn_login_account");
        Screen.settle();
        API.getInstance().logout(activity);
        Screen.settle();
        assertFalse(((android.widget.CheckBox) Program.view(Program.top(activity), "fendatro_cb_remember_pad")).isChecked());
    }

    @Test
    public void aOneKeyLoginAnsweredWithoutTheUserLeavesTheNextStartAtTheOneKeyDialog() {
        meta("FENDATRO_ONEKEY_APPID", "300011");
        meta("FENDATRO_ONEKEY_KEY", "onekey-key");
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/test-keys");
        AuthnHelper.setToken("carrier-token-2");
        MainActivity activity = Program.start();
        Program.click(Program.top(activity), "fendatro_btn_onekey_login");
        Screen.settle();
        assertTrue(player(activity).startsWith("k"));
        API.getInstance().logout(activity); // the login after it offers one-key again
        Screen.settle();

        server.noInfo = "oneClickLogin";
        Program.click(Program.top(activity), "fendatro_btn_onekey_login");
        Screen.settle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        Screen.closeAll();
        server.noInfo = null;
        activity = Program.start();
        // No one is logged in at the next start, which opens on one-key again.
        assertNull(player(activity));
        assertTrue(Screen.describe(activity), Program.top(activity) instanceof OneKeyLoginDialog);
    }

    @Test
    public void aFastLoginAnsweredWithoutTheUserFailsToTheGame() {
        meta("FENDATRO_USE_FAST_LOGIN", true);
        // Set before the start, so the fast login's login request is answered without the user.
        server.noInfo = "login";
        MainActivity activity = Program.start();
        AccountCentreTest.record();
        com.fendatro.sdk.login.fastlogin.FastLogin.login(activity);
        Screen.settle();
        assertEquals("[onLoginResult:null]", AccountCentreTest.calls.toString());
    }
}
