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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /** Each user's menstruation periods, by tuyaUid. */
    private static final Map<String, List<JSONObject>> PERIODS = new ConcurrentHashMap<>();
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
            String uid = uid(b);
            JSONObject mode = USE_MODES.get(uid);
            JSONObject result = new JSONObject();
            int intervalDay = mode == null ? 0 : mode.getIntValue("intervalDay");
            int menstruation = mode == null ? 0 : mode.getIntValue("menstruation");
            result.put("intervalDay", intervalDay);
            result.put("menstruation", menstruation);
            // the ovulation, in days before the next period starts: 14, or fewer in a short cycle,
            // so that its fertile days (from 3 days before it to 2 after) follow the period
            result.put("ovulation", Math.max(0, Math.min(14, intervalDay - menstruation - 3)));
            List<JSONObject> list = new ArrayList<>(periods(uid));
            // oldest first ("yyyy-MM-dd 00:00:00" sorts as the dates do)
            list.sort(Comparator.comparing(p -> p.getString("menstruateStart")));
            JSONArray periods = new JSONArray();
            periods.addAll(list);
            result.put("useMenstruationList", periods);
            return result;
        });
        HANDLERS.put("useMenstruation/addUseMenstruation", b -> {
            JSONObject period = new JSONObject();
            period.put("id", (int) IDS.getAndIncrement());
            period.put("tuyaUid", uid(b));
            period.put("menstruateStart", required(b, "menstruateStart"));
            period.put("menstruateEnd", required(b, "menstruateEnd"));
            periods(uid(b)).add(period);
            return period;
        });
        HANDLERS.put("useMenstruation/updateUseMenstruation", b -> {
            JSONObject period = period(uid(b), b.getIntValue("id"));
            period.put("menstruateStart", required(b, "menstruateStart"));
            period.put("menstruateEnd", required(b, "menstruateEnd"));
            return period;
        });
        HANDLERS.put("useMenstruation/deleteUseMenstruation", b -> {
            String uid = uid(b);
            periods(uid).remove(period(uid, b.getIntValue("id")));
            return true;
        });
        HANDLERS.put("postpartum/queryPostpartum", BabyCareServer::postpartumGuide);
    }

    /**
     * The postpartum guides the server holds, by stage (week 1, weeks 2-4, from week 5) and
     * language ("en", "cn"): recovery (a short label shown under its stage), body changes,
     * psychology, life.
     */
    private static final String[][] STAGE_TITLES = {
            {"Week 1", "Weeks 2-4", "Weeks 5-6"},
            {"第1周", "第2-4周", "第5-6周"}};
    private static final String[][] GUIDE_TITLES = {
            {"Recovery", "Body changes", "Mood", "Daily life"},
            {"产后恢复", "体态变化", "心理保健", "生活支持"}};
    private static final String[][][] GUIDES = {
            {
                    {"Bleeding heaviest",
                            "The womb is still near the navel and the belly is soft.",
                            "Mood swings in the first days are common; say how you feel.",
                            "Sleep when the baby sleeps and let others do the chores."},
                    {"Bleeding lighter",
                            "The womb sinks back into the pelvis; the waist begins to return.",
                            "If a low mood lasts more than two weeks, talk to your doctor.",
                            "Light housework is fine; do not lift heavy things yet."},
                    {"Healed",
                            "Pelvic floor exercises help the muscles get strong again.",
                            "Keep a little time for yourself every day.",
                            "You can slowly go back to sport and your usual day."}},
            {
                    {"恶露较多",
                            "子宫仍在胚附近，腹部柔软。",
                            "头几天情绪波动很常见，说出感受。",
                            "宝宝睡时你也睡，家务交给家人。"},
                    {"恶露减少",
                            "子宫回到盆腔，腰围开始恢复。",
                            "若低落情绪超过两周，请咨询医生。",
                            "可做轻家务，暂不提重物。"},
                    {"基本恢复",
                            "盆底肌锻炼帮助肌肉恢复力量。",
                            "每天留一点时间给自己。",
                            "可以慢慢恢复运动和日常生活。"}}};

    /** The guides of the mother's day (startIndex: days since the birth, 0 before it). */
    private static JSONObject postpartumGuide(JSONObject b) {
        int day = b.getIntValue("startIndex");
        int stage = day <= 7 ? 0 : day <= 28 ? 1 : 2;
        int lang = "cn".equals(b.getString("languageStr")) ? 1 : 0;
        String[] texts = GUIDES[lang][stage];
        JSONObject recovery = new JSONObject(true);
        recovery.put("place", stage * 0.5);
        recovery.put("content", texts[0]);
        JSONArray stages = new JSONArray();
        for (String title : STAGE_TITLES[lang]) {
            JSONObject t = new JSONObject();
            t.put("title", title);
            stages.add(t);
        }
        recovery.put("stageTitle", stages);
        JSONObject change = new JSONObject(true);
        change.put("content", texts[1]);
        change.put("images", new JSONArray());
        JSONObject result = new JSONObject(true);
        result.put("recoveryGuideEntity", guide(GUIDE_TITLES[lang][0], recovery));
        result.put("changeGuideEntity", guide(GUIDE_TITLES[lang][1], change));
        result.put("psychologicGuideEntity", guide(GUIDE_TITLES[lang][2], text(texts[2])));
        result.put("lifeGuideEntity", guide(GUIDE_TITLES[lang][3], text(texts[3])));
        return result;
    }

    /** A guide as the app reads it: a title and its content as JSON text. */
    private static JSONObject guide(String title, JSONObject content) {
        JSONObject guide = new JSONObject(true);
        guide.put("title", title);
        guide.put("content", content.toJSONString());
        return guide;
    }

    private static JSONObject text(String content) {
        JSONObject o = new JSONObject();
        o.put("content", content);
        return o;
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
        PERIODS.clear();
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
            // until the user sets them, what the app takes for a user with no use mode
            mode.put("menstruation", 5);
            mode.put("intervalDay", 28);
            mode.put("confinement", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()));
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

    private static List<JSONObject> periods(String uid) {
        return PERIODS.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    private static JSONObject period(String uid, int id) {
        for (JSONObject period : periods(uid)) {
            if (period.getIntValue("id") == id) {
                return period;
            }
        }
        throw new IllegalArgumentException("no such period");
    }

    private static String required(JSONObject body, String key) {
        String value = body.getString(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(key + " is required");
        }
        return value;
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
