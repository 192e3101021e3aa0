package com.fendatro.wanzih5;

import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static com.fendatro.wanzih5.AccountCentreTest.loggedIn;
import static com.fendatro.wanzih5.AccountCentreTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The float ball: shown after login, hidden by the game and on pause, dragged, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @After
    public void tearDown() {
        API.getInstance().setFloatViewVisible(true);
        AccountCentreTest.closeAndForgetAccounts();
    }

    static View ball() {
        return FloatView.getInstance().getContentView().findViewById(RUtils.addRInfo("id", "img_floatwindows"));
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the ball as a user does: a ball shrunk to the edge grows at the first touch, then opens the menu. */
    static void tapBall(MainActivity a) {
        View ball = ball();
        ball.performClick();
        ShadowLooper.idleMainLooper();
        if (shown(a, UserCenterDialog.class) == null) {
            touch(ball, MotionEvent.ACTION_DOWN, 1, 1);
            touch(ball, MotionEvent.ACTION_UP, 1, 1);
            ShadowLooper.idleMainLooper();
            ball.performClick();
        }
        Screen.settle();
    }

    @Test
    public void theBallShowsAfterLoginAndHidesOnPauseAndWhenTheGameHidesIt() {
        MainActivity a = loggedIn();
        Instrumentation system = new Instrumentation(); // what the system calls on the activity
        assertTrue(FloatView.getInstance().isShowing());
        assertEquals(View.VISIBLE, ball().getVisibility());
        system.callActivityOnPause(a);
        assertEquals(View.INVISIBLE, ball().getVisibility());
        system.callActivityOnResume(a);
        assertEquals(View.VISIBLE, ball().getVisibility());

        API.getInstance().hideFloatView();
        assertEquals(View.GONE, ball().getVisibility());
        system.callActivityOnPause(a);
        system.callActivityOnResume(a);
        Screen.settle();
        assertTrue(ball().getVisibility() != View.VISIBLE);
        API.getInstance().showFloatView();
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void aBallTheGameSetNotVisibleStaysHiddenAfterTheNextLogin() {
        API.getInstance().setFloatViewVisible(false);
        loggedIn();
        assertTrue(FloatView.getInstance().isShowing());
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void aDraggedBallSnapsToTheNearestEdgeAndATapOpensTheUserCentre() {
        MainActivity a = loggedIn();
        View ball = ball();
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);   // a ball shrunk at the edge grows at the first touch
        touch(ball, MotionEvent.ACTION_UP, 10, 100);
        ShadowLooper.idleMainLooper();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 160);
        assertEquals(90, place.x);
        int dropped = place.y;
        touch(ball, MotionEvent.ACTION_UP, 100, 160);
        ShadowLooper.idleMainLooper();
        // released on the left half: back to the left edge at the height it was dropped
        assertEquals(0, place.x);
        assertEquals(dropped, place.y);

        tapBall(a);
        assertTrue(Screen.describe(a), shown(a, UserCenterDialog.class) != null);
        assertEquals(View.INVISIBLE, ball.getVisibility());
    }
}
