package com.fendatro.ad;

import static org.junit.Assert.assertEquals;

import com.fendatro.advert.common.sdk.MacroGolbalParameters;
import com.fendatro.advert.common.util.Macro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Parameters the game injects end up in the ad macros; the SDK's own values keep their place. */
@RunWith(RobolectricTestRunner.class)
public class AdPamramJecterTest {

    @Before
    public void inject() {
        // the global macro table is built once, from what was injected before
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__CHANNEL__", "ch7");
        AdPamramJecter.getInstance().injectToMarcroGlobalParams(Collections.singletonMap("__AREA__", "s1"));
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__OS__", "ios");
    }

    @Test
    public void injectedParamsReplaceTheirMacros() {
        String url = new Macro().change("http://ad/r?c=__CHANNEL__&a=__AREA__",
                MacroGolbalParameters.create().get());
        assertEquals("http://ad/r?c=ch7&a=s1", url);
    }

    @Test
    public void theSdksOwnValueWinsOverAnInjectedOne() {
        assertEquals("http://ad/r?os=android",
                new Macro().change("http://ad/r?os=__OS__", MacroGolbalParameters.create().get()));
    }

    @Test
    public void theGameVersionCodeMacroCarriesTheNumericVersionCode() {
        // android:versionCode="100" android:versionName="1.0.0" in the manifest
        assertEquals("http://ad/r?v=1.0.0&c=100", new Macro().change("http://ad/r?v=__APP_VERSION__&c=__GAME_VERSION_CODE__",
                MacroGolbalParameters.create().get()));
    }
}
