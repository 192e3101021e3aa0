package com.fendatro.wanzih5;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.AccountDialog;
import com.fendatro.sdk.dialog.AccountUpgradeDialog;
import com.fendatro.sdk.dialog.AccountUpgradeHintDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.dialog.ChangePsdDialog;
import com.fendatro.sdk.dialog.ForgetPsdDialog;
import com.fendatro.sdk.dialog.SetPsdDialog;
import com.fendatro.sdk.dialog.VerifyLocalDialog;
import com.fendatro.sdk.dialog.LogoutAfterUpdataAccountDialog;
import com.fendatro.sdk.dialog.SwitchAccountV2Dialog;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.login.LoginDialog;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The account centre after a login: the user centre, the account dialog, upgrade and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    /** What the game's SDKCallBack was handed, as "method:value". */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each test instance gets its own BackendServer handle, and the overrides below are made on
     * it.
     */
    final BackendServer server = BackendServer.start();

    @Before
    public void setUp() {
        // the backend switches the customer-service and message entries on
        server.initOverrides.put("config", map("sCus", 1, "mCus", 1));
    }

    @After
    public void tearDown() {
        // The override is removed so tests that rely on the backend's default config see it again.
        server.initOverrides.remove("config");
        // Saved accounts would outlive this test on disk, and the next start would then see an
        // account it did not create.
        closeAndForgetAccounts();
    }

    // ---- steps the tests share -------------------------------------------------------------------------

    /** Closes the program and forgets its saved accounts, which the SDK keeps at a path fixed at the first start. */
    static void closeAndForgetAccounts() {
        Screen.closeAll();
        for (String dir : new String[]{com.fendatro.sdk.utils.Constants.ACCOUNT_DIR_PATH,
                com.fendatro.sdk.utils.Constants.TANWAN_ACCOUNT_DIR_PATH, com.fendatro.sdk.utils.Constants.TRANSFER_ACCOUNT_DIR_PATH}) {
            java.io.File[] files = new java.io.File(dir).listFiles();
            // listFiles gives null when the folder does not exist, and then there is nothing to
            // delete. Only plain files directly inside are removed.
            if (files != null) for (java.io.File f : files) f.delete();
        }
    }

    static java.util.Map<String, Object> map(Object... kv) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        // Keys sit at even places and values at odd ones. For example, map("sCus", 1, "mCus", 1)
        // gives {sCus=1, mCus=1} in that order. An odd count throws
        // ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
        // repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A new account logged in, its callbacks recorded. */
    static MainActivity loggedIn() {
        MainActivity a = Program.startLoggedIn();
        // Recording starts after the login, so that login's own callbacks are never in calls.
        record();
        return a;
    }

    /** From here on the game's callbacks are recorded in calls. */
    static void record() {
        try {
            // The field is looked up by name, so a renamed field fails every test that records.
            Field f = ConnectSDK.class.getDeclaredField("mSDKCallBack");
            f.setAccessible(true);
            final Object game = f.get(null);
            // calls is cleared here, so it only ever holds what follows the latest record().
            calls.clear();
            f.set(null, Proxy.newProxyInstance(SDKCallBack.class.getClassLoader(), new Class[]{SDKCallBack.class},
                    (proxy, m, args) -> {
                        // Only the first argument is kept. A call with no arguments shows as
                        // "name:null". A user shows as its username, so tests can compare
                        // "onLoginResult:" plus a name.
                        Object v = args == null ? null : args[0];
                        calls.add(m.getName() + ":" + (v instanceof SDKUser ? ((SDKUser) v).getUsername() : v));
                        // Each call is passed on to the callback that was set before, so the game
                        // still sees it.
                        return m.invoke(game, args);
                    }));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends DialogFragment> T shown(Activity a, Class<T> type) {
        // This returns the first matching dialog in Screen.dialogs order, or null when none is
        // open. The tests use null to assert that a dialog is gone.
        for (DialogFragment d : Screen.dialogs(a)) if (type.isInstance(d)) return type.cast(d);
        return null;
    }

    static <T extends DialogFragment> T top(Activity a, Class<T> type) {
        DialogFragment d = Program.top(a);
        // On failure the message lists what is on screen, not just the expected type.
        assertTrue("expected " + type.getSimpleName() + ":\n" + Screen.describe(a), type.isInstance(d));
        return type.cast(d);
    }

    static void type(DialogFragment d, String id, String text) {
        EditText e = Program.view(d, id);
        // The text is set directly with no key events, so the field's contents are replaced, not
        // appended to.
        e.setText(text);
    }

    static void tap(DialogFragment d, String id) {
        Program.click(d, id);
        Screen.settle();
    }

    /** Taps the row of a list or grid that shows text. */
    static void tapItem(DialogFragment d, String listId, String text) {
        AdapterView<?> list = Program.view(d, listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row is built for each position (no recycled view) and is only used to read
            // its text. The position doubles as the item id in the click.
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, text)) {
                list.performItemClick(row, i, i);
                Screen.settle();
                return;
            }
        }
        // The test fails when no row shows the text.
        fail(text + " is not in " + listId);
    }

    static boolean hasText(View v, String text) {
        // A hidden view ends the search down its branch, so text inside hidden parts never
        // matches.
        if (v.getVisibility() != View.VISIBLE) return false;
        // This is an exact match: "账号" does not match a row reading "账号升级".
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static UserCenterDialog userCentre(MainActivity a) {
        API.getInstance().accountCenter(a);
        Screen.settle();
        return top(a, UserCenterDialog.class);
    }

    static AccountDialog accountDialog(MainActivity a) {
        tapItem(userCentre(a), "fendatro_user_center_gv", "账号");
        return top(a, AccountDialog.class);
    }

    /** Logs in from the login dialog's account page. */
    static void login(MainActivity a, String uname, String pwd) {
        LoginDialog login = top(a, LoginDialog.class);
        type(login, "fendatro_et_account_login_account", uname);
        type(login, "fendatro_et_account_login_password", pwd);
        tap(login, "fendatro_btn_login_account");
    }

    static String phone() {
        // The suffix runs from 10000000 to 99999998, so the number always has 11 digits, e.g.
        // "13910000000". Each call draws a new random number.
        return "139" + (10000000 + new java.util.Random().nextInt(89999999));
    }

    // ---- jobs --------------------------------------------------------------------------------------------

    @Test
    public void accountCentreShowsTheUserCentreAfterALoginAndTheLoginBefore() {
        MainActivity a = loggedIn();
        UserCenterDialog centre = userCentre(a);
        String screen = Screen.describe(a);
        assertTrue(screen, screen.contains(SDK.getInstance().getUser().getUsername()));
        for (String item : new String[]{"账号", "礼包", "客服", "消息", "切换账号"}) {
            assertTrue(item, hasText(centre.getDialog().getWindow().getDecorView(), item));
        }
        // one menu: the grid, not also the row strip of the same items
        assertFalse(Program.view(centre, "fendatro_ll_account").isShown());
        tap(centre, "fendatro_iv_close_dia");

        API.getInstance().logout(a);
        Screen.settle();
        // After a logout, the account centre opens the login dialog instead of the user centre.
        API.getInstance().accountCenter(a);
        Screen.settle();
        assertNull(shown(a, UserCenterDialog.class));
        assertTrue(Screen.describe(a), Program.top(a) instanceof LoginDialog);
    }

    @Test
    public void logoutFromTheAccountDialogEndsTheSession() {
        MainActivity a = loggedIn();
        // The count is taken first, so unlogin requests from earlier logins don't affect the check
        // below.
        int unlogins = server.requests("unlogin").size();
        tapItem(accountDialog(a), "fendatro_lv_items", "注销账户");

        assertEquals(unlogins + 1, server.requests("unlogin").size());
        assertTrue(calls.toString(), calls.contains("onLogoutResult:8"));
        assertNull(shown(a, UserCenterDialog.class));
        assertTrue(Screen.describe(a), Program.top(a) instanceof LoginDialog);
    }

    @Test
    public void switchingAccountInFastLoginModeLogsOutThroughTheUserCentre() {
        MainActivity a = loggedIn();
        // Taking the remainder keeps the name short, e.g. "sw123456", while still varying between
        // runs.
        String other = "sw" + System.nanoTime() % 1000000;
        server.addAccount(other, "pw1234", "");
        // The fast-login flag is put into the package meta-data after the login and before the
        // switch dialog opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                a.getPackageName()).applicationInfo.metaData.putBoolean("FENDATRO_USE_FAST_LOGIN", true);
        tapItem(accountDialog(a), "fendatro_lv_items", "切换账号");
        SwitchAccountV2Dialog switcher = top(a, SwitchAccountV2Dialog.class);

        type(switcher, "fendatro_et_account_switch", other);
        type(switcher, "fendatro_et_password_switch", "wrong");
        tap(switcher, "fendatro_btn_submit");
        // A refused password must not log the current account out.
        assertFalse(calls.contains("onLogoutResult:8"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        type(switcher, "fendatro_et_password_switch", "pw1234");
        tap(switcher, "fendatro_btn_submit");
        // AccountChangeLogoutEvent -> UserCenterDialog -> API.logout
        assertTrue(calls.toString(), calls.contains("onLogoutResult:8"));
        assertNull(shown(a, UserCenterDialog.class));
    }

    @Test
    public void upgradeWithoutABoundPhoneAsksToBindOne() {
        MainActivity a = loggedIn();
        tapItem(accountDialog(a), "fendatro_lv_items", "账号升级");
        AccountUpgradeHintDialog hint = top(a, AccountUpgradeHintDialog.class);
        tap(hint, "fendatro_tv_dialog_right");
        top(a, BindingPhoneDialog.class);
    }

    @Test
    public void upgradeGivesTheAccountItsOwnNameAndLogsOut() {
        MainActivity a = loggedIn();
        String phone = phone();
        // The account needs a bound phone before the upgrade, because the upgrade's code goes to
        // that phone.
        API.getInstance().bindPhone(a, null);
        Screen.settle();
        BindingPhoneDialog bind = top(a, BindingPhoneDialog.class);
        type(bind, "fendatro_account_phone", phone);
        tap(bind, "fendatro_btn_get_code");
        type(bind, "fendatro_et_input_code", server.lastCode(phone));
        tap(bind, "fendatro_btn_bind_phone");
        // The quick-login name is read now, because after the upgrade it is expected to have no
        // password on the server.
        String quickName = SDK.getInstance().getUser().getUsername();

        tapItem(accountDialog(a), "fendatro_lv_items", "账号升级");
        AccountUpgradeDialog upgrade = top(a, AccountUpgradeDialog.class);
        tap(upgrade, "fendatro_btn_getverificationcode");
        String name = "up" + System.nanoTime() % 1000000;
        type(upgrade, "fendatro_account_input_account", name);
        type(upgrade, "fendatro_et_ungraccount_password", "own123");
        type(upgrade, "fendatro_verificationcode_input", server.lastCode(phone));
        tap(upgrade, "fendatro_btn_upgrade_account");

        LogoutAfterUpdataAccountDialog notice = top(a, LogoutAfterUpdataAccountDialog.class);
        tap(notice, "fendatro_tv_back_login");
        assertTrue(calls.toString(), calls.contains("onLogoutResult:8"));
        // After the upgrade the server holds no password for the old quick name.
        assertEquals(null, server.password(quickName));
        login(a, name, "own123");
        assertTrue(calls.toString(), calls.contains("onLoginResult:" + name));
    }

    @Test
    public void changePasswordRefusesEmptyOrMismatchedFieldsThenOnlyTheNewOneLogsIn() {
        MainActivity a = loggedIn();
        String uname = SDK.getInstance().getUser().getUsername(), old = server.password(uname);
        tapItem(accountDialog(a), "fendatro_lv_items", "修改密码");
        ChangePsdDialog change = top(a, ChangePsdDialog.class);
        int asked = server.requests("password").size();
        // When every field is empty, the toast shown is the old-password field's hint.
        tap(change, "fendatro_btn_login_account");
        assertEquals(((EditText) Program.view(change, "fendatro_old_psd")).getHint(), ShadowToast.getTextOfLatestToast());
        type(change, "fendatro_old_psd", old);
        type(change, "fendatro_new_psd", "new123");
        type(change, "fendatro_again_new_psd", "new124");
        tap(change, "fendatro_btn_login_account");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // Neither refusal may send a password request to the server.
        assertEquals(asked, server.requests("password").size());

        type(change, "fendatro_again_new_psd", "new123");
        tap(change, "fendatro_btn_login_account");
        tap(top(a, LogoutAfterUpdataAccountDialog.class), "fendatro_tv_back_login");
        assertTrue(calls.toString(), calls.contains("onLogoutResult:8"));
        assertRefusedThenLogsIn(a, uname, old, "new123");
    }

    /** The old password is refused on the login dialog, the new one logs in. */
    private static void assertRefusedThenLogsIn(MainActivity a, String uname, String old, String now) {
        // The login dialog must already be on top when this is called.
        login(a, uname, old);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(calls.toString(), calls.contains("onLoginResult:" + uname));
        login(a, uname, now);
        assertTrue(calls.toString(), calls.contains("onLoginResult:" + uname));
    }

    @Test
    public void aForgottenPasswordIsSetAnewWithTheCodeSentToTheBoundPhone() {
        MainActivity a = loggedIn();
        String uname = "fp" + System.nanoTime() % 1000000, phone = phone();
        server.addAccount(uname, "old123", phone);
        API.getInstance().logout(a);
        Screen.settle();
        // The login page holds this id more than once, so the shown one is taken.
        visible(top(a, LoginDialog.class), "fendatro_login_forget_password").performClick();
        Screen.settle();
        ForgetPsdDialog forget = top(a, ForgetPsdDialog.class);
        type(forget, "fendatro_input_account", uname);
        type(forget, "fendatro_input_phone", phone());
        tap(forget, "fendatro_btn_get_code");
        assertEquals("手机号与账号不匹配", ShadowToast.getTextOfLatestToast());
        type(forget, "fendatro_input_phone", phone);
        tap(forget, "fendatro_btn_get_code");
        String code = server.lastCode(phone);
        // Whatever code was sent, this guarantees a code that differs from it.
        type(forget, "fendatro_et_input_code", code.equals("123456") ? "654321" : "123456");
        tap(forget, "fendatro_btn_bind_phone");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shown(a, SetPsdDialog.class));

        type(forget, "fendatro_et_input_code", code);
        tap(forget, "fendatro_btn_bind_phone");
        SetPsdDialog set = top(a, SetPsdDialog.class);
        type(set, "fendatro_new_psd", "reset1");
        type(set, "fendatro_again_new_psd", "reset2");
        tap(set, "fendatro_btn_submit");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(set, "fendatro_again_new_psd", "reset1");
        tap(set, "fendatro_btn_submit");
        assertNull(shown(a, ForgetPsdDialog.class));
        assertRefusedThenLogsIn(a, uname, "old123", "reset1");
    }

    /** The first shown view with this id (a page may hold the same id twice). */
    static View visible(DialogFragment d, String id) {
        // The id is looked up from its name at run time.
        return visible(d.getDialog().getWindow().getDecorView(), com.fendatro.sdk.utils.RUtils.addRInfo("id", id));
    }

    private static View visible(View v, int id) {
        // A view that is not shown prunes its whole subtree. Matches are found depth first, and
        // the first one wins.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = visible(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theLoginTapCaptchaLetsTheLoginOnOnlyAfterTheCharactersInOrder() throws Exception {
        loggedIn();
        String uname = SDK.getInstance().getUser().getUsername();
        // Accounts are not forgotten here, so the saved one is still there to log in by itself on
        // the next start.
        Screen.closeAll();
        server.initOverrides.put("check_login_virtual", 1);
        server.initOverrides.put("virtual_check_type", 2);
        try {
            // the next start logs the saved account in by itself, behind the captcha
            MainActivity a = Program.start();
            // A new start may install its own callback, so recording is set again.
            record();
            VerifyLocalDialog captcha = top(a, VerifyLocalDialog.class);
            View board = Program.view(captcha, "tapVerificationView");
            // The same four characters in the wrong order must leave the captcha up and the login
            // held back.
            tapChars(board, 1, 0, 2, 3);
            assertTrue(Program.top(a) == captcha);
            assertFalse(calls.toString(), calls.contains("onLoginResult:" + uname));
            tapChars(board, 0, 1, 2, 3);
            assertNull(shown(a, VerifyLocalDialog.class));
            assertTrue(calls.toString(), calls.contains("onLoginResult:" + uname));
        } finally {
            // The captcha settings are removed even when the test fails, so later starts have no
            // captcha.
            server.initOverrides.remove("check_login_virtual");
            server.initOverrides.remove("virtual_check_type");
        }
    }

    /** Draws the captcha and taps its characters in the given order, where the user sees them. */
    private static void tapChars(View board, int... order) throws Exception {
        // The board is drawn before the character positions are read, so the taps land where the
        // characters were drawn. Bitmap.createBitmap throws when the board has zero width or
        // height.
        board.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                board.getWidth(), board.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        float[] xs = field(board, "mCharX"), ys = field(board, "mCharY");
        for (int i : order) {
            // A down and an up at the same point make one tap per character.
            board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, xs[i], ys[i], 0));
            board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, xs[i], ys[i], 0));
        }
        Screen.settle();
    }

    private static float[] field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (float[]) f.get(o);
    }

    /** The password dialog from the account centre, filled with the old password and new123 twice. */
    private ChangePsdDialog newPasswordTyped(MainActivity a) {
        tapItem(accountDialog(a), "fendatro_lv_items", "修改密码");
        ChangePsdDialog change = top(a, ChangePsdDialog.class);
        type(change, "fendatro_old_psd", server.password(SDK.getInstance().getUser().getUsername()));
        type(change, "fendatro_new_psd", "new123");
        type(change, "fendatro_again_new_psd", "new123");
        return change;
    }

    @Test
    public void theLogoutNoticeStopsItsCountdownWhenItsScreenCloses() throws Exception {
        MainActivity a = loggedIn();
        ChangePsdDialog change = newPasswordTyped(a);
        // Threads that already exist are noted before the tap, so only threads started after it
        // are checked.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        tap(change, "fendatro_btn_login_account");
        top(a, LogoutAfterUpdataAccountDialog.class);
        List<Thread> counting = new ArrayList<>(Thread.getAllStackTraces().keySet());
        counting.removeAll(before);
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Errors raised on the timer thread after the screen closes would otherwise pass unseen.
        // The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Screen.closeAll();
            for (Thread t : counting) {
                // java.util.Timer names its threads "Timer-" followed by a number.
                if (!t.getName().startsWith("Timer-")) continue;
                // Each thread gets up to 5 s to end.
                t.join(5000);
                assertFalse(t.getName() + " still counts down", t.isAlive());
            }
            // The list is compared as a string, so a failure prints the caught exceptions.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    @Test
    public void theLogoutNoticeCountsDownToZeroThenLogsOutWhileTheMainThreadIsBusy() throws Exception {
        MainActivity a = loggedIn();
        ChangePsdDialog change = newPasswordTyped(a);
        // A click without settling leaves the main looper idle, so the countdown is not run to its
        // end here.
        Program.click(change, "fendatro_btn_login_account");
        LogoutAfterUpdataAccountDialog notice = null;
        // This waits at most 100 × 50 ms = 5 s for the notice to open.
        for (int i = 0; i < 100 && notice == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(); // until the notice shows, not past its countdown
            Thread.sleep(50);
            notice = shown(a, LogoutAfterUpdataAccountDialog.class);
        }
        TextView back = Program.view(notice, "fendatro_tv_back_login");
        // Nothing runs on the main looper during this sleep, so the timer's updates queue up and
        // only run at the next idle.
        Thread.sleep(6000); // the main thread is busy while the notice's timer counts
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("返回登录(0s)", back.getText().toString());
        // The notice is expected to have closed itself once the count reached zero.
        assertNull(shown(a, LogoutAfterUpdataAccountDialog.class));
        Screen.settle();
        assertTrue(calls.toString(), calls.contains("onLogoutResult:8"));
    }
}
