/*
 * Stand-in for the smart-home cloud's feedback answers (see StandInCloud): the signed-in user's
 * feedback threads (one per hdId and hdType) and their messages, kept in memory; the SDK's
 * feedback calls (thing.m.feedback.*) and the council pages' calls (feedback list and thread
 * details) are answered from them. registerAll adds these API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedbackCloudApis {

    /** The hdType of feedback about the app in general (the first type listed). */
    public static final int TYPE_APP = 2;
    /** The hdType of feedback about a device (hdId is its device id). */
    public static final int TYPE_DEVICE = 1;
    /** Message written by the user; 1 is an answer of the service. */
    public static final int FROM_USER = 2;

    static final class Message {
        long id;
        String content;
        String contact;
        int type;
        long ctime;
    }

    static final class Thread {
        String code;
        String hdId;
        /** The name of the device (hdId) when the thread began, or "". */
        String deviceName;
        int hdType;
        long ctime;
        final List<Message> messages = new ArrayList<>();
    }

    /** The threads of each user (by uid), oldest first. */
    private static final Map<String, List<Thread>> THREADS = new ConcurrentHashMap<>();

    private FeedbackCloudApis() {
    }

    public static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.feedback.type.list", r -> {
            CloudApis.user(s, r);
            JSONArray groups = new JSONArray();
            JSONObject app = new JSONObject();
            app.put("type", "app");
            JSONArray list = new JSONArray();
            JSONObject general = new JSONObject();
            general.put("hdId", "");
            general.put("hdType", TYPE_APP);
            general.put("title", "App");
            list.add(general);
            app.put("list", list);
            groups.add(app);
            return groups;
        });
        StandInCloud.register("thing.m.feedback.add", r -> {
            Account a = CloudApis.user(s, r);
            String content = CloudApis.required(r, "content");
            String hdId = r.post.getString("hdId") == null ? "" : r.post.getString("hdId");
            int hdType = r.post.getIntValue("hdType");
            Message m;
            synchronized (THREADS) {
                Thread t = thread(a.uid, hdId, hdType, s);
                m = new Message();
                m.id = s.newId();
                m.content = content;
                m.contact = r.post.getString("contact");
                m.type = FROM_USER;
                m.ctime = System.currentTimeMillis();
                t.messages.add(m);
            }
            return messageJson(m, hdId, hdType);
        });
        StandInCloud.register("thing.m.feedback.list", r -> {
            Account a = CloudApis.user(s, r);
            JSONArray array = new JSONArray();
            synchronized (THREADS) {
                for (Thread t : threads(a.uid)) {
                    Message last = t.messages.get(t.messages.size() - 1);
                    JSONObject o = new JSONObject();
                    o.put("hdId", t.hdId);
                    o.put("hdType", t.hdType);
                    o.put("title", t.hdId);
                    o.put("categoryName", categoryName(t.hdType));
                    o.put("content", last.content);
                    o.put("ctime", last.ctime);
                    array.add(o);
                }
            }
            return array;
        });
        StandInCloud.register("thing.m.feedback.msg.list", r -> {
            Account a = CloudApis.user(s, r);
            String hdId = r.post.getString("hdId") == null ? "" : r.post.getString("hdId");
            int hdType = r.post.getIntValue("hdType");
            JSONArray array = new JSONArray();
            synchronized (THREADS) {
                for (Thread t : threads(a.uid)) {
                    if (t.hdId.equals(hdId) && t.hdType == hdType) {
                        for (Message m : t.messages) {
                            array.add(messageJson(m, hdId, hdType));
                        }
                    }
                }
            }
            return array;
        });
        // The feedback list page: {"totalRecords", "recordPerPage", "dataList": [threads, newest first]}.
        StandInCloud.register("tuya.m.council.feedback.paging.list", r -> {
            Account a = CloudApis.user(s, r);
            JSONArray dataList = new JSONArray();
            synchronized (THREADS) {
                List<Thread> list = threads(a.uid);
                for (int i = list.size() - 1; i >= 0; i--) {
                    Thread t = list.get(i);
                    Message last = t.messages.get(t.messages.size() - 1);
                    JSONObject ext = new JSONObject();
                    ext.put("hdId", t.hdId);
                    ext.put("deviceName", t.deviceName);
                    ext.put("lastDialog", last.content);
                    ext.put("lastGmtCreate", last.ctime);
                    ext.put("uid", a.uid);
                    JSONObject o = new JSONObject();
                    o.put("code", t.code);
                    o.put("hdId", t.hdId);
                    o.put("hdType", t.hdType);
                    o.put("categoryName", categoryName(t.hdType));
                    o.put("createTime", t.ctime);
                    o.put("count", t.messages.size());
                    o.put("extModel", ext);
                    dataList.add(o);
                }
            }
            JSONObject page = new JSONObject();
            page.put("totalRecords", dataList.size());
            page.put("recordPerPage", dataList.size());
            page.put("dataList", dataList);
            return page.toJSONString();
        });
        // One thread's page, asked for by its code in jsonInput: {"code", "hdId", "hdType", "dialogList"}.
        StandInCloud.register("tuya.council.feedback.info", r -> {
            Account a = CloudApis.user(s, r);
            String input = r.post.getString("jsonInput");
            String code = input == null ? null : JSON.parseObject(input).getString("code");
            synchronized (THREADS) {
                for (Thread t : threads(a.uid)) {
                    if (t.code.equals(code)) {
                        JSONArray dialogList = new JSONArray();
                        for (Message m : t.messages) {
                            JSONObject d = new JSONObject();
                            d.put("id", m.id);
                            d.put("content", m.content);
                            d.put("createTime", m.ctime);
                            d.put("type", m.type);
                            dialogList.add(d);
                        }
                        JSONObject o = new JSONObject();
                        o.put("code", t.code);
                        o.put("hdId", t.hdId);
                        o.put("hdType", t.hdType);
                        o.put("dialogList", dialogList);
                        return o.toJSONString();
                    }
                }
            }
            throw new ApiError("FEEDBACK_NOT_EXISTS", "The feedback does not exist");
        });
    }

    private static List<Thread> threads(String uid) {
        return THREADS.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static Thread thread(String uid, String hdId, int hdType, CloudStore s) {
        for (Thread t : threads(uid)) {
            if (t.hdId.equals(hdId) && t.hdType == hdType) {
                return t;
            }
        }
        Thread t = new Thread();
        t.code = "fb" + s.newId();
        t.hdId = hdId;
        CloudStore.Device device = s.devices.get(hdId);
        t.deviceName = device == null || device.name == null ? "" : device.name;
        t.hdType = hdType;
        t.ctime = System.currentTimeMillis();
        threads(uid).add(t);
        return t;
    }

    private static String categoryName(int hdType) {
        return hdType == TYPE_DEVICE ? "Device" : "App";
    }

    private static JSONObject messageJson(Message m, String hdId, int hdType) {
        JSONObject o = new JSONObject();
        o.put("id", m.id);
        o.put("hdId", hdId);
        o.put("hdType", hdType);
        o.put("content", m.content);
        o.put("type", m.type);
        o.put("ctime", m.ctime);
        return o;
    }
}
