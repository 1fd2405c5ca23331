/*
 * Stand-in for the smart-home cloud that the SDK's network layer
 * (com.calverex.smart.android.network.Business) talks to. A plain HTTP server on loopback
 * (127.0.0.1) that keeps accounts, sessions, verification codes, homes, rooms, members,
 * invitations and devices in memory and answers each API name from the request it gets.
 *
 * Wire format (as OKHttpBusinessRequest sends it): the URL query carries a (API name), v
 * (version), time, requestId, sid (session), gid and sign; the form body carries postData, the
 * post data as one JSON object. The answer is a JSON object {success, result, t, status} or
 * {success:false, errorCode, errorMsg, t}.
 *
 * start() starts it once (port from the system property thing.cloud.port, else a free one) and
 * points the network layer at it through the system property thing.cloud.url.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInCloud {

    /** The setting the network layer reads the cloud URL from (ThingApiParams.CLOUD_URL_PROPERTY). */
    public static final String URL_PROPERTY = "thing.cloud.url";
    /** Optional fixed port. */
    public static final String PORT_PROPERTY = "thing.cloud.port";
    public static final String PATH = "/api.json";

    /** One API call as the cloud receives it. */
    public static final class Request {
        public final String api;
        public final String version;
        public final String sid;
        public final Map<String, String> query;
        public final JSONObject post;

        Request(String api, String version, String sid, Map<String, String> query, JSONObject post) {
            this.api = api;
            this.version = version;
            this.sid = sid;
            this.query = query;
            this.post = post;
        }
    }

    /** A failed call: the cloud answers success:false with this code and message. */
    public static final class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Answers one API name; the returned value becomes "result" (JSON). */
    public interface Handler {
        Object handle(Request request);
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final CloudStore STORE = new CloudStore();
    private static volatile ServerSocket server;
    private static ExecutorService workers;

    static {
        CloudApis.registerAll(STORE);
        MessageCloudApis.registerAll(STORE);
        TimerCloudApis.registerAll(STORE);
        FeedbackCloudApis.registerAll(STORE);
        SceneCloudApis.registerAll();
        CountryCloudApis.registerAll();
        FamilyCloudApis.registerAll(STORE);
        ShareCloudApis.registerAll(STORE);
        ActivatorCloudApis.registerAll(STORE);
        MeshCloudApis.registerAll(STORE);
        HomeDataCloudApis.registerAll(STORE);
        GroupCloudApis.registerAll(STORE);
        CameraCloudApis.registerAll(STORE);
        MatterCloudApis.registerAll(STORE);
        DeviceDataCloudApis.registerAll(STORE);
        WebCloudApis.registerAll(STORE);
    }

    /** Files the cloud serves for download (GET FILES_PATH + name), by name. */
    public static final String FILES_PATH = "/files/";
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /** Serves a file for download; returns its URL (the server must be started). */
    public static String putFile(String name, byte[] content) {
        FILES.put(name, content);
        ServerSocket s = server;
        return s == null ? null : "http://127.0.0.1:" + s.getLocalPort() + FILES_PATH + name;
    }

    private StandInCloud() {
    }

    /** The in-memory data of the cloud (for the program's start and for tests). */
    public static CloudStore store() {
        return STORE;
    }

    /** Adds (or replaces) the answer to an API name; other parts register their jobs' APIs here. */
    public static void register(String api, Handler handler) {
        HANDLERS.put(api, handler);
    }

    public static boolean handles(String api) {
        return HANDLERS.containsKey(api);
    }

    /** Starts the server once and sets thing.cloud.url; returns that URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "0"));
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                server = socket;
            } catch (IOException e) {
                throw new IllegalStateException("stand-in cloud cannot listen", e);
            }
            workers = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-cloud");
                t.setDaemon(true);
                return t;
            });
            final ServerSocket listening = server;
            workers.execute(() -> acceptLoop(listening));
        }
        String url = url();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static String url() {
        ServerSocket s = server;
        return s == null ? null : "http://127.0.0.1:" + s.getLocalPort() + PATH;
    }

    /** Stops the server (the data stays). */
    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
            workers.shutdownNow();
            workers = null;
        }
    }

    private static void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                ExecutorService pool = workers;
                if (pool == null) {
                    client.close();
                    return;
                }
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(15000);
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r\n");
            String[] first = lines[0].split(" ");
            String target = first.length > 1 ? first[1] : "/";
            int length = 0;
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(lines[i].substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseForm(q < 0 ? "" : target.substring(q + 1));
            Map<String, String> form = parseForm(new String(body, 0, read, StandardCharsets.UTF_8));
            String answer;
            int status = 200;
            byte[] file = path.startsWith(FILES_PATH) ? FILES.get(path.substring(FILES_PATH.length())) : null;
            if (file != null) {
                OutputStream os = c.getOutputStream();
                os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                os.write(file);
                os.flush();
                return;
            }
            if (!PATH.equals(path)) {
                status = 404;
                answer = "{}";
            } else {
                answer = answer(query, form);
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream os = c.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + out.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** Handles one call given its URL query and form fields; returns the JSON answer. */
    static String answer(Map<String, String> query, Map<String, String> form) {
        String api = query.get("a");
        JSONObject response = new JSONObject(true);
        response.put("t", System.currentTimeMillis());
        response.put("api", api);
        response.put("v", query.get("v"));
        Handler handler = api == null ? null : HANDLERS.get(api);
        if (handler == null) {
            response.put("success", false);
            response.put("errorCode", "API_NOT_FOUND");
            response.put("errorMsg", "unknown api " + api);
            return response.toJSONString();
        }
        String postText = form.get("postData");
        JSONObject post = postText == null || postText.isEmpty() ? new JSONObject() : JSON.parseObject(postText);
        Request request = new Request(api, query.get("v"), query.get("sid"), query, post);
        try {
            Object result;
            synchronized (STORE) {
                result = handler.handle(request);
            }
            response.put("success", true);
            response.put("status", "ok");
            response.put("result", result);
        } catch (ApiError e) {
            response.put("success", false);
            response.put("status", "error");
            response.put("errorCode", e.code);
            response.put("errorMsg", e.getMessage());
        } catch (RuntimeException e) {
            response.put("success", false);
            response.put("status", "error");
            response.put("errorCode", "PARAM_ILLEGAL");
            response.put("errorMsg", String.valueOf(e.getMessage()));
        }
        return JSON.toJSONString(response);
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int state = 0;
        int b;
        while ((b = in.read()) >= 0) {
            buf.write(b);
            if ((state % 2 == 0 && b == '\r') || (state % 2 == 1 && b == '\n')) {
                state++;
                if (state == 4) {
                    String head = buf.toString("ISO-8859-1");
                    return head.substring(0, head.length() - 4);
                }
            } else {
                state = b == '\r' ? 1 : 0;
            }
        }
        return null;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }
}
