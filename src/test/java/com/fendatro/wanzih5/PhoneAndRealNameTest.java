package com.fendatro.wanzih5;

import android.view.View;

import com.fendatro.SDK;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fendatro.wanzih5.AccountCentreTest.calls;
import static com.fendatro.wanzih5.AccountCentreTest.loggedIn;
import static com.fendatro.wanzih5.AccountCentreTest.shown;
import static com.fendatro.wanzih5.AccountCentreTest.tap;
import static com.fendatro.wanzih5.AccountCentreTest.top;
import static com.fendatro.wanzih5.AccountCentreTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Binding a phone and the real-name check, as the game asks for them and as a login answer asks. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndRealNameTest {

    /**
     * Requests recorded by this server persist through the test, so assertions on them either
     * count first or read the newest entry.
     */
    private final BackendServer server = BackendServer.start();
    /**
     * Listener callbacks in the order they arrive; comparing the whole list makes a missing, extra
     * or repeated callback fail.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        // Reset so a later login answer does not list notice buttons and open the real-name
        // notice.
        server.loginSmButtons = null;
        AccountCentreTest.closeAndForgetAccounts();
    }

    @Test
    public void bindPhoneFromTheGameSucceedsOnlyWithTheCodeSentToThatPhone() {
        MainActivity a = loggedIn();
        BindingPhoneDialog.BindPhoneListener listener = new BindingPhoneDialog.BindPhoneListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFail() {
                results.add("fail");
            }
        };
        API.getInstance().bindPhone(a, listener);
        Screen.settle();
        BindingPhoneDialog bind = top(a, BindingPhoneDialog.class);
        String phone = AccountCentreTest.phone();
        type(bind, "fendatro_account_phone", phone);
        tap(bind, "fendatro_btn_get_code");
        String code = server.lastCode(phone);
        // A code sure to differ from the one sent: if the server happened to send 123456, 654321
        // is typed instead.
        type(bind, "fendatro_et_input_code", code.equals("123456") ? "654321" : "123456");
        tap(bind, "fendatro_btn_bind_phone");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code only toasts and calls no listener; the form stays open, so the same dialog
        // is typed into again below.
        assertEquals(new ArrayList<String>(), results);

        type(bind, "fendatro_et_input_code", code);
        tap(bind, "fendatro_btn_bind_phone");
        assertEquals(Arrays.asList("success"), results);
        assertNull(shown(a, BindingPhoneDialog.class));

        // closing the form tells the game it failed
        API.getInstance().bindPhone(a, listener);
        Screen.settle();
        tap(top(a, BindingPhoneDialog.class), "fendatro_iv_close_dia");
        // The same listener is reused and results keeps accumulating, hence success followed by
        // fail.
        assertEquals(Arrays.asList("success", "fail"), results);
    }

    @Test
    public void authenticationFromTheGameGoesThroughTheNoticeToTheForm() {
        MainActivity a = loggedIn();
        String uname = SDK.getInstance().getUser().getUsername();
        API.getInstance().authentication(a, new AuthenticationDialog.AuthenticationListener() {
            @Override
            public void onSuccess(FcmData.InfoBean bean) {
                results.add("success:" + bean.getAdult());
            }

            @Override
            public void onFail() {
                results.add("fail");
            }
        });
        Screen.settle();
        AuthenticationNoticeDialogn notice = top(a, AuthenticationNoticeDialogn.class);
        String screen = Screen.describe(a);
        // The screen description is the failure message, so a missing notice shows what was on
        // screen instead.
        assertTrue(screen, screen.contains("实名"));
        tap(notice, "btn_autonym");
        AuthenticationDialog form = top(a, AuthenticationDialog.class);

        type(form, "fendatro_et_authentication", "张三");
        // A 14-digit id number is refused with a toast; the 18-digit one below is accepted.
        type(form, "fendatro_et_input_id", "11010119900101");
        tap(form, "fendatro_btn_submit");
        assertEquals("身份证号码或姓名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), results);

        type(form, "fendatro_et_input_id", "110101199001011234");
        tap(form, "fendatro_btn_submit");
        // The listener appends the bean's adult value, here 1.
        assertEquals(Arrays.asList("success:1"), results);
        assertTrue(calls.toString(), calls.contains("onAuthentication:" + uname));
        // The newest setFcm request must carry the id number exactly as typed.
        assertEquals("110101199001011234", server.requests("setFcm").get(server.requests("setFcm").size() - 1).get("idcard"));
    }

    @Test
    public void aLoginAnswerAskingForRealNameShowsTheNoticeWithTheButtonsItLists() {
        // Only the buttons named here should be visible, so btn_wait_autonym, not listed, is
        // expected to be GONE.
        server.loginSmButtons = Arrays.asList("btn_autonym", "btn_submit_logout");
        MainActivity a = loggedIn();
        // shown returns null when no such dialog is open, hence the explicit non-null check with
        // the screen dump.
        AuthenticationNoticeDialogn notice = shown(a, AuthenticationNoticeDialogn.class);
        assertTrue(Screen.describe(a), notice != null);
        assertEquals(View.GONE, Program.view(notice, "btn_wait_autonym").getVisibility());
        assertEquals(View.VISIBLE, Program.view(notice, "btn_autonym").getVisibility());
        tap(notice, "btn_submit_logout");
        // The logout button of the notice reports logout result 8 to the game and closes the
        // notice.
        assertTrue(calls.toString(), calls.contains("onLogoutResult:8"));
        assertNull(shown(a, AuthenticationNoticeDialogn.class));
    }
}
