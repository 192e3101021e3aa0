/*
 * Turns an HTTP status code into a localized message: the resource id is looked up by name through
 * RUtils, then resolved against the SDK's Application.
 */
package com.fendatro.sdk.net.http;

import android.app.Application;

import com.fendatro.SDK;
import com.fendatro.sdk.utils.RUtils;

public class CodeAssistor {
    public static CodeAssistor build() {
        return new CodeAssistor();
    }

    public String transfer(int code) {
        Application app = SDK.getInstance().application;
        int id = 0;
        switch (code) {
            case 401:
                id = RUtils.addRInfo("string", "fendatro_callcode_401");
                break;
            case 403:
                id = RUtils.addRInfo("string", "fendatro_callcode_403");
                break;
            case 404:
                id = RUtils.addRInfo("string", "fendatro_callcode_404");
                break;
            case 405:
                id = RUtils.addRInfo("string", "fendatro_callcode_405");
                break;
        }
        // An id of 0, whether from an unmapped code such as 500 or from the lookup, returns an
        // empty string without calling getString.
        return id == 0 ? "" : app.getString(id);
    }
}
