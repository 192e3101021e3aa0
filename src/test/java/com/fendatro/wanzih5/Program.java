package com.fendatro.wanzih5;

import android.app.DialogFragment;
import android.view.View;

import com.fendatro.SDK;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the program started as a device starts it, and a user logged in through its own screens. */
public final class Program {

    private Program() {
    }

    /** Starts the program (permissions granted) up to the login dialog. */
    public static MainActivity start() {
        // The server starts before the activity launches, so the first requests at start are
        // answered.
        BackendServer.start();
        // Granted before launch, so no permission prompt stands between start and the login
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        MainActivity activity = Screen.launch(MainActivity.class);
        Screen.settle();
        return activity;
    }

    /** Starts the program and registers a new account from the login dialog's first page, which logs it in. */
    public static MainActivity startLoggedIn() {
        MainActivity activity = start();
        // a device with saved accounts opens on the login page: its 快速注册 leads to the register page
        android.widget.TextView register = view(top(activity), "fendatro_tv_registeraccount");
        // getText gives a CharSequence, so contentEquals is used rather than equals; a hidden or
        // absent link means the register page is already showing.
        if (register != null && register.getVisibility() == View.VISIBLE && "快速注册".contentEquals(register.getText())) {
            register.performClick();
            Screen.settle();
        }
        click(top(activity), "fendatro_btn_login_account");
        Screen.settle();
        // The screen dump is the failure message when no user is logged in.
        assertNotNull("logged in:\n" + Screen.describe(activity), SDK.getInstance().getUser());
        DialogFragment registered = top(activity);
        // Matched by simple class name; the success dialog appears only after a register, and its
        // enter-game button closes it.
        if (registered != null && registered.getClass().getSimpleName().equals("RegisterQuickDialog")) {
            click(registered, "fendatro_btn_entergame_afterregsuc");
            Screen.settle();
        }
        return activity;
    }

    /** The newest dialog fragment on screen, or null. */
    public static DialogFragment top(android.app.Activity activity) {
        java.util.List<DialogFragment> ds = Screen.dialogs(activity);
        // An empty list gives null rather than an exception.
        return ds.isEmpty() ? null : ds.get(ds.size() - 1);
    }

    /** The view of a dialog by its id name. */
    public static <T extends View> T view(DialogFragment dialog, String id) {
        // Ids are resolved by name at run time; findViewById returns null when the id is not in
        // this dialog's views.
        return dialog.getDialog().getWindow().getDecorView().findViewById(RUtils.addRInfo("id", id));
    }

    /** The URL the game's WebView loaded last (MainActivity loads the game URL after a login), or null. */
    public static String loadedUrl(android.app.Activity activity) {
        android.view.ViewGroup game = activity.findViewById(R.id.llGame);
        // A missing game container ends the loop at once; only the first H5X5CacheWebView child is
        // looked at.
        for (int i = 0; game != null && i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof com.u2020.sdk.x5.H5X5CacheWebView) {
                View web = ((com.u2020.sdk.x5.H5X5CacheWebView) game.getChildAt(i)).getView();
                return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
            }
        }
        return null;
    }

    /** Taps a dialog's view by its id name. */
    public static void click(DialogFragment dialog, String id) {
        View v = view(dialog, id);
        // The id is the failure message, so a wrong or missing id is named.
        assertNotNull(id, v);
        v.performClick();
    }
}
