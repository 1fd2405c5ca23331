/*
 * Stand-in for the app's own server (the "babycare" server that HttpUtils posts JSON to: use
 * modes, babies, physiological records, menstruation periods, postpartum guides). A plain HTTP
 * server on loopback (127.0.0.1) keeping each user's data (by tuyaUid) in memory; every answer is
 * {"code":200,"msg":"success","result":...}, or code 500 with the reason in msg. start() starts it
 * once on a free port and points HttpUtils at it through the babycare.server setting.
 */
package com.tuya.smart.android.demo.babycare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public final class BabyCareServer {

    /** The setting HttpUtils reads the server from (HttpUtils.SERVER_PROPERTY). */
    public static final String SERVER_PROPERTY = "babycare.server";

    private static final Map<String, Function<JSONObject, Object>> HANDLERS = new ConcurrentHashMap<>();
    /** Each user's use mode record (with its babies), by tuyaUid. */
    private static final Map<String, JSONObject> USE_MODES = new ConcurrentHashMap<>();
    /** Each user's physiological records, by tuyaUid and then recordDay. */
    private static final Map<String, Map<String, JSONObject>> PHYSIOLS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1);
    private static volatile HttpServer server;

    static {
        HANDLERS.put("useMode/getUseMode", b -> USE_MODES.get(uid(b)));
        HANDLERS.put("useMode/addUseMode", b -> {
            JSONObject mode = useMode(uid(b));
            copy(b, mode, "mode", "intervalDay", "menstruation", "confinement");
            return mode;
        });
        HANDLERS.put("useMode/updateUseMode", b -> {
            JSONObject mode = USE_MODES.get(uid(b));
            if (mode == null || (b.containsKey("id") && b.getLongValue("id") != mode.getLongValue("id"))) {
                throw new IllegalArgumentException("no such use mode");
            }
            copy(b, mode, "mode", "intervalDay", "menstruation", "confinement");
            return mode;
        });
        HANDLERS.put("babyEntity/addBabyEntity", b -> {
            String uid = uid(b);
            String name = b.getString("babyName");
            if (name == null || name.trim().isEmpty()) {
                throw new IllegalArgumentException("babyName is required");
            }
            JSONObject baby = new JSONObject();
            baby.put("babyId", (int) IDS.getAndIncrement());
            baby.put("tuyaUid", uid);
            copy(b, baby, "babyName", "gender", "brithday");
            baby.put("createTime", String.valueOf(System.currentTimeMillis()));
            useMode(uid).getJSONArray("babyEntityList").add(baby);
            return baby;
        });
        HANDLERS.put("babyEntity/updateBabyEntity", b -> {
            JSONObject baby = baby(uid(b), b.getIntValue("babyId"));
            copy(b, baby, "babyName", "gender", "brithday");
            return baby;
        });
        HANDLERS.put("babyEntity/deleteBabyEntity", b -> {
            String uid = uid(b);
            JSONObject baby = baby(uid, b.getIntValue("babyId"));
            USE_MODES.get(uid).getJSONArray("babyEntityList").remove(baby);
            return true;
        });
        HANDLERS.put("physiol/getPhysiol", b -> physiols(uid(b)).get(b.getString("recordDay")));
        HANDLERS.put("physiol/addPhysiol", b -> {
            JSONObject record = new JSONObject();
            record.putAll(b);
            record.put("id", (int) IDS.getAndIncrement());
            physiols(uid(b)).put(b.getString("recordDay"), record);
            return record;
        });
        HANDLERS.put("physiol/updatePhysiol", b -> {
            for (JSONObject record : physiols(uid(b)).values()) {
                if (record.getIntValue("id") == b.getIntValue("id")) {
                    record.putAll(b);
                    return record;
                }
            }
            throw new IllegalArgumentException("no such record");
        });
        HANDLERS.put("useMenstruation/getUseMenstruations", b -> {
            JSONObject mode = USE_MODES.get(uid(b));
            JSONObject result = new JSONObject();
            result.put("intervalDay", mode == null ? 0 : mode.getIntValue("intervalDay"));
            result.put("menstruation", mode == null ? 0 : mode.getIntValue("menstruation"));
            result.put("useMenstruationList", new JSONArray());
            return result;
        });
        HANDLERS.put("postpartum/queryPostpartum", b -> null);
    }

    private BabyCareServer() {
    }

    /** Starts the server once and points HttpUtils at it; returns its address. */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", BabyCareServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "BabyCareServer");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (IOException e) {
                throw new IllegalStateException("babycare stand-in server did not start", e);
            }
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SERVER_PROPERTY, url);
        return url;
    }

    /** Forgets every user's data (tests). */
    public static void clear() {
        USE_MODES.clear();
        PHYSIOLS.clear();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            JSONObject request = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
            Function<JSONObject, Object> handler = null;
            for (Map.Entry<String, Function<JSONObject, Object>> e : HANDLERS.entrySet()) {
                if (path.endsWith("/" + e.getKey())) {
                    handler = e.getValue();
                }
            }
            if (handler == null) {
                throw new IllegalArgumentException("unknown path " + path);
            }
            Object result = handler.apply(request);
            answer.put("code", 200);
            answer.put("msg", "success");
            answer.put("result", result);
        } catch (RuntimeException e) {
            answer.put("code", 500);
            answer.put("msg", e.getMessage());
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String uid(JSONObject body) {
        String uid = body.getString("tuyaUid");
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("tuyaUid is required");
        }
        return uid;
    }

    private static JSONObject useMode(String uid) {
        return USE_MODES.computeIfAbsent(uid, k -> {
            JSONObject mode = new JSONObject();
            mode.put("id", IDS.getAndIncrement());
            mode.put("tuyaUid", k);
            mode.put("mode", 0);
            mode.put("babyEntityList", new JSONArray());
            return mode;
        });
    }

    private static JSONObject baby(String uid, int babyId) {
        JSONObject mode = USE_MODES.get(uid);
        if (mode != null) {
            for (Object o : mode.getJSONArray("babyEntityList")) {
                if (((JSONObject) o).getIntValue("babyId") == babyId) {
                    return (JSONObject) o;
                }
            }
        }
        throw new IllegalArgumentException("no such baby");
    }

    private static Map<String, JSONObject> physiols(String uid) {
        return PHYSIOLS.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    private static void copy(JSONObject from, JSONObject to, String... keys) {
        for (String key : keys) {
            if (from.containsKey(key)) {
                to.put(key, from.get(key));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
