/*
 * Lazily created singleton whose two methods forward either one key-value pair or a whole map to
 * MacroGolbalParameters.putPreParams.
 */
package com.fendatro.ad;

import com.fendatro.advert.common.sdk.MacroGolbalParameters;

import java.util.Map;

public class AdPamramJecter {

    private static AdPamramJecter instance;

    /**
     * Locks on the class before checking, so concurrent first calls create just one instance;
     * every later call also takes the lock.
     */
    public static AdPamramJecter getInstance() {
        synchronized (AdPamramJecter.class) {
            if (instance == null)
                instance = new AdPamramJecter();
        }
        return instance;
    }

    public void injectToMarcroGlobalParams(String paramKey, String paramValue) {
        MacroGolbalParameters.putPreParams(paramKey, paramValue);
    }

    public void injectToMarcroGlobalParams(Map<String, String> pramMap) {
        MacroGolbalParameters.putPreParams(pramMap);
    }

}
