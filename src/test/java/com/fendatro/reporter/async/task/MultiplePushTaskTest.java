package com.fendatro.reporter.async.task;

import static org.junit.Assert.assertEquals;

import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.standin.BackendServer;
import com.fendatro.wanzih5.Program;
import com.fendatro.wanzih5.Screen;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The batch push of the reporter's memory cache, on the reporter the program sets up. */
@RunWith(RobolectricTestRunner.class)
public class MultiplePushTaskTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.down = false;
        IntervalTask.CACHE.clear();
        Screen.closeAll();
    }

    @Test
    public void aBatchThatFailedToSendGoesWithTheNextPush() throws Exception {
        Program.start();
        UrlConfig urls = TaskMaker.getInstance().getReportAssemble().getUrlConfig();
        Reporter.reSetUrl(UrlConfig.createUriConfig("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/sdk/events",
                urls.getHeartUrl(), urls.getCustomerAndMsgUrl(), urls.getAppsInfoUrl()));
        int sent;
        try {
            IntervalTask.CACHE.add(Collections.singletonMap("click_id", "651"));
            server.down = true;
            new MultiplePushTask(new AtomicInteger(1)).run();
            server.down = false;
            sent = server.requests("events").size();
            new MultiplePushTask(new AtomicInteger(1)).run();
        } finally {
            Reporter.reSetUrl(urls);
        }
        List<Map<String, String>> events = server.requests("events");
        assertEquals(sent + 1, events.size());
        assertEquals("651", new JSONArray(events.get(sent).get("data")).getJSONObject(0).getString("click_id"));
    }
}
