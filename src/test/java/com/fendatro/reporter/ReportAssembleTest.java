package com.fendatro.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The Builder's rules for the reporter's timing and batch settings. */
@RunWith(RobolectricTestRunner.class)
public class ReportAssembleTest {

    private static final long S = TimeUnit.SECONDS.toMillis(1);

    @Test
    public void aMemoryCacheTimeUnderTenSecondsSkipsTheMemoryCache() {
        assertTrue(new ReportAssemble.Builder().setMemoryCacheTime(9 * S).build().skipMemoryCache());
    }

    @Test
    public void aMemoryCacheTimeLongerThanThePollingIntervalStretchesTheInterval() {
        ReportAssemble a = new ReportAssemble.Builder().setMemoryCacheTime(45 * S).build();
        assertEquals(45 * S, a.getInternalTime());
        assertFalse(a.skipMemoryCache());
    }

    @Test
    public void aPollingIntervalShorterThanTheMemoryCacheTimeIsRaisedToIt() {
        ReportAssemble a = new ReportAssemble.Builder().setMemoryCacheTime(20 * S).setInternalTime(12 * S).build();
        assertEquals(20 * S, a.getInternalTime());
    }

    @Test
    public void nonPositiveCountsAndIntervalsKeepTheDefaults() {
        ReportAssemble def = new ReportAssemble.Builder().build();
        ReportAssemble a = new ReportAssemble.Builder().setOverloadNumbers(0).setUploadNumbers(-1)
                .setAppsInfoInternalTime(0).setCustomerAndMsgCenterTime(-5).build();
        assertEquals(def.getOverloadNumbers(), a.getOverloadNumbers());
        assertEquals(def.getUploadNumbers(), a.getUploadNumbers());
        assertEquals(def.getAppsInfoInternalTime(), a.getAppsInfoInternalTime());
        assertEquals(def.getCustomerAndMsgCenterTime(), a.getCustomerAndMsgCenterTime());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativeDurationIsRefused() {
        new ReportAssemble.Builder().setSessionTime(-1);
    }

    @Test
    public void aCopiedConfigurationKeepsTheCustomerAndMessageReports() {
        ReportAssemble a = new ReportAssemble.Builder().build();
        a.setUseCustom(true);
        a.setUseMsg(true);
        ReportAssemble copy = a.newBuilder().setInternalTime(40 * S).build();
        assertTrue(copy.isUseCustom());
        assertTrue(copy.isUseMsg());
    }
}
