// Stand-in for com.zeda.crash.ZDCrash of the Zeda crash-collection SDK (private, not served by any registry).
// It collects and uploads nothing: it records the calls it gets, in order, for tests.
// Tests read them with ZDCrash.getInstance().getCalls(): "init platform=<p> sdkVersion=<v> showLog=<b>",
// "reportCrash", "setOaid <oaid>"; clearCalls() empties the list.
package com.zeda.crash;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ZDCrash {

    private static final ZDCrash INSTANCE = new ZDCrash();

    private final List<String> calls = new ArrayList<>();

    public static ZDCrash getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, CrashConfig config) {
        calls.add("init platform=" + config.platform + " sdkVersion=" + config.sdkVersion + " showLog=" + config.showLog);
    }

    public synchronized void reportCrash() {
        calls.add("reportCrash");
    }

    public synchronized void setOaid(String oaid) {
        calls.add("setOaid " + oaid);
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public synchronized void clearCalls() {
        calls.clear();
    }
}
