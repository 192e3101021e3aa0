// Stand-in for com.bytedance.hume.readapk.HumeSDK (ByteDance "Hume" sub-channel reader, vendor aar).
// The real one reads the sub-channel id written into the APK signing block of split packages; this
// build writes none, so there is no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
