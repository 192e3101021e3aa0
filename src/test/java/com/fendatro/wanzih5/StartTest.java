package com.fendatro.wanzih5;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.widget.EditText;

import com.fendatro.sdk.dialog.ShowDefaultDialog;
import com.fendatro.sdk.dialog.TemporaryAgreementDialog;
import com.fendatro.sdk.login.LoginDialog;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;
import com.u2020.sdk.x5.X5InitListener;
import com.u2020.sdk.x5.X5Manager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: from MainActivity's launch through init to the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each test instance calls start(). The server's state outlives a test, so setUp and tearDown
     * reset it.
     */
    private final BackendServer server = BackendServer.start();

    @Before
    public void setUp() {
        server.down = false;
    }

    @After
    public void tearDown() {
        server.down = false;
        // Overrides left in place would change the init answer of later tests.
        server.initOverrides.clear();
        Screen.closeAll();
    }

    static MainActivity launch() {
        MainActivity activity = Screen.launch(MainActivity.class);
        Screen.settle();
        return activity;
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        for (DialogFragment f : Screen.dialogs(activity)) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void startReachesTheLoginDialogWithItsFields() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        // The server keeps requests across tests, so counts are taken before launch and compared
        // as differences.
        int inits = server.requests("init").size();
        int regUsers = server.requests("get_reg_user").size();
        MainActivity activity = launch();

        assertEquals(inits + 1, server.requests("init").size());
        LoginDialog login = shown(activity, LoginDialog.class);
        assertNotNull("login dialog on screen:\n" + Screen.describe(activity), login);
        // a device with no saved account opens on the quick-register page, filled with a new account
        android.view.View page = login.getDialog().getWindow().getDecorView();
        EditText account = page.findViewById(RUtils.addRInfo("id", "fendatro_account_login_account"));
        EditText password = page.findViewById(RUtils.addRInfo("id", "fendatro_account_login_password"));
        assertEquals(1, server.requests("get_reg_user").size() - regUsers);
        assertTrue(account.getText().toString().startsWith("wz"));
        assertFalse(password.getText().toString().isEmpty());
    }

    @Test
    public void unreachableBackendAsksForThePermissionsAndStillInitialises() {
        server.down = true;
        MainActivity activity = launch();

        // DoMain failed: the local permission request goes to the system, and its answer runs initConfig(0)
        android.content.Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Constants.PERMISSIONS.length,
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length);
        android.content.Intent answer = new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", Constants.PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[Constants.PERMISSIONS.length]);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        Screen.settle();

        // onInitResult built the game view: the WebView sits above the background picture
        android.widget.FrameLayout game = activity.findViewById(R.id.llGame);
        assertEquals(2, game.getChildCount());
        assertFalse(server.requests("jh").isEmpty());
    }

    @Test
    public void anAcceptedAgreementIsNotShownOnTheNextStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        RuntimeEnvironment.getApplication().getApplicationInfo();
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // The agreement URL is read from meta-data at start, so it is set before launch. It points
        // at the server on its default port.
        meta.putString("FENDATRO_AGREEMENTURL", "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/agreement.html");

        MainActivity first = launch();
        TemporaryAgreementDialog agreement = shown(first, TemporaryAgreementDialog.class);
        assertNotNull(Screen.describe(first), agreement);
        assertEquals(null, shown(first, LoginDialog.class));
        agreement.getDialog().getWindow().getDecorView()
                .findViewById(RUtils.addRInfo("id", "fendatro_tv_dialog_right")).performClick();
        Screen.settle();
        assertNotNull(shown(first, LoginDialog.class));

        // The activity is destroyed between starts, so the second start can only learn of the
        // acceptance from storage.
        Screen.closeAll();
        MainActivity second = launch();
        assertEquals(null, shown(second, TemporaryAgreementDialog.class));
        assertNotNull(shown(second, LoginDialog.class));
    }

    /** The init's privacy_agreement_config with its titled texts and the given values. */
    static java.util.Map<String, Object> privacy(Object... values) {
        java.util.Map<String, Object> titled = new java.util.HashMap<>();
        titled.put("title", "权限说明");
        titled.put("content", "用于保存账号与游戏数据");
        java.util.Map<String, Object> p = new java.util.HashMap<>();
        for (String k : new String[]{"auth_log", "auth_store", "auth_store_desc", "auth_imei", "auth_imei_desc"}) p.put(k, titled);
        // Values are key/value pairs; an odd count throws at values[i + 1].
        // privacy("auth_log_status", 1) adds that one key to the five titled ones, which all share
        // one map.
        for (int i = 0; i < values.length; i += 2) p.put((String) values[i], values[i + 1]);
        return p;
    }

    @Test
    public void aLogConsentLeftUnansweredIsAskedAgainOnTheNextStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        server.initOverrides.put("privacy_agreement_config", privacy("auth_log_status", 1));
        MainActivity first = launch();
        // Looked up by tag because shown() would miss it if its dialog is not showing.
        assertNotNull(Screen.describe(first), first.getFragmentManager().findFragmentByTag("logdialog"));
        assertEquals(null, shown(first, LoginDialog.class));

        // the user leaves (a refusal exits the app) without agreeing: the next start asks again
        Screen.closeAll();
        MainActivity second = launch();
        assertNotNull(Screen.describe(second), second.getFragmentManager().findFragmentByTag("logdialog"));
        assertEquals(null, shown(second, LoginDialog.class));
    }

    @Test
    public void aPermanentlyDeniedOptionalPhoneStateWithoutConfirmDialogStillReachesLogin() {
        // Only storage is granted; phone state stays ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.STORAGE_PERMISSIONS);
        // "request" under the permission name marks it as asked at an earlier start.
        com.fendatro.sdk.utils.SPUtils.put(RuntimeEnvironment.getApplication(), android.Manifest.permission.READ_PHONE_STATE, "request");
        server.initOverrides.put("privacy_agreement_config",
                privacy("auth_imei_origin", java.util.Collections.singletonMap("cancel_type", "CONTINUE")));
        MainActivity activity = launch();
        assertNotNull(Screen.describe(activity), shown(activity, LoginDialog.class));
    }

    @Test
    public void theAgreementPageGetsNoFileAccessNorPlainHttpContent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData
                .putString("FENDATRO_AGREEMENTURL", "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/game/agreement.html");
        MainActivity activity = launch();
        android.webkit.WebSettings page = ((android.webkit.WebView) shown(activity, TemporaryAgreementDialog.class).getDialog()
                .findViewById(RUtils.addRInfo("id", "fendatro_tv_webview_content"))).getSettings();
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getMixedContentMode());
        assertFalse(page.getAllowFileAccess() || page.getAllowFileAccessFromFileURLs() || page.getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void thePermissionPromptAskedForAgainShowsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        MainActivity activity = launch();
        // The second call must not add a second dialog while the first is still showing.
        com.fendatro.connect.ConnectSDK.getInstance().showPermissionRequestDialog(activity);
        Screen.settle();
        com.fendatro.connect.ConnectSDK.getInstance().showPermissionRequestDialog(activity);
        Screen.settle();
        assertEquals(1, Screen.dialogs(activity).stream().filter(d -> d instanceof ShowDefaultDialog).count());
    }

    @Test
    public void anX5InitAfterAFailedOneReportsTheFailureAgain() {
        // Robolectric has no X5 core: the game's own X5 init at the start times out and fails
        MainActivity activity = Program.start();
        StringBuilder said = new StringBuilder();
        X5Manager.getDefault().createBuilder(activity).build().init(new X5InitListener() {
            public void onInitStart() {
            }

            public void onX5CoreInstalled() {
            }

            public void onInitSuccess() {
                said.append("success");
            }

            public void onInitFail() {
                said.append("fail");
            }
        });
        // No settle after init(), so the failure must be reported during the init() call itself.
        assertEquals("fail", said.toString());
    }

    @Test
    public void aDeclinedOptionalStorageGoesOnToThePhoneStateAndEndsAsRejected() {
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        String phone = android.Manifest.permission.READ_PHONE_STATE;
        com.fendatro.sdk.utils.SPUtils.put(RuntimeEnvironment.getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "request");
        server.initOverrides.put("privacy_agreement_config", privacy("auth_store_desc_status", 1,
                "auth_store_origin", java.util.Collections.singletonMap("cancel_type", "CONTINUE")));
        // Counted before launch to show that no acknowledgement is sent by this start.
        int read = server.requests("readPrivacyAgreement").size();
        MainActivity activity = launch();

        // storage, refused at an earlier start: its confirm dialog, and the user declines (取消)
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        android.content.Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // After the storage decline only phone state is requested; storage is not asked again.
        org.junit.Assert.assertArrayEquals(new String[]{phone}, request.getStringArrayExtra(names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new android.content.Intent().putExtra(names, new String[]{phone})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[1]));
        Screen.settle();

        assertNotNull(Screen.describe(activity), shown(activity, LoginDialog.class));
        // a permission was refused: the flow ends as rejected, with no read-privacy acknowledgement
        assertEquals(read, server.requests("readPrivacyAgreement").size());
    }

    @Test
    public void aLongErrorTheGameLogsUnderItsTagKeepsTheTag() {
        Program.start();
        // A 5000-character message must come out as two log entries, both still under "wzgame".
        char[] text = new char[5000];
        java.util.Arrays.fill(text, 'x');
        com.fendatro.sdk.log.Log.e("wzgame", new String(text));
        assertEquals(2, org.robolectric.shadows.ShadowLog.getLogsForTag("wzgame").size());
    }
}
