/*
 * Stand-in for the smart-home cloud's device timers (see StandInCloud): the timers of each device
 * (kept in CloudStore) by task, added, changed, switched on or off and deleted by the device's
 * users. registerAll adds these API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Timer;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.util.ArrayList;
import java.util.List;

final class TimerCloudApis {

    private TimerCloudApis() {
    }

    static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.timer.list", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            String task = r.post.getString("taskName");
            List<JSONObject> list = new ArrayList<>();
            synchronized (s) {
                for (Timer t : s.timers) {
                    if (t.devId.equals(d.devId) && (task == null || task.equals(t.taskName))) {
                        list.add(t.toJson());
                    }
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("taskName", task);
            o.put("timerList", list);
            return o;
        });
        StandInCloud.register("thing.m.timer.add", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            Timer t = new Timer();
            t.timerId = s.newId();
            t.devId = d.devId;
            t.taskName = CloudApis.required(r, "taskName");
            fill(t, r);
            synchronized (s) {
                s.timers.add(t);
            }
            return true;
        });
        StandInCloud.register("thing.m.timer.update", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            synchronized (s) {
                fill(timer(s, d, r.post.getLongValue("timerId")), r);
            }
            return true;
        });
        // updateType 0: off, 1: on, 2: delete
        StandInCloud.register("thing.m.timer.status.update", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            JSONArray ids = CloudApis.array(r.post.get("ids"));
            int updateType = r.post.getIntValue("updateType");
            if (ids.isEmpty() || updateType < 0 || updateType > 2) {
                throw new ApiError("PARAM_ILLEGAL", "No timers or no such change");
            }
            synchronized (s) {
                List<Timer> chosen = new ArrayList<>();
                for (Object id : ids) {
                    chosen.add(timer(s, d, Long.parseLong(id.toString())));
                }
                for (Timer t : chosen) {
                    if (updateType == 2) {
                        s.timers.remove(t);
                    } else {
                        t.status = updateType;
                    }
                }
            }
            return true;
        });
    }

    private static Timer timer(CloudStore s, Device d, long id) {
        for (Timer t : s.timers) {
            if (t.timerId == id && t.devId.equals(d.devId)) {
                return t;
            }
        }
        throw new ApiError("TIMER_NOT_EXIST", "No such timer");
    }

    /** Takes the timer's fields from the request; actions is {"dps":{...},"time":"HH:mm"}. */
    private static void fill(Timer t, StandInCloud.Request r) {
        JSONObject actions = JSON.parseObject(CloudApis.required(r, "actions"));
        if (actions.getJSONObject("dps") == null || actions.getJSONObject("dps").isEmpty()
                || actions.getString("time") == null) {
            throw new ApiError("PARAM_ILLEGAL", "actions need dps and time");
        }
        t.value = actions.getJSONObject("dps").toJSONString();
        t.time = actions.getString("time");
        t.loops = r.post.getString("loops");
        t.remark = r.post.getString("aliasName");
        t.status = r.post.getIntValue("status");
        t.appPush = r.post.getBooleanValue("isAppPush");
    }
}
