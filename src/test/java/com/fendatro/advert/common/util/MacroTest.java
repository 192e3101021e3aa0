package com.fendatro.advert.common.util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.fendatro.advert.common.data.ReportBean;
import com.fendatro.advert.common.data.WzAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;

/** Macro replacement in ad report URLs. */
@RunWith(RobolectricTestRunner.class)
public class MacroTest {

    @Test
    public void aMacroWithoutAValueStaysInTheUrl() {
        assertEquals("http://ad/r?a=1&b=__NONE__",
                new Macro().change("http://ad/r?a=__A__&b=__NONE__", Collections.singletonMap("__A__", "1")));
    }

    @Test
    public void rightNowParamsSignTheRequestWithTheAppKeyAndTime() throws Exception {
        Macro macro = new Macro();
        WzAdParams ad = new WzAdParams();
        ad.setAdAppid("ad9");
        String url = macro.change("http://ad/r?app=__AD_APPID__&rid=__REQUEST_ID__&click=__AD_CLICK_ID__&t=__TIME__&s=__SIGN__",
                macro.putRightNowParams(new HashMap<>(), ad, new ReportBean("life1", "2"), "req1", "click1"));

        Uri uri = Uri.parse(url);
        assertEquals("ad9", uri.getQueryParameter("app"));
        assertEquals("req1", uri.getQueryParameter("rid"));
        assertEquals("click1", uri.getQueryParameter("click"));
        String time = uri.getQueryParameter("t");
        // FENDATRO_APP_KEY of the manifest
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_APP_KEY" + time).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), uri.getQueryParameter("s"));
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(time), 5d);
    }

    @Test
    public void aMacroWhoseValueIsEmptyStaysInTheUrl() {
        // an empty value decoded at runtime, as from an empty file or reply
        String empty = new String(new byte[0], StandardCharsets.UTF_8);
        assertEquals("http://ad/r?s=__SITE__",
                new Macro().change("http://ad/r?s=__SITE__", Collections.singletonMap("__SITE__", empty)));
    }
}
