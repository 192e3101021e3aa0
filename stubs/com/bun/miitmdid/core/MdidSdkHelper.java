// Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA (MIIT) OAID SDK, a vendor aar not served by any registry.
// There is no OAID service on this host, so it answers as the real SDK does on an unsupported device:
// InitSdk returns the "device not supported" code and never calls the listener (MDIDHelper turns the code
// into an empty OAID/VAID/AAID).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** 设备不支持 */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
