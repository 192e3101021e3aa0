package com.fendatro.wanzih5;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: runs the main looper until the program settles, and reads what the screen shows. */
public final class Screen {

    /**
     * Controllers of every activity launch() started. The list is static, so it spans tests until
     * closeAll() empties it.
     */
    private static final List<org.robolectric.android.controller.ActivityController<?>> launched = new ArrayList<>();

    private Screen() {
    }

    /** Launches an activity as the system does (create, start, resume); closeAll() finishes it. */
    public static <T extends Activity> T launch(Class<T> type) {
        // the SDK's fast-tap guard (IsFastClickUtils: real time, shared by login and pay) outlives a test:
        // a start right after another test's tap would drop its login as a double tap
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees it. The launch then goes on
            // without the full wait.
            Thread.currentThread().interrupt();
        }
        // setup() runs create, start, postCreate, resume and visible in that order.
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type).setup();
        launched.add(c);
        return c.get();
    }

    /** Pauses, stops and destroys every activity launch() started, as leaving the program does. */
    public static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : launched) {
            c.pause().stop().destroy();
        }
        // Cleared so a second closeAll() does not take the same activities through destroy again.
        launched.clear();
        // Runs the tasks posted during teardown, so they do not run inside the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (with its delayed tasks) until nothing is left, waiting for HTTP answers in between. */
    public static void settle() {
        // Forty rounds of at least 50 ms each give HTTP threads about 2 s of real time to answer
        // and post back to the looper.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper();
            // From round five on, an idle looper has its clock moved 3 s so delayed tasks fire.
            // Idle from round 5 to 39 moves it 35 × 3 = 105 s.
            if (ShadowLooper.shadowMainLooper().isIdle() && i > 4) {
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            }
        }
    }

    /** The visible dialog fragments of the activity, the newest last. */
    public static List<DialogFragment> dialogs(Activity activity) {
        List<DialogFragment> out = new ArrayList<>();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Fragments whose dialog is missing or hidden are left out. "Newest last" rests on the
            // fragment manager's order.
            if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                out.add((DialogFragment) f);
            }
        }
        return out;
    }

    /** What the newest dialog shows: its texts, fields (hint) and buttons, one a line. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        List<DialogFragment> ds = dialogs(activity);
        if (!ds.isEmpty()) {
            DialogFragment top = ds.get(ds.size() - 1);
            sb.append("dialog ").append(top.getClass().getSimpleName()).append('\n');
            texts(top.getDialog().getWindow().getDecorView(), sb);
        } else {
            // Falls back to a dialog shown without a fragment, then to the activity's own views.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                sb.append("dialog ").append(d.getClass().getSimpleName()).append('\n');
                texts(d.getWindow().getDecorView(), sb);
            } else {
                sb.append("activity ").append(activity.getClass().getSimpleName()).append('\n');
                texts(activity.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree too.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            sb.append("  field: ").append(((EditText) v).getHint()).append(" = ").append(((EditText) v).getText()).append('\n');
        } else if (v instanceof Button) {
            sb.append("  button: ").append(((Button) v).getText()).append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  text: ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }
}
