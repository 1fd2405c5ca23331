/*
 * Runs Business.asyncRequest against an HttpServer on a loopback port chosen at start. Before each
 * test the server's url goes into the system property that ThingApiParams.CLOUD_URL_PROPERTY
 * names, and it is cleared after. The handler counts requests and keeps the last query string. It
 * answers the greeting api with a success body that echoes the posted name, and every other api
 * with an error body. Each test hands an Outcome to Business and blocks in Outcome.await until a
 * callback lands. The session test also uses the counter to show that a refused call never reaches
 * the server.
 */
package com.calverex.smart.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Business call goes to the cloud that the thing.cloud.url setting names (here a small server on
 * loopback) and its answer comes back parsed on the main thread; a cloud error and a missing
 * session end in onFailure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessCloudTest {

    /**
     * Result type for the greeting call: its one property matches the "greeting" key inside
     * "result", which the success test expects to read back as "hello joe".
     */
    public static class Greeting {
        private String greeting;

        public String getGreeting() {
            return greeting;
        }

        public void setGreeting(String greeting) {
            this.greeting = greeting;
        }
    }

    private HttpServer server;
    /**
     * Atomic because the handler runs on the server's own thread while the test thread reads the
     * count.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicReference<String> lastQuery = new AtomicReference<>();

    @Before
    public void startCloud() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back later; a backlog of
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api.json", exchange -> {
            requests.incrementAndGet();
            // Kept so a test can check which api and version went out in the query.
            lastQuery.set(exchange.getRequestURI().getQuery());
            // The body is read whole and url-decoded, so any percent-encoding is undone before the
            // name is searched for.
            String body = URLDecoder.decode(read(exchange), "UTF-8");
            String answer;
            if (exchange.getRequestURI().getQuery().contains("a=test.greeting.get")) {
                // The leading greedy .* makes the last "name" value win; if the body has no "name"
                // key, replaceAll leaves the body unchanged and the whole body ends up in the
                // greeting.
                String name = body.replaceAll(".*\"name\":\"([^\"]*)\".*", "$1");
                answer = "{\"success\":true,\"status\":\"ok\",\"t\":1,\"result\":{\"greeting\":\"hello " + name + "\"}}";
            } else {
                answer = "{\"success\":false,\"status\":\"error\",\"t\":1,\"errorCode\":\"NO_SUCH_API\",\"errorMsg\":\"unknown api\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Sending the exact length first makes the response a fixed-length body rather than a
            // chunked one.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The property is set only after start, so the url carries the port that was actually
        // bound.
        System.setProperty(ThingApiParams.CLOUD_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api.json");
    }

    @After
    public void stopCloud() {
        // Clearing the property keeps later tests from sending calls to a stopped server.
        System.clearProperty(ThingApiParams.CLOUD_URL_PROPERTY);
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Copies the request body in 1 KB chunks until read returns -1, then decodes it as UTF-8.
     */
    private static String read(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Records whichever callback arrives. The fields are volatile so that values written by the
     * callback's thread are seen by the polling test thread.
     */
    private static class Outcome<T> implements Business.ResultListener<T> {
        volatile boolean done;
        volatile boolean success;
        volatile T result;
        volatile BusinessResponse response;

        @Override
        public void onSuccess(BusinessResponse bizResponse, T result, String apiName) {
            this.response = bizResponse;
            this.result = result;
            this.success = true;
            this.done = true;
        }

        @Override
        public void onFailure(BusinessResponse bizResponse, T result, String apiName) {
            this.response = bizResponse;
            this.done = true;
        }

        /**
         * Polls for up to 10 seconds. Each round idles the main looper so posted callbacks run,
         * then sleeps 10 ms so the server thread can answer. If time runs out, it fails with "no
         * answer".
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
        }
    }

    @Test
    public void requestIsAnsweredByTheConfiguredCloud() throws Exception {
        ThingApiParams params = new ThingApiParams("test.greeting.get", "1.0");
        // With no session required, the call goes out whatever session state is set.
        params.setSessionRequire(false);
        params.putPostData("name", "joe");
        Outcome<Greeting> outcome = new Outcome<>();
        new Business().asyncRequest(params, Greeting.class, outcome);
        outcome.await();

        assertTrue(outcome.success);
        assertNotNull(outcome.result);
        assertEquals("hello joe", outcome.result.getGreeting());
        // The query string doubles as the failure message, so a mismatch shows what was sent.
        assertTrue(lastQuery.get(), lastQuery.get().contains("v=1.0"));
    }

    @Test
    public void cloudErrorEndsInFailure() throws Exception {
        ThingApiParams params = new ThingApiParams("test.unknown", "1.0");
        params.setSessionRequire(false);
        Outcome<Greeting> outcome = new Outcome<>();
        new Business().asyncRequest(params, Greeting.class, outcome);
        outcome.await();

        assertTrue(!outcome.success);
        // The errorCode from the server's error body reaches the listener through the response.
        assertEquals("NO_SUCH_API", outcome.response.getErrorCode());
    }

    @Test
    public void callNeedingSessionFailsWithoutOneAndSendsNothing() throws Exception {
        // Clearing the session first keeps the test from depending on a session left behind by
        // another test.
        ThingApiParams.setSession(null, null);
        ThingApiParams params = new ThingApiParams("test.greeting.get", "1.0");
        params.setSessionRequire(true);
        Outcome<Greeting> outcome = new Outcome<>();
        new Business().asyncRequest(params, Greeting.class, outcome);
        outcome.await();

        assertTrue(!outcome.success);
        assertEquals("USER_SESSION_LOSS", outcome.response.getErrorCode());
        // Zero requests shows that Business refused the call before anything was sent.
        assertEquals(0, requests.get());
    }
}
