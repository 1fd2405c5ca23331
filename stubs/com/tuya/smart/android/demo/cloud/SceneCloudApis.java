/*
 * Stand-in for the smart-home cloud's scene and automation API answers (see StandInCloud): the
 * API names that the scene SDK's jobs call (SceneBusiness with SceneAtopUrlConfig) - list, save,
 * edit, detail, run, switch on/off, delete, sort, count limit, execution logs and recommended
 * scenes - answered from the request and an in-memory list of rules per home. Running a rule
 * applies its actions to the devices' data points; a change of a device's data points runs the
 * enabled automations whose device conditions it meets (devicesChanged).
 * registerAll() adds them to StandInCloud (once).
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;
import com.tuya.smart.android.demo.cloud.StandInCloud.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SceneCloudApis {

    /** Scenes and automations a home may hold. */
    static final int SCENE_LIMIT = 100;
    static final int AUTOMATION_LIMIT = 100;

    /** Rules by id, in display order; each one is the saved ruleExpr with id, ownerId and enabled. */
    private static final Map<String, JSONObject> RULES = new LinkedHashMap<>();
    /** Runs of rules (execution log), newest last. */
    private static final List<JSONObject> LOGS = new ArrayList<>();
    private static long nextId = 1;
    private static boolean registered;

    private SceneCloudApis() {
    }

    public static synchronized void registerAll() {
        if (registered) {
            return;
        }
        registered = true;
        final CloudStore s = StandInCloud.store();
        StandInCloud.register("thing.m.linkage.rule.simple.query", r -> {
            long gid = CloudApis.home(s, r, CloudApis.user(s, r), false).gid;
            JSONArray list = new JSONArray();
            synchronized (RULES) {
                for (JSONObject rule : RULES.values()) {
                    if (String.valueOf(gid).equals(rule.getString("ownerId"))) {
                        list.add(rule);
                    }
                }
            }
            return list;
        });
        StandInCloud.register("thing.m.linkage.rule.save", r -> {
            JSONObject expr = r.post.getJSONObject("ruleExpr");
            if (expr == null) {
                throw new ApiError("PARAM_ILLEGAL", "ruleExpr is required");
            }
            String id = r.post.getString("id");
            synchronized (RULES) {
                if (id != null && !id.isEmpty()) {
                    JSONObject old = rule(id);
                    expr.put("id", id);
                    expr.put("ownerId", old.getString("ownerId"));
                    RULES.put(id, expr);
                    return expr;
                }
                long gid = CloudApis.home(s, r, CloudApis.user(s, r), false).gid;
                boolean manual = isManual(expr);
                int count = 0;
                for (JSONObject rule : RULES.values()) {
                    if (String.valueOf(gid).equals(rule.getString("ownerId")) && isManual(rule) == manual) {
                        count++;
                    }
                }
                if (count >= (manual ? SCENE_LIMIT : AUTOMATION_LIMIT)) {
                    throw new ApiError("LINKAGE_RULE_LIMIT", "Too many scenes in this home");
                }
                String newId = "rule" + (nextId++);
                expr.put("id", newId);
                expr.put("ownerId", String.valueOf(gid));
                if (!expr.containsKey("enabled")) {
                    expr.put("enabled", true);
                }
                RULES.put(newId, expr);
                return expr;
            }
        });
        StandInCloud.register("thing.m.linkage.rule.detail.find", r -> {
            synchronized (RULES) {
                return rule(CloudApis.required(r, "ruleId"));
            }
        });
        StandInCloud.register("thing.m.linkage.rule.trigger", r -> {
            String ruleId = CloudApis.required(r, "ruleId");
            synchronized (RULES) {
                run(s, rule(ruleId), new HashSet<String>());
            }
            return true;
        });
        StandInCloud.register("thing.m.linkage.rule.enable", r -> switchRule(r, true));
        StandInCloud.register("thing.m.linkage.rule.disable", r -> switchRule(r, false));
        StandInCloud.register("thing.m.linkage.rule.remove", r -> {
            synchronized (RULES) {
                String ruleId = CloudApis.required(r, "ruleId");
                rule(ruleId);
                RULES.remove(ruleId);
            }
            return true;
        });
        StandInCloud.register("thing.m.linkage.rule.removeBatch", r -> {
            synchronized (RULES) {
                for (String ruleId : CloudApis.required(r, "ruleIds").split(",")) {
                    RULES.remove(ruleId.trim());
                }
            }
            return true;
        });
        StandInCloud.register("thing.m.linkage.rule.sort", r -> {
            JSONArray ids = r.post.getJSONArray("sortedRuleIds");
            synchronized (RULES) {
                Map<String, JSONObject> sorted = new LinkedHashMap<>();
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JSONObject rule = RULES.get(ids.getString(i));
                    if (rule != null) {
                        sorted.put(ids.getString(i), rule);
                    }
                }
                for (Map.Entry<String, JSONObject> e : RULES.entrySet()) {
                    sorted.putIfAbsent(e.getKey(), e.getValue());
                }
                RULES.clear();
                RULES.putAll(sorted);
            }
            return true;
        });
        StandInCloud.register("thing.m.linkage.rule.query.count", r -> {
            long gid = CloudApis.home(s, r, CloudApis.user(s, r), false).gid;
            int scenes = 0;
            int automations = 0;
            synchronized (RULES) {
                for (JSONObject rule : RULES.values()) {
                    if (String.valueOf(gid).equals(rule.getString("ownerId"))) {
                        if (isManual(rule)) {
                            scenes++;
                        } else {
                            automations++;
                        }
                    }
                }
            }
            JSONObject o = new JSONObject();
            o.put("sceneLimit", SCENE_LIMIT);
            o.put("sceneCount", scenes);
            o.put("automationLimit", AUTOMATION_LIMIT);
            o.put("automationCount", automations);
            return o;
        });
        StandInCloud.register("thing.m.linkage.log.info.query", r -> {
            long gid = CloudApis.home(s, r, CloudApis.user(s, r), false).gid;
            JSONArray datas = new JSONArray();
            synchronized (RULES) {
                for (int i = LOGS.size() - 1; i >= 0; i--) {
                    JSONObject log = LOGS.get(i);
                    if (String.valueOf(gid).equals(log.getString("ownerId"))) {
                        datas.add(log);
                    }
                }
            }
            int size = r.post.getIntValue("size");
            JSONObject o = new JSONObject();
            o.put("totalCount", datas.size());
            o.put("datas", size > 0 && datas.size() > size ? new JSONArray(datas.subList(0, size)) : datas);
            return o;
        });
        StandInCloud.register("thing.m.linkage.log.detail.query", r -> {
            String eventId = CloudApis.required(r, "eventId");
            JSONArray details = new JSONArray();
            synchronized (RULES) {
                for (JSONObject log : LOGS) {
                    if (eventId.equals(log.getString("eventId"))) {
                        JSONObject rule = RULES.get(log.getString("ruleId"));
                        JSONArray actions = rule == null ? null : rule.getJSONArray("actions");
                        for (int i = 0; actions != null && i < actions.size(); i++) {
                            JSONObject action = actions.getJSONObject(i);
                            JSONObject d = new JSONObject();
                            d.put("actionId", action.getString("id"));
                            d.put("actionEntityId", action.getString("entityId"));
                            d.put("actionEntityName", action.getString("entityName"));
                            d.put("actionExecutor", action.getString("actionExecutor"));
                            d.put("executeTime", String.valueOf(log.getLongValue("execTime")));
                            d.put("execStatus", 1);
                            details.add(d);
                        }
                    }
                }
            }
            return details;
        });
        StandInCloud.Handler recommended = r -> {
            CloudApis.home(s, r, CloudApis.user(s, r), false);
            JSONArray list = new JSONArray();
            list.add(recommend(1, "Good night", "Switch the nursery lights off"));
            list.add(recommend(2, "Feeding time", "Warm the bottle and dim the lights"));
            return list;
        };
        StandInCloud.register("thing.m.linkage.recom.rule.list", recommended);
        // the home page's recommendations: the same ones
        StandInCloud.register("thing.m.linkage.top.recommend.rule.list", recommended);
    }

    /**
     * Data points of a device changed (dpIds): each enabled automation of its home with a device
     * condition on one of them runs when its conditions are met (all of them, or any for match
     * type 1).
     */
    public static void devicesChanged(CloudStore s, CloudStore.Device d, Set<String> dpIds) {
        synchronized (RULES) {
            deviceChanged(s, d, dpIds, new HashSet<String>());
        }
    }

    private static void deviceChanged(CloudStore s, CloudStore.Device d, Set<String> dpIds, Set<String> ran) {
        for (JSONObject rule : new ArrayList<>(RULES.values())) {
            if (isManual(rule) || !rule.getBooleanValue("enabled") || ran.contains(rule.getString("id"))
                    || !String.valueOf(d.gid).equals(rule.getString("ownerId"))) {
                continue;
            }
            JSONArray conditions = rule.getJSONArray("conditions");
            boolean triggered = false;
            int met = 0;
            for (int i = 0; i < conditions.size(); i++) {
                JSONObject c = conditions.getJSONObject(i);
                boolean holds = holds(s, c);
                if (holds) {
                    met++;
                    triggered |= d.devId.equals(c.getString("entityId")) && dpIds.contains(c.getString("entitySubIds"));
                }
            }
            if (triggered && (rule.getIntValue("matchType") == 1 || met == conditions.size())) {
                run(s, rule, ran);
            }
        }
    }

    /** A device condition (entity type 1) whose expression [["$dpN", op, value]] holds now. */
    private static boolean holds(CloudStore s, JSONObject condition) {
        CloudStore.Device d = s.device(condition.getString("entityId"));
        JSONArray expr = condition.getJSONArray("expr");
        if (condition.getIntValue("entityType") != 1 || d == null || expr == null || expr.isEmpty()) {
            return false;
        }
        JSONArray e = expr.getJSONArray(0);
        Object value = d.dps.get(condition.getString("entitySubIds"));
        Object wanted = e.get(2);
        String op = e.getString(1);
        if (value instanceof Number && wanted instanceof Number) {
            int c = Double.compare(((Number) value).doubleValue(), ((Number) wanted).doubleValue());
            return ("==".equals(op) && c == 0) || ("!=".equals(op) && c != 0) || ("<".equals(op) && c < 0)
                    || (">".equals(op) && c > 0) || ("<=".equals(op) && c <= 0) || (">=".equals(op) && c >= 0);
        }
        boolean same = value != null && String.valueOf(value).equals(String.valueOf(wanted));
        return "!=".equals(op) != same;
    }

    /**
     * Runs a rule's actions: data points to a device or to the devices of a group (online ones),
     * running a tap-to-run scene, switching an automation on or off; and logs the run.
     */
    private static void run(CloudStore s, JSONObject rule, Set<String> ran) {
        ran.add(rule.getString("id"));
        JSONArray actions = rule.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String executor = action.getString("actionExecutor");
            String entityId = action.getString("entityId");
            JSONObject dps = action.getJSONObject("executorProperty");
            List<CloudStore.Device> devices = new ArrayList<>();
            if ("dpIssue".equals(executor)) {
                devices.add(s.device(entityId));
            } else if ("deviceGroupDpIssue".equals(executor) && s.group(Long.parseLong(entityId)) != null) {
                for (String devId : s.group(Long.parseLong(entityId)).devIds) {
                    devices.add(s.device(devId));
                }
            } else if ("ruleTrigger".equals(executor) && RULES.containsKey(entityId) && !ran.contains(entityId)) {
                run(s, RULES.get(entityId), ran);
            } else if (("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) && RULES.containsKey(entityId)) {
                RULES.get(entityId).put("enabled", "ruleEnable".equals(executor));
            }
            for (CloudStore.Device d : devices) {
                if (d != null && d.online && dps != null) {
                    d.dps.putAll(dps);
                    deviceChanged(s, d, dps.keySet(), ran);
                }
            }
        }
        JSONObject log = new JSONObject();
        log.put("eventId", "event" + (nextId++));
        log.put("ruleId", rule.getString("id"));
        log.put("ruleName", rule.getString("name"));
        log.put("ownerId", rule.getString("ownerId"));
        log.put("execResult", 1);
        log.put("execResultMsg", "success");
        log.put("execTime", System.currentTimeMillis());
        log.put("ruleGenre", isManual(rule) ? 1 : 2);
        LOGS.add(log);
    }

    /** Forgets every rule and log (for tests that need an empty cloud). */
    public static void clear() {
        synchronized (RULES) {
            RULES.clear();
            LOGS.clear();
        }
    }

    private static Object switchRule(Request r, boolean enabled) {
        synchronized (RULES) {
            JSONObject rule = rule(CloudApis.required(r, "ruleId"));
            if (isManual(rule)) {
                throw new ApiError("LINKAGE_RULE_TYPE_ERROR", "A tap-to-run scene cannot be switched");
            }
            rule.put("enabled", enabled);
        }
        return true;
    }

    private static JSONObject rule(String id) {
        JSONObject rule = RULES.get(id);
        if (rule == null) {
            throw new ApiError("LINKAGE_RULE_NOT_EXIST", "No such scene");
        }
        return rule;
    }

    /** The rules of a home, in display order. */
    static List<JSONObject> rulesOf(long gid) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (RULES) {
            for (JSONObject rule : RULES.values()) {
                if (String.valueOf(gid).equals(rule.getString("ownerId"))) {
                    list.add(rule);
                }
            }
        }
        return list;
    }

    /** Tap-to-run: no condition, or only the manual one (entityType 99). */
    static boolean isManual(JSONObject rule) {
        JSONArray conditions = rule.getJSONArray("conditions");
        if (conditions == null || conditions.isEmpty()) {
            return true;
        }
        return conditions.size() == 1 && conditions.getJSONObject(0).getIntValue("entityType") == 99;
    }

    private static JSONObject recommend(long id, String name, String description) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("name", name);
        o.put("enabled", 0);
        o.put("recomDescription", description);
        o.put("matchType", 1);
        o.put("conditions", new JSONArray());
        o.put("actions", new JSONArray());
        return o;
    }
}
