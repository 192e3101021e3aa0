package com.fendatro.wanzih5;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fendatro.MainActivityCallback;
import com.fendatro.SDK;
import com.fendatro.sdk.dialog.ExitDiglog;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaving the game with the back key, and the game activity's lifecycle handed on to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndLifecycleTest {

    private boolean recording;

    @After
    public void tearDown() {
        // The recorder stays installed on the SDK singleton, so this stops it from recording later
        // tests.
        recording = false;
        Screen.closeAll();
    }

    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.settle();
    }

    @Test
    public void backKeyAsksBeforeLeavingAndCancelKeepsTheGame() {
        MainActivity activity = Program.startLoggedIn();

        pressBack(activity);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals("退出提示", shadowOf(ask).getTitle().toString());
        assertEquals("继续退出", ask.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消退出 (继续退出 ends the process)
        Screen.settle();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withTheExitDialogSettingBackOpensTheSdkExitDialogWhichClosesTheGame() {
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // The exit-dialog setting is put in place before the start.
        meta.putBoolean("FENDATRO_EXITDIALOG", true);
        MainActivity activity = Program.startLoggedIn();

        pressBack(activity);

        DialogFragment exit = Program.top(activity);
        assertTrue(Screen.describe(activity), exit instanceof ExitDiglog);
        exit.getView().findViewById(com.fendatro.sdk.utils.RUtils.addRInfo("id", "fendatro_exit_sure")).performClick();
        Screen.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachLifecycleCallbackReachesTheSdkAndRotationSetsTheLoadingPicture() {
        List<String> calls = new ArrayList<>();
        SDK.getInstance().setActivityCallback((MainActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainActivityCallback.class}, (proxy, method, args) -> {
                    // Object's own methods are answered by the proxy itself. Returning null for
                    // hashCode would throw NullPointerException when unboxed to int.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder";
                    }
                    if (recording) calls.add(method.getName());
                    return null;
                }));
        recording = true;
        MainActivity activity = Program.startLoggedIn();
        // containsAll is used because the start may make other calls besides these three.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("onCreate", "onStart", "onResume")));
        // The list is cleared so it holds only the steps below, in order.
        calls.clear();

        Instrumentation system = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnRestart(activity);
        system.callActivityOnStart(activity);
        system.callActivityOnResume(activity);
        system.callActivityOnNewIntent(activity, new Intent());
        system.callActivityOnSaveInstanceState(activity, new Bundle());
        shadowOf(activity).callOnActivityResult(4321, 0, null);
        activity.onWindowFocusChanged(true);
        // The landscape qualifier is applied before onConfigurationChanged, so the activity reads
        // the landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(R.drawable.loadingbg_land, shadowOf(Game.view(activity).getBackground()).getCreatedFromResId());
        // Closing the activity adds the final onPause, onStop and onDestroy to the list.
        Screen.closeAll();

        // The exact order is checked, so a callback that is missing, duplicated or out of place
        // fails.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onSaveInstanceState", "onActivityResult", "onWindowFocusChanged", "onConfigurationChanged",
                "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void anExitDialogOpenedWithAListenerTellsItTheExitWhenConfirmed() {
        MainActivity activity = Program.start();
        List<Integer> told = new ArrayList<>();
        // The listener receives the exit value when the user confirms.
        new ExitDiglog(told::add).show(activity.getFragmentManager(), "exitDiglog");
        Screen.settle();
        Program.top(activity).getView().findViewById(com.fendatro.sdk.utils.RUtils.addRInfo("id", "fendatro_exit_sure")).performClick();
        Screen.settle();
        // The listener is told exactly once, with 34.
        assertEquals(Arrays.asList(34), told);
        assertTrue(activity.isFinishing());
    }
}
