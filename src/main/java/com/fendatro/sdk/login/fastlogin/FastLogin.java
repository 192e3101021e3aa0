/*
 * Starts login for the given activity by delegating to a new FastLoginImp created on each call.
 */
package com.fendatro.sdk.login.fastlogin;

import android.app.Activity;

public class FastLogin {

    public static void login(Activity activity) {
        FastLoginImp imp = new FastLoginImp();
        imp.login(activity);

    }
}
