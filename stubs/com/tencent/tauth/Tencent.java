// Stand-in for the Tencent QQ/WeChat sign-in SDK (only the members OauthCheckUtil calls).
// It signs nobody in: every login answers "cancelled", unless a test first calls
// Tencent.setSignedIn(loginType, openId) (loginType 258 = QQ, any other value = WeChat);
// setSignedIn(0, null) or logout() returns it to "not signed in".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private static int signedInType;
    private static String signedInOpenId;

    public interface LoginListener {
        void onComplete(int loginType, String openId);

        void onCancel();
    }

    /** Test-only: the next logins answer with this user. */
    public static void setSignedIn(int loginType, String openId) {
        signedInType = loginType;
        signedInOpenId = openId;
    }

    private Tencent() {}

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, LoginListener listener) {
        if (signedInOpenId != null && signedInOpenId.length() > 0) {
            listener.onComplete(signedInType, signedInOpenId);
        } else {
            listener.onCancel();
        }
    }

    public void logout(Context context) {
        signedInOpenId = null;
    }

    /** The stand-in opens no screen, so no activity result is ever its own. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, LoginListener listener) {
        return false;
    }
}
