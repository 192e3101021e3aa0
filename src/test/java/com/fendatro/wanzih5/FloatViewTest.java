package com.fendatro.wanzih5;

import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.standin.BackendServer;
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
        BackendServer.start().initOverrides.remove("config");
        BaseInfo.isCustomShow = false;
        AccountCentreTest.closeAndForgetAccounts();
    }

    /**
     * The ball's image inside the float window's content view. Its id is looked up by type and
     * name through RUtils.addRInfo.
     */
    static View ball() {
        return FloatView.getInstance().getContentView().findViewById(RUtils.addRInfo("id", "img_floatwindows"));
    }

    /** A ball shrunk at the edge grows at the first touch. */
    private static void grow(View ball) {
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_UP, 10, 100);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The down time, event time and meta state are all 0. The x and y are relative to the view
     * that receives the event.
     */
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
        // The user centre dialog opens through posted work, so the test waits until everything has
        // settled.
        Screen.settle();
    }

    @Test
    public void theBallShowsAfterLoginAndHidesOnPauseAndWhenTheGameHidesIt() {
        MainActivity a = loggedIn();
        // Drives pause and resume directly, so no full activity lifecycle is needed.
        Instrumentation system = new Instrumentation(); // what the system calls on the activity
        assertTrue(FloatView.getInstance().isShowing());
        assertEquals(View.VISIBLE, ball().getVisibility());
        system.callActivityOnPause(a);
        // A pause hides the ball with INVISIBLE. A game hide uses GONE.
        assertEquals(View.INVISIBLE, ball().getVisibility());
        system.callActivityOnResume(a);
        assertEquals(View.VISIBLE, ball().getVisibility());

        API.getInstance().hideFloatView();
        assertEquals(View.GONE, ball().getVisibility());
        // A pause and resume must not bring back a ball the game hid. Only showFloatView does
        // that.
        system.callActivityOnPause(a);
        system.callActivityOnResume(a);
        Screen.settle();
        assertTrue(ball().getVisibility() != View.VISIBLE);
        API.getInstance().showFloatView();
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void aBallTheGameSetNotVisibleStaysHiddenAfterTheNextLogin() {
        // This is set before the login, which is when the ball is first shown. The window opens,
        // but the ball inside it stays GONE.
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
        // Grown first, so the drag below moves a full-size ball, not one shrunk at the edge.
        grow(ball);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 160);
        // The finger moved from x 10 to 100, so the window follows by 90 from the left edge at 0.
        // The y offset is not asserted, because it starts from wherever the window sat.
        assertEquals(90, place.x);
        int dropped = place.y;
        // Released at x 100, on the left half, so the ball goes back to x 0.
        touch(ball, MotionEvent.ACTION_UP, 100, 160);
        ShadowLooper.idleMainLooper();
        // released on the left half: back to the left edge at the height it was dropped
        assertEquals(0, place.x);
        assertEquals(dropped, place.y);

        tapBall(a);
        assertTrue(Screen.describe(a), shown(a, UserCenterDialog.class) != null);
        // The ball is hidden while the user centre is open.
        assertEquals(View.INVISIBLE, ball.getVisibility());
    }

    @Test
    public void aBallAtTheRightEdgeIsDraggedFromWhereItIs() {
        MainActivity a = loggedIn();
        View ball = ball();
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
        grow(ball);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        // A move of 290 to the right, released on the right half, so the ball snaps to the right
        // edge.
        touch(ball, MotionEvent.ACTION_MOVE, 300, 100);
        // The window must be laid out before its width is read for the right-edge position.
        ShadowLooper.idleMainLooper();                   // drawn where it was moved
        touch(ball, MotionEvent.ACTION_UP, 300, 100);
        ShadowLooper.idleMainLooper();
        // The right edge is the screen width minus the window width, so the whole ball stays on
        // screen.
        int right = (int) RUtils.getScreenWidth(a) - ball.getRootView().getWidth();
        assertEquals(right, place.x);
        // dragged again, 20 to the left: it follows the finger from where it sits
        touch(ball, MotionEvent.ACTION_DOWN, 300, 100);
        // The offset is taken from the new DOWN at 300, not from the first drag's DOWN at 10. The
        // result is right - 20.
        touch(ball, MotionEvent.ACTION_MOVE, 280, 100);
        assertEquals(right - 20, place.x);
    }

    @Test
    public void aRedDotOnTheBigBallKeepsItBigWhenTheBallIsRedrawn() {
        MainActivity a = loggedIn();
        View ball = ball();
        // Only a DOWN is sent. The grow already happens on it.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);   // a ball shrunk at the edge grows at the first touch
        ShadowLooper.idleMainLooper();
        // the poll finds a new customer-service reply, then the red-packet logo download redraws the ball (HBManager)
        EventBus.getDefault().post(new RedDotInFloatViewEvent(true, new CustomRedDotEvent(true), new MsgRedDotEvent(false)));
        ShadowLooper.idleMainLooper();
        // The redraw must not shrink the ball while the red dot shows. The width stays at 50 dp.
        FloatView.getInstance().sethongbao();
        assertEquals(RUtils.dip2px(a, 50), ball.getLayoutParams().width);
        assertEquals(View.VISIBLE, FloatView.getInstance().getContentView().findViewById(RUtils.addRInfo("id", "img_reddot")).getVisibility());
    }

    @Test
    public void resumingTheGameLeavesNoTimerThreadRunning() throws Exception {
        MainActivity a = loggedIn();
        Instrumentation system = new Instrumentation();
        // A snapshot of the threads before the pauses, so only threads started by them are
        // counted.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Three pause and resume cycles, so that each resume starting a timer without the last one
        // ending would show up.
        for (int i = 0; i < 3; i++) {
            system.callActivityOnPause(a);
            system.callActivityOnResume(a);
        }
        // The sleep gives cancelled timers time to end their threads before the count.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        long timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.isAlive() && t.getName().startsWith("Timer-")).count();
        assertEquals(0, timers);
    }

    @Test
    public void anUnreadNoticeShowsTheRedDotOnTheBallAtLoginWithOnlyCustomerServiceOn() {
        BackendServer server = BackendServer.start();
        // The init config override applies to this login and the next one. tearDown removes it.
        server.initOverrides.put("config", AccountCentreTest.map("sCus", 1, "mCus", 0));
        MainActivity a = loggedIn();
        String uname = SDK.getInstance().getUser().getUsername();
        // The test logs out so that the next login reads the notice file written below.
        API.getInstance().logout(a);
        Screen.settle();
        // the account has a notice left unread from an earlier session
        MaxIdAccount account = new MaxIdAccount();
        account.setAccount(uname);
        account.setMaxIdWraper(new MaxIdAccount.MaxIdWraper("1", true));
        // The file must be written before the login, since the login reads it to decide on the red
        // dot.
        MaxIdFileUtil.putMax_id(a, java.util.Collections.singletonList(account));
        AccountCentreTest.login(a, uname, server.password(uname));
        assertEquals(View.VISIBLE, FloatView.getInstance().getContentView().findViewById(RUtils.addRInfo("id", "img_reddot")).getVisibility());
    }
}
