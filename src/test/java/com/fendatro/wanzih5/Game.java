package com.fendatro.wanzih5;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fendatro.sdk.webview.js.WebJs;
import com.u2020.sdk.x5.H5X5CacheWebView;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the game's WebView as the page sees it, and the page's calls into the h5And bridge. */
public final class Game {

    private Game() {
    }

    /** The game's X5 WebView, above the background picture. */
    public static H5X5CacheWebView view(Activity activity) {
        // The WebView is taken to be the last child of llGame, added after the background picture.
        FrameLayout game = activity.findViewById(R.id.llGame);
        return (H5X5CacheWebView) game.getChildAt(game.getChildCount() - 1);
    }

    /** The system WebView the X5 WebView wraps here (Robolectric shadows it). */
    public static WebView page(Activity activity) {
        // With Robolectric, the X5 view's getView is the system WebView that it wraps.
        return (WebView) view(activity).getView();
    }

    /** The last URL the game's WebView was told to load (the game page, or a javascript: callback). */
    public static String loaded(Activity activity) {
        return shadowOf(page(activity)).getLastLoadedUrl();
    }

    /** The object a WebView registered as "h5And". */
    public static WebJs bridge(WebView page) {
        WebJs js = (WebJs) shadowOf(page).getJavascriptInterface("h5And");
        assertNotNull("h5And registered", js);
        return js;
    }

    /** Runs a page's call on a thread of its own, as the JS engine calls the bridge, then lets the program settle. */
    public static void fromJs(Runnable call) {
        // A one-slot array carries the thread's exception out of the lambda, which can only
        // capture effectively final locals.
        final Throwable[] failed = new Throwable[1];
        Thread t = new Thread(call, "JavaBridge");
        // An exception in the call lands in the array instead of only ending the thread.
        t.setUncaughtExceptionHandler((thread, e) -> failed[0] = e);
        t.start();
        try {
            // join returns after 10 s even if the call is still running. Such a call is then not
            // reported as failing.
            t.join(10000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // The call's exception is kept as the cause, so its stack trace shows in the failure.
        if (failed[0] != null) throw new AssertionError("the bridge call threw", failed[0]);
        // Bridge calls post their work to the main thread, so the test waits until that work has
        // run.
        Screen.settle();
    }
}
