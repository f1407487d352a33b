/*
 * Robolectric tests of the request builders against a MockWebServer on 127.0.0.1. They cover query
 * and form encoding, the MD5 sign header, every sync and async result method, error reporting, the
 * GET cache with its stale fallback, and that an unset url or params sends nothing. Each test gets
 * a fresh server and enqueues one canned response per request it expects, served in enqueue order.
 * The GET cache is static and outlives a test, but each new server usually gets a new port, so
 * cached urls from earlier tests are not hit.
 */
package main.opalyer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import main.opalyer.network.OrgOkhttp.WebFac.DefaultHttp;
import main.opalyer.network.OrgOkhttp.WebFac.ImpOrgWebBase;
import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.network.data.DResult;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private static final String FAILED = "onFailed";
    /**
     * Status 1 and msg ok, which the parsing assertions check.
     */
    private static final String BODY = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"code\":\"c1\"}}";
    /** MD5 of "plat_name=%E8%B5%A4+%E9%9C%84" followed by the express "a=1" */
    private static final String SIGN = "b103bd306fdd175aa4f65bd392378ced";

    private MockWebServer server;
    private String url;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = server.url("/p").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static HashMap<String, String> params(String platName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("plat_name", platName);
        return map;
    }

    private ImpOrgWebBase get(String platName) {
        // A new builder on every call because builders hold state; the express a=1 is appended to
        // the encoded params before hashing.
        return new DefaultHttp().createGet().url(url).setExpress("a=1").setParam(params(platName));
    }

    private ImpOrgWebBase post() {
        return new DefaultHttp().createPost().url(url).setExpress("a=1").setParam(params("赤 霄"));
    }

    /**
     * Turns a listener callback into a value: success completes with the result, failure with the
     * FAILED marker. If no callback comes, get throws a TimeoutException after 10 seconds.
     */
    private static <T> Object async(Consumer<OrgWebOnListener<T>> call) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.accept(new OrgWebOnListener<T>() {
            @Override
            public void onSuccess(T t) {
                result.complete(t);
            }

            @Override
            public void onFailed(Object o) {
                result.complete(FAILED);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getCarriesEncodedParamsAndSignAndAnswersEachWay() throws Exception {
        // Four responses for the four requests below. Each request uses a different plat_name, so
        // its url differs and the GET cache cannot answer it.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(BODY));
        }
        assertEquals(BODY, get("赤 霄").getResultSynBeString());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The space is form-encoded as +, and each of the two characters becomes three
        // percent-escaped UTF-8 bytes.
        assertEquals("/p?plat_name=%E8%B5%A4+%E9%9C%84", request.getPath());
        // Same SIGN as the POST test, because both sign the same encoded string plus a=1.
        assertEquals(SIGN, request.getHeader("sign"));

        DResult dr = get("b").getResultSyn();
        assertEquals(1, dr.status);
        assertEquals("ok", dr.msg);
        assertEquals(BODY, get("c").getOkHttpResponse().body().string());
        assertEquals(BODY, HttpLayerTest.<String>async(l -> get("d").executeGetS(l)));
    }

    @Test
    public void asyncCallsReportFailures() throws Exception {
        server.enqueue(new MockResponse().setBody(BODY));
        // The first response serves execute, and the 500 makes executeGetS report a failure
        // instead of delivering a body.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("ok", ((DResult) HttpLayerTest.<DResult>async(l -> get("a").execute(l))).msg);
        assertEquals(FAILED, HttpLayerTest.<String>async(l -> get("b").executeGetS(l)));
        // With the server shut down the connection is refused, which reaches onFailure.
        server.shutdown();
        assertEquals(FAILED, HttpLayerTest.<DResult>async(l -> get("c").execute(l)));
    }

    @Test
    public void repeatedGetIsCachedAndStaleCacheServesWhenServerIsGone() throws Exception {
        server.enqueue(new MockResponse().setBody(BODY));
        assertEquals(BODY, get("cached").getResultSynBeString());
        // The second identical GET is answered from the cache, so only one request reaches the
        // server.
        assertEquals(BODY, get("cached").getResultSynBeString());
        assertEquals(1, server.getRequestCount());

        // Moving the clock an hour ahead ages the entry past 60 seconds. With the server down, the
        // GET still returns the body, so it falls back to the cache entry whatever its age.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        server.shutdown();
        assertEquals(BODY, get("cached").getResultSynBeString());
        // A url that was never cached, with no server, gives null from getResultSyn.
        assertNull(get("never").getResultSyn());
    }

    @Test
    public void postSendsFormWithSignAndIsNeverCached() throws Exception {
        // Four successes followed by a 500. Five requests in all shows that no POST was answered
        // from a cache.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(BODY));
        }
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(BODY, post().getResultSynBeString());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // Decoding the body before comparing keeps the check independent of FormBody's exact
        // escaping.
        assertEquals("plat_name=赤 霄", URLDecoder.decode(request.getBody().readUtf8(), "UTF-8"));
        assertEquals(SIGN, request.getHeader("sign"));

        assertEquals("ok", post().getResultSyn().msg);
        assertEquals(BODY, post().getOkHttpResponse().body().string());
        assertEquals("ok", ((DResult) HttpLayerTest.<DResult>async(l -> post().execute(l))).msg);
        // The fifth response, status 500, makes executeGetS report a failure.
        assertEquals(FAILED, HttpLayerTest.<String>async(l -> post().executeGetS(l)));
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void unsetUrlOrParamsSendNothing() throws Exception {
        DefaultHttp http = new DefaultHttp();
        // A missing url gives an empty string, missing params give null from getResultSyn, and
        // with neither set the Response is null; none of these reach the server.
        assertEquals("", http.createGet().setParam(params("a")).getResultSynBeString());
        assertNull(http.createGet().url(url).getResultSyn());
        assertNull(http.createGet().getOkHttpResponse());
        assertEquals("", http.createPost().setParam(params("a")).getResultSynBeString());
        assertNull(http.createPost().url(url).getOkHttpResponse());
        assertEquals(0, server.getRequestCount());
    }
}
