// Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA (MIIT) OAID SDK, a vendor aar not served by any registry.
// There is no OAID service on this host, so it answers as the real SDK does on an unsupported device:
// InitSdk returns the "device not supported" code and never calls the listener (MDIDHelper turns the code
// into an empty OAID/VAID/AAID). A test may hand a device id through `oaid`: InitSdk then answers as on a
// supported device, calling the listener with that id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** 设备不支持 */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /** Test switch: the device's OAID, or null for an unsupported device. */
    public static volatile String oaid;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String id = oaid;
        if (id == null) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        });
        return 0;
    }
}
