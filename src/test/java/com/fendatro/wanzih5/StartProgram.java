package com.fendatro.wanzih5;

import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stand-in backend, then MainActivity launched through the manifest's Application,
 * the main looper run until the program settles, and what the screen shows printed.
 * Run it with the README's start command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        // Any value of START_LOG, even an empty one, sends the log to standard output.
        if (System.getenv("START_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendServer.start();
        // the device has granted the app its runtime permissions (no system permission screen here)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(com.fendatro.sdk.utils.Constants.PERMISSIONS);
        // Built here rather than through Screen.launch(), so there is no 450 ms wait and
        // closeAll() never destroys it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling first lets the dialogs that init opens be on screen when it is described.
        Screen.settle();
        System.out.println("==== screen ====\n" + Screen.describe(activity) + "================");
    }
}
