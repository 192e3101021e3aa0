/*
 * Callbacks that report results for initialization, login, payment, extension data, logout,
 * authentication and exit.
 */
package com.fendatro;

import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;

public interface SDKCallBack {

    void onInitResult(int ret);

    void onLoginResult(SDKUser user);

    void onPayResult(int ret);

    void onExtension(ExtensionBean bean);

    void onLogoutResult(int ret);

    void onAuthentication(SDKUser user);

    /**
     * Reports a boolean instead of an int result code.
     */
    void onExitResult(boolean isExit);

}
