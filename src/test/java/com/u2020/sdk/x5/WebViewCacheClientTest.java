package com.u2020.sdk.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;
import com.u2020.sdk.x5.cache.WebViewCacheInterceptorInst;
import com.u2020.sdk.x5.core.config.CacheConfig;
import com.u2020.sdk.x5.core.config.CachePolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The X5 cache decisions: which requests the page's WebView gets from the cache and which go to the network. */
@RunWith(RobolectricTestRunner.class)
public class WebViewCacheClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Counts requests per path. getPath drops the query, so "/game/app.js?v=1" is counted under
     * "/game/app.js".
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private Application app;
    private Object programs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts each test with no interceptor and keeps the program's one for tearDown to put
        // back.
        programs = resetInterceptor(null);
        // Port 0 lets the system pick a free port, and base reads that port back once the server
        // runs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            if (path.startsWith("/empty")) {
                // A 204 with length -1 sends no body, which gives the non-200 answer the last test
                // needs.
                ex.sendResponseHeaders(204, -1);
            } else {
                byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        resetInterceptor(programs);
    }

    /**
     * The interceptor is a process-wide singleton that the program inits once: each test starts before an init
     * of its own and puts the program's back.
     */
    private static Object resetInterceptor(Object to) throws Exception {
        // The singleton's field is reached by its name "instance", so renaming it breaks every
        // test here.
        Field f = WebViewCacheInterceptorInst.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object was = f.get(null);
        f.set(null, to);
        return was;
    }

    /**
     * Each init writes its cache under this test's own temporary folder, so no test sees another's
     * cached files.
     */
    private void init(CachePolicy policy) {
        WebViewCacheInterceptorInst.getInstance().init(new CacheConfig.Builder(app)
                .setCacheDir(tmp.getRoot()).setCachePolicy(policy));
    }

    private int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static String read(WebResourceResponse r) throws Exception {
        InputStream in = r.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        // The server encodes bodies as UTF-8, so they are decoded the same way here.
        return out.toString("UTF-8");
    }

    @Test
    public void theGameWebViewFetchesAStaticFileOnceAndServesItAgainFromTheCache() throws Exception {
        init(CachePolicy.FORCE);
        WebViewClient client = new H5X5CacheWebView(app).getWebViewClient();

        WebResourceResponse first = client.shouldInterceptRequest(null, get(base + "/game/app.js?v=1"));
        assertEquals("body of /game/app.js", read(first));
        WebResourceResponse second = client.shouldInterceptRequest(null, get(base + "/game/app.js?v=1"));
        assertEquals("body of /game/app.js", read(second));
        // Two requests and only one hit, so the second answer came from the cache.
        assertEquals(1, hits("/game/app.js"));
    }

    @Test
    public void htmlPagesAreLeftToTheWebView() {
        init(CachePolicy.FORCE);
        assertNull(new WebViewCacheClient().shouldInterceptRequest(null, base + "/game/index.html"));
        // Zero hits means the client asked nothing of the server for the page.
        assertEquals(0, hits("/game/index.html"));
    }

    @Test
    public void normalPolicyInterceptsNothing() {
        init(CachePolicy.NORMAL);
        assertNull(new WebViewCacheClient().shouldInterceptRequest(null, base + "/game/app.js"));
        assertEquals(0, hits("/game/app.js"));
    }

    @Test
    public void beforeInitNothingIsIntercepted() {
        assertNull(new WebViewCacheClient().shouldInterceptRequest(null, base + "/game/app.js"));
        assertEquals(0, hits("/game/app.js"));
    }

    @Test
    public void anAnswerOtherThan200IsLeftToTheWebViewAndNotCached() {
        init(CachePolicy.FORCE);
        WebViewCacheClient client = new WebViewCacheClient();
        assertNull(client.shouldInterceptRequest(null, base + "/empty/app.css"));
        assertNull(client.shouldInterceptRequest(null, base + "/empty/app.css"));
        // Two hits mean each 204 went to the network again, so nothing was stored.
        assertEquals(2, hits("/empty/app.css"));
    }
}
