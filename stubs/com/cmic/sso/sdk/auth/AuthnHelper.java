// Stand-in for the China Mobile one-key (carrier) login SDK (only the members PhoneCheckUtil calls).
// It hands out no phone token: every login answers resultCode "200020" (user cancelled), unless a test
// first calls AuthnHelper.setToken("...") — then it answers resultCode "103000" with that token.
// setToken(null) returns it to "not signed in".
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    private static String token;
    private static AuthnHelper instance;

    public interface TokenListener {
        void onGetTokenComplete(JSONObject jsonObject);
    }

    /** Test-only: the next logins answer with this token. */
    public static void setToken(String testToken) {
        token = testToken;
    }

    private AuthnHelper() {}

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /**
     * This answers at once on the caller's thread, while the real SDK answers later, after its
     * network call.
     */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        JSONObject json = new JSONObject();
        try {
            if (token != null && token.length() > 0) {
                json.put("resultCode", "103000");
                json.put("token", token);
            } else {
                json.put("resultCode", "200020");
                json.put("resultDesc", "用户取消登录");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onGetTokenComplete(json);
    }
}
