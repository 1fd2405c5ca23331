/*
 * Stand-in for the smart-home cloud's message centre (see StandInCloud): each account's messages
 * (alarms, home and notice messages, kept in CloudStore) listed by type or source and deleted, and
 * the do-not-disturb settings of device alarms. registerAll adds these API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.DndPeriod;
import com.tuya.smart.android.demo.cloud.CloudStore.Message;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class MessageCloudApis {

    private MessageCloudApis() {
    }

    static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.msg.list", r -> {
            Account a = CloudApis.user(s, r);
            List<JSONObject> list = new ArrayList<>();
            for (Message m : newestFirst(s, a)) {
                list.add(m.toJson());
            }
            return list;
        });
        // one page of one type (msgType), optionally of one source (msgSrcId), newest first
        StandInCloud.register("thing.m.msg.list.page", r -> {
            Account a = CloudApis.user(s, r);
            int type = r.post.getIntValue("msgType");
            String srcId = r.post.getString("msgSrcId");
            int offset = Math.max(0, r.post.getIntValue("offset"));
            int limit = r.post.containsKey("limit") ? r.post.getIntValue("limit") : 20;
            List<Message> matching = new ArrayList<>();
            for (Message m : newestFirst(s, a)) {
                if (m.msgType == type && (srcId == null || srcId.equals(m.msgSrcId))) {
                    matching.add(m);
                }
            }
            JSONArray datas = new JSONArray();
            for (int i = offset; i < matching.size() && i < offset + limit; i++) {
                datas.add(matching.get(i).toJson());
            }
            JSONObject o = new JSONObject(true);
            o.put("totalCount", matching.size());
            o.put("datas", datas);
            return o;
        });
        // deletes the messages with the given ids (ids: a JSON array, or comma-joined as the camera
        // SDK sends them) and those from the given sources (srcIds); with msgType, only those of
        // that type
        StandInCloud.register("thing.m.msg.remove", r -> {
            Account a = CloudApis.user(s, r);
            Object given = r.post.get("ids");
            JSONArray ids = given instanceof String && !((String) given).trim().startsWith("[")
                    ? new JSONArray(new ArrayList<Object>(java.util.Arrays.asList(((String) given).split(","))))
                    : CloudApis.array(given);
            JSONArray srcIds = CloudApis.array(r.post.get("srcIds"));
            Integer type = r.post.containsKey("msgType") ? r.post.getInteger("msgType") : null;
            if (ids.isEmpty() && srcIds.isEmpty()) {
                throw new ApiError("PARAM_ILLEGAL", "No messages to delete");
            }
            synchronized (s) {
                List<Message> list = s.messages.get(a.uid);
                if (list != null) {
                    for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                        Message m = it.next();
                        if ((ids.contains(m.id) || srcIds.contains(m.msgSrcId)) && (type == null || type == m.msgType)) {
                            it.remove();
                        }
                    }
                }
            }
            return true;
        });
        StandInCloud.register("thing.m.msg.dnd.switch.get", r -> {
            Account a = CloudApis.user(s, r);
            synchronized (s) {
                return s.dndOn.contains(a.uid);
            }
        });
        StandInCloud.register("thing.m.msg.dnd.switch.set", r -> {
            Account a = CloudApis.user(s, r);
            synchronized (s) {
                if (r.post.getBooleanValue("open")) {
                    s.dndOn.add(a.uid);
                } else {
                    s.dndOn.remove(a.uid);
                }
            }
            return true;
        });
        StandInCloud.register("thing.m.msg.dnd.list", r -> {
            Account a = CloudApis.user(s, r);
            List<JSONObject> list = new ArrayList<>();
            synchronized (s) {
                for (DndPeriod p : dnd(s, a)) {
                    list.add(json(p));
                }
            }
            return list;
        });
        StandInCloud.register("thing.m.msg.dnd.add", r -> {
            Account a = CloudApis.user(s, r);
            DndPeriod p = new DndPeriod();
            p.id = s.newId();
            fill(p, r);
            synchronized (s) {
                dnd(s, a).add(p);
            }
            return p.id;
        });
        StandInCloud.register("thing.m.msg.dnd.update", r -> {
            Account a = CloudApis.user(s, r);
            synchronized (s) {
                fill(dndPeriod(s, a, r.post.getLongValue("id")), r);
            }
            return true;
        });
        StandInCloud.register("thing.m.msg.dnd.remove", r -> {
            Account a = CloudApis.user(s, r);
            synchronized (s) {
                dnd(s, a).remove(dndPeriod(s, a, r.post.getLongValue("id")));
            }
            return true;
        });
    }

    private static List<Message> newestFirst(CloudStore s, Account a) {
        List<Message> list = s.messages(a.uid);
        Collections.reverse(list);
        return list;
    }

    private static List<DndPeriod> dnd(CloudStore s, Account a) {
        List<DndPeriod> list = s.dndPeriods.get(a.uid);
        if (list == null) {
            list = new ArrayList<>();
            s.dndPeriods.put(a.uid, list);
        }
        return list;
    }

    private static DndPeriod dndPeriod(CloudStore s, Account a, long id) {
        for (DndPeriod p : dnd(s, a)) {
            if (p.id == id) {
                return p;
            }
        }
        throw new ApiError("DND_NOT_EXIST", "No such do-not-disturb period");
    }

    private static void fill(DndPeriod p, StandInCloud.Request r) {
        p.startTime = CloudApis.required(r, "startTime");
        p.endTime = CloudApis.required(r, "endTime");
        p.loops = r.post.getString("loops");
        p.devIds = r.post.getString("devIds");
    }

    private static JSONObject json(DndPeriod p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.id);
        o.put("startTime", p.startTime);
        o.put("endTime", p.endTime);
        o.put("loops", p.loops);
        o.put("devIds", p.devIds);
        JSONObject devIds = p.devIds != null && p.devIds.trim().startsWith("{")
                ? JSONObject.parseObject(p.devIds) : null;
        o.put("allDevIds", devIds != null && devIds.getBooleanValue("allDevIds"));
        return o;
    }
}
