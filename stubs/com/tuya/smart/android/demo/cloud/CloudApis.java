/*
 * Stand-in for the smart-home cloud's API answers (see StandInCloud): each API name that the
 * SDK's jobs call (accounts, homes, rooms, members and invitations, devices and their data
 * points) is answered from the request and the in-memory CloudStore.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.CloudStore.Invitation;
import com.tuya.smart.android.demo.cloud.CloudStore.Member;
import com.tuya.smart.android.demo.cloud.CloudStore.Room;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;
import com.tuya.smart.android.demo.cloud.StandInCloud.Request;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CloudApis {

    /** Purposes of a verification code (IThingUser.sendVerifyCodeWithUserName). */
    static final int CODE_REGISTER = 1;
    static final int CODE_LOGIN = 2;
    static final int CODE_RESET_PASSWORD = 3;

    private CloudApis() {
    }

    static void registerAll(final CloudStore s) {
        // ---- accounts ----
        StandInCloud.register("thing.m.user.verifycode.send", r -> {
            String userName = required(r, "userName");
            int type = r.post.getIntValue("type");
            String cc = r.post.getString("countryCode");
            if (type == CODE_REGISTER && s.accounts.containsKey(CloudStore.accountKey(cc, userName))) {
                throw new ApiError("USER_NAME_IS_EXIST", "The account already exists");
            }
            if ((type == CODE_LOGIN || type == CODE_RESET_PASSWORD)
                    && !s.accounts.containsKey(CloudStore.accountKey(cc, userName))) {
                throw new ApiError("USER_NOT_EXISTS", "The account does not exist");
            }
            s.newCode(type, cc, userName);
            return true;
        });
        StandInCloud.register("thing.m.user.verifycode.check", r -> {
            checkCode(s, r.post.getIntValue("type"), r.post.getString("countryCode"), required(r, "userName"),
                    r.post.getString("code"));
            return true;
        });
        StandInCloud.register("thing.m.user.register", r -> {
            String cc = r.post.getString("countryCode");
            String userName = required(r, "userName");
            String password = required(r, "password");
            checkCode(s, CODE_REGISTER, cc, userName, r.post.getString("code"));
            String key = CloudStore.accountKey(cc, userName);
            if (s.accounts.containsKey(key)) {
                throw new ApiError("USER_NAME_IS_EXIST", "The account already exists");
            }
            Account a = new Account();
            a.uid = "ay" + s.newId();
            a.countryCode = cc;
            a.userName = userName.trim();
            a.password = password;
            a.email = r.post.getBooleanValue("email");
            a.nickName = a.userName;
            s.accounts.put(key, a);
            return a.toUserJson(s.newSession(a.uid));
        });
        StandInCloud.register("thing.m.user.login.password", r -> {
            Account a = s.accounts.get(CloudStore.accountKey(r.post.getString("countryCode"), required(r, "userName")));
            if (a == null || !a.password.equals(r.post.getString("password"))) {
                throw new ApiError("USER_PASSWD_WRONG", "Incorrect account or password");
            }
            return a.toUserJson(s.newSession(a.uid));
        });
        StandInCloud.register("thing.m.user.login.code", r -> {
            String cc = r.post.getString("countryCode");
            String userName = required(r, "userName");
            Account a = s.accounts.get(CloudStore.accountKey(cc, userName));
            if (a == null) {
                throw new ApiError("USER_NOT_EXISTS", "The account does not exist");
            }
            checkCode(s, CODE_LOGIN, cc, userName, r.post.getString("code"));
            return a.toUserJson(s.newSession(a.uid));
        });
        StandInCloud.register("thing.m.user.password.reset", r -> {
            String cc = r.post.getString("countryCode");
            String userName = required(r, "userName");
            Account a = s.accounts.get(CloudStore.accountKey(cc, userName));
            if (a == null) {
                throw new ApiError("USER_NOT_EXISTS", "The account does not exist");
            }
            checkCode(s, CODE_RESET_PASSWORD, cc, userName, r.post.getString("code"));
            a.password = required(r, "newPassword");
            return true;
        });
        StandInCloud.register("thing.m.user.nickname.update", r -> {
            user(s, r).nickName = required(r, "nickName");
            return true;
        });
        StandInCloud.register("thing.m.user.update", r -> {
            Account a = user(s, r);
            if (r.post.containsKey("nickName")) {
                a.nickName = r.post.getString("nickName");
            }
            if (r.post.containsKey("headPic")) {
                a.headPic = r.post.getString("headPic");
            }
            return true;
        });
        StandInCloud.register("thing.m.user.avatar.update", r -> {
            Account a = user(s, r);
            String name = required(r, "fileName");
            byte[] picture = Base64.getDecoder().decode(required(r, "picture"));
            a.headPic = StandInCloud.putFile("avatar/" + a.uid + "/" + s.newId() + "-" + name, picture);
            return a.headPic;
        });
        StandInCloud.register("thing.m.user.info.get", r -> user(s, r).toUserJson(r.sid));
        StandInCloud.register("thing.m.user.logout", r -> {
            user(s, r);
            s.sessions.remove(r.sid);
            return true;
        });
        StandInCloud.register("thing.m.user.cancel", r -> {
            Account a = user(s, r);
            s.accounts.values().remove(a);
            s.sessions.values().removeIf(uid -> uid.equals(a.uid));
            for (Iterator<Home> it = s.homes.values().iterator(); it.hasNext(); ) {
                Home h = it.next();
                if (a.uid.equals(h.ownerUid)) {
                    it.remove();
                    s.devices.values().removeIf(d -> d.gid == h.gid);
                } else {
                    h.members.removeIf(m -> a.uid.equals(m.uid));
                }
            }
            return true;
        });

        // ---- homes ----
        StandInCloud.register("thing.m.location.list", r -> {
            Account a = user(s, r);
            List<JSONObject> list = new ArrayList<>();
            for (Home h : s.homes.values()) {
                if (h.memberOf(a.uid) != null) {
                    list.add(h.toJson(a.uid, s.devices));
                }
            }
            return list;
        });
        StandInCloud.register("thing.m.location.add", r -> {
            Account a = user(s, r);
            Home h = new Home();
            h.gid = s.newId();
            h.ownerUid = a.uid;
            h.name = required(r, "name");
            h.geoName = r.post.getString("geoName");
            h.lon = r.post.getDoubleValue("lon");
            h.lat = r.post.getDoubleValue("lat");
            h.displayOrder = s.homes.size();
            addRooms(s, h, names(r.post.get("rooms")));
            Member owner = new Member();
            owner.id = s.newId();
            owner.gid = h.gid;
            owner.uid = a.uid;
            owner.countryCode = a.countryCode;
            owner.account = a.userName;
            owner.name = a.nickName;
            owner.role = CloudStore.ROLE_OWNER;
            owner.dealStatus = CloudStore.STATUS_ACCEPTED;
            h.members.add(owner);
            s.homes.put(h.gid, h);
            return h.toJson(a.uid, s.devices);
        });
        StandInCloud.register("thing.m.location.get", r -> {
            Account a = user(s, r);
            return home(s, r, a, false).toJson(a.uid, s.devices);
        });
        StandInCloud.register("thing.m.location.update", r -> {
            Account a = user(s, r);
            Home h = home(s, r, a, true);
            if (r.post.containsKey("name")) {
                h.name = required(r, "name");
            }
            if (r.post.containsKey("geoName")) {
                h.geoName = r.post.getString("geoName");
            }
            if (r.post.containsKey("lon")) {
                h.lon = r.post.getDoubleValue("lon");
                h.lat = r.post.getDoubleValue("lat");
            }
            if (r.post.containsKey("rooms")) {
                List<String> rooms = names(r.post.get("rooms"));
                if (r.post.getBooleanValue("overWriteRoom")) {
                    h.rooms.clear();
                }
                addRooms(s, h, rooms);
            }
            return true;
        });
        StandInCloud.register("thing.m.location.dismiss", r -> {
            Account a = user(s, r);
            Home h = home(s, r, a, false);
            if (!a.uid.equals(h.ownerUid)) {
                throw new ApiError("NO_PERMISSION", "Only the owner can remove the home");
            }
            s.homes.remove(h.gid);
            s.devices.values().removeIf(d -> d.gid == h.gid);
            return true;
        });
        StandInCloud.register("thing.m.location.sort", r -> {
            user(s, r);
            JSONArray ids = array(r.post.get("gids"));
            for (int i = 0; i < ids.size(); i++) {
                Home h = s.homes.get(ids.getLongValue(i));
                if (h != null) {
                    h.displayOrder = i;
                }
            }
            return true;
        });
        StandInCloud.register("thing.m.group.invitation.join", r -> {
            Account a = user(s, r);
            Invitation inv = invitationByCode(s, required(r, "code"));
            Home h = s.homes.get(inv.gid);
            if (h == null) {
                throw new ApiError("INVITATION_CODE_INVALID", "The invitation code is not valid");
            }
            if (h.memberOf(a.uid) == null) {
                Member m = new Member();
                m.id = s.newId();
                m.gid = h.gid;
                m.uid = a.uid;
                m.countryCode = a.countryCode;
                m.account = a.userName;
                m.name = inv.name == null ? a.nickName : inv.name;
                m.role = inv.role;
                m.dealStatus = CloudStore.STATUS_ACCEPTED;
                h.members.add(m);
            }
            inv.valid = false;
            return true;
        });

        // ---- rooms (RoomBusiness) ----
        StandInCloud.register("thing.m.room.list", r -> {
            Account a = user(s, r);
            Home h = home(s, r, a, false);
            List<JSONObject> list = new ArrayList<>();
            for (Room room : h.rooms) {
                list.add(room.toJson(s.devices));
            }
            return list;
        });
        StandInCloud.register("thing.m.room.add", r -> {
            Account a = user(s, r);
            Home h = home(s, r, a, true);
            Room room = addRoom(s, h, required(r, "name"));
            room.background = r.post.getString("background");
            return room.toJson();
        });
        StandInCloud.register("thing.m.room.update", r -> {
            Room room = room(s, r, user(s, r));
            room.name = required(r, "name");
            return true;
        });
        StandInCloud.register("thing.m.room.background.update", r -> {
            Room room = room(s, r, user(s, r));
            room.background = r.post.getString("background");
            return room.background;
        });
        StandInCloud.register("thing.m.room.dismiss", r -> {
            Room room = room(s, r, user(s, r));
            s.homes.get(room.gid).rooms.remove(room);
            for (Device d : s.devices.values()) {
                if (d.roomId == room.id) {
                    d.roomId = 0;
                }
            }
            return true;
        });
        StandInCloud.register("thing.m.room.sort", r -> {
            Account a = user(s, r);
            JSONArray ids = array(r.post.get("ids"));
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                Room room = findRoom(s, ids.getLongValue(i));
                if (room == null || s.homes.get(room.gid).memberOf(a.uid) == null) {
                    throw new ApiError("ROOM_NOT_EXIST", "No such room");
                }
                room.displayOrder = i;
                list.add(room.toJson());
            }
            for (Home h : s.homes.values()) {
                h.rooms.sort((x, y) -> x.displayOrder - y.displayOrder);
            }
            return list;
        });

        // ---- members and invitations (HomeMemberBusiness) ----
        StandInCloud.register("thing.m.group.member.get", r -> {
            Account a = user(s, r);
            Home h = homeBy(s, r.post.getLongValue("groupId"), a, false);
            List<JSONObject> list = new ArrayList<>();
            for (Member m : h.members) {
                list.add(m.toJson());
            }
            return list;
        });
        StandInCloud.register("thing.m.group.member.add", r -> {
            Account a = user(s, r);
            Home h = homeBy(s, r.post.getLongValue("groupId"), a, true);
            Member m = new Member();
            m.id = s.newId();
            m.gid = h.gid;
            m.name = r.post.getString("name");
            m.headPic = r.post.getString("headPic");
            m.role = r.post.containsKey("role") ? r.post.getIntValue("role")
                    : (r.post.getBooleanValue("admin") ? CloudStore.ROLE_ADMIN : CloudStore.ROLE_MEMBER);
            String account = r.post.getString("userAccount");
            if (account != null) {
                Account invited = s.accounts.get(CloudStore.accountKey(r.post.getString("countryCode"), account));
                if (invited == null) {
                    throw new ApiError("USER_NOT_EXISTS", "The account does not exist");
                }
                if (h.memberOf(invited.uid) != null) {
                    throw new ApiError("MEMBER_EXISTS", "The account is already a member");
                }
                m.uid = invited.uid;
                m.countryCode = invited.countryCode;
                m.account = invited.userName;
                if (m.name == null) {
                    m.name = invited.nickName;
                }
                m.dealStatus = r.post.getBooleanValue("autoAccept") ? CloudStore.STATUS_ACCEPTED : CloudStore.STATUS_PENDING;
            } else {
                m.dealStatus = CloudStore.STATUS_ACCEPTED;
            }
            h.members.add(m);
            return m.id;
        });
        StandInCloud.register("thing.m.group.member.update", r -> {
            Account a = user(s, r);
            Member m = member(s, r.post.getLongValue("id"), a, true);
            if (r.post.containsKey("name")) {
                m.name = r.post.getString("name");
            }
            if (r.post.containsKey("headPic")) {
                m.headPic = r.post.getString("headPic");
            }
            if (r.post.containsKey("role")) {
                m.role = r.post.getIntValue("role");
            } else if (r.post.containsKey("admin") && m.role != CloudStore.ROLE_OWNER) {
                m.role = r.post.getBooleanValue("admin") ? CloudStore.ROLE_ADMIN : CloudStore.ROLE_MEMBER;
            }
            return true;
        });
        StandInCloud.register("thing.m.group.member.role.update", r -> {
            Member m = member(s, r.post.getLongValue("id"), user(s, r), true);
            if (m.role != CloudStore.ROLE_OWNER) {
                m.role = r.post.getBooleanValue("admin") ? CloudStore.ROLE_ADMIN : CloudStore.ROLE_MEMBER;
            }
            return true;
        });
        StandInCloud.register("thing.m.group.member.remove", r -> {
            Account a = user(s, r);
            Member m = member(s, r.post.getLongValue("id"), a, false);
            Home h = s.homes.get(m.gid);
            boolean self = a.uid.equals(m.uid);
            Member me = h.memberOf(a.uid);
            if (!self && (me == null || me.role < CloudStore.ROLE_ADMIN)) {
                throw new ApiError("NO_PERMISSION", "No permission");
            }
            if (m.role == CloudStore.ROLE_OWNER) {
                throw new ApiError("NO_PERMISSION", "The owner cannot be removed");
            }
            h.members.remove(m);
            return true;
        });
        StandInCloud.register("thing.m.group.member.account.add", r -> {
            Account a = user(s, r);
            Member m = member(s, r.post.getLongValue("id"), a, true);
            Account linked = s.accounts.get(CloudStore.accountKey(r.post.getString("countryCode"), required(r, "userAccount")));
            if (linked == null) {
                throw new ApiError("USER_NOT_EXISTS", "The account does not exist");
            }
            m.uid = linked.uid;
            m.account = linked.userName;
            m.countryCode = linked.countryCode;
            m.dealStatus = CloudStore.STATUS_PENDING;
            if (r.post.containsKey("role")) {
                m.role = r.post.getIntValue("role");
            } else {
                m.role = r.post.getBooleanValue("admin") ? CloudStore.ROLE_ADMIN : CloudStore.ROLE_MEMBER;
            }
            return true;
        });
        StandInCloud.register("thing.m.group.member.process", r -> {
            Account a = user(s, r);
            Home h = s.homes.get(r.post.getLongValue("gid"));
            Member m = h == null ? null : h.memberOf(a.uid);
            if (m == null) {
                throw new ApiError("INVITATION_NOT_EXIST", "No invitation to this home");
            }
            if (r.post.getBooleanValue("action")) {
                m.dealStatus = CloudStore.STATUS_ACCEPTED;
            } else {
                h.members.remove(m);
            }
            return true;
        });
        StandInCloud.register("thing.m.group.member.device.list", r -> {
            Account a = user(s, r);
            Member m = member(s, r.post.getLongValue("relationId"), a, false);
            JSONObject result = new JSONObject(true);
            List<JSONObject> list = new ArrayList<>();
            for (Device d : s.devices.values()) {
                if (d.gid == m.gid && (m.authRooms.isEmpty() || m.authRooms.contains(d.roomId))) {
                    list.add(d.toJson());
                }
            }
            result.put("devices", list);
            return result;
        });
        StandInCloud.register("thing.m.auth.room.save", r -> {
            Member m = member(s, r.post.getLongValue("memberId"), user(s, r), true);
            m.authRooms.clear();
            JSONArray rooms = array(r.post.get("rooms"));
            for (int i = 0; i < rooms.size(); i++) {
                m.authRooms.add(rooms.getLong(i));
            }
            return true;
        });
        StandInCloud.register("thing.m.auth.room.list", r -> {
            // member 0: one being added, who has no rooms yet; the home is the one asked for
            long memberId = r.post.getLongValue("memberId");
            Member m = memberId == 0 ? null : member(s, memberId, user(s, r), false);
            Home h = m != null ? s.homes.get(m.gid) : homeBy(s, r.post.getLongValue("ownerId"), user(s, r), true);
            List<JSONObject> list = new ArrayList<>();
            for (Room room : h.rooms) {
                JSONObject o = room.toJson();
                o.put("roomId", room.id);
                o.put("auth", m != null && (m.authRooms.isEmpty() || m.authRooms.contains(room.id)));
                list.add(o);
            }
            return list;
        });
        StandInCloud.register("thing.m.auth.rule.save", r -> {
            Member m = member(s, r.post.getLongValue("memberId"), user(s, r), true);
            m.authRules.clear();
            JSONArray rules = array(r.post.get("ruleIds"));
            for (int i = 0; i < rules.size(); i++) {
                m.authRules.add(rules.getString(i));
            }
            return true;
        });
        StandInCloud.register("thing.m.auth.rule.list", r -> {
            // the home's scenes and automations, each marked as the member may run it or not
            // (member 0: one being added, who has none yet)
            long memberId = r.post.getLongValue("memberId");
            Member m = memberId == 0 ? null : member(s, memberId, user(s, r), false);
            long gid = m != null ? m.gid : homeBy(s, r.post.getLongValue("ownerId"), user(s, r), true).gid;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject rule : SceneCloudApis.rulesOf(gid)) {
                JSONObject o = new JSONObject(true);
                o.put("ruleId", rule.getString("id"));
                o.put("name", rule.getString("name"));
                o.put("background", rule.getString("background"));
                o.put("displayColor", rule.getString("displayColor"));
                o.put("ruleGenre", SceneCloudApis.isManual(rule) ? 1 : 2);
                o.put("auth", m != null && m.authRules.contains(rule.getString("id")));
                list.add(o);
            }
            return list;
        });
        StandInCloud.register("thing.m.group.invitation.code.add", r -> {
            Account a = user(s, r);
            Home h = homeBy(s, r.post.getLongValue("groupId"), a, true);
            Invitation inv = new Invitation();
            inv.id = s.newId();
            inv.gid = h.gid;
            inv.code = Long.toString(inv.id * 7919L + 100000L, 36).toUpperCase();
            s.invitations.put(inv.id, inv);
            return invitationMessage(h, inv);
        });
        StandInCloud.register("thing.m.group.invitation.renew", r -> {
            Account a = user(s, r);
            Invitation inv = invitation(s, r.post.getLongValue("invitationId"));
            Home h = homeBy(s, inv.gid, a, true);
            inv.valid = true;
            inv.code = Long.toString(s.newId() * 7919L + 100000L, 36).toUpperCase();
            return invitationMessage(h, inv);
        });
        StandInCloud.register("thing.m.group.invitation.cancel", r -> {
            Account a = user(s, r);
            Invitation inv = invitation(s, r.post.getLongValue("invitationId"));
            homeBy(s, inv.gid, a, true);
            inv.valid = false;
            return true;
        });
        StandInCloud.register("thing.m.group.invitation.member.update", r -> {
            Account a = user(s, r);
            Invitation inv = invitation(s, r.post.getLongValue("invitationId"));
            homeBy(s, inv.gid, a, true);
            inv.name = r.post.getString("name");
            inv.role = r.post.getIntValue("role");
            return true;
        });
        StandInCloud.register("thing.m.group.invitation.list", r -> {
            Account a = user(s, r);
            Home h = homeBy(s, r.post.getLongValue("groupId"), a, false);
            List<JSONObject> list = new ArrayList<>();
            for (Invitation inv : s.invitations.values()) {
                if (inv.gid == h.gid && inv.valid) {
                    JSONObject o = new JSONObject(true);
                    o.put("invitationId", inv.id);
                    o.put("invitationCode", inv.code);
                    o.put("name", inv.name);
                    o.put("role", inv.role);
                    list.add(o);
                }
            }
            return list;
        });
        StandInCloud.register("thing.m.group.invitation.info.get", r -> {
            user(s, r);
            Invitation inv = invitationByCode(s, required(r, "invitationCode"));
            Home h = s.homes.get(inv.gid);
            JSONObject o = invitationMessage(h, inv);
            o.put("homeId", h.gid);
            o.put("homeName", h.name);
            return o;
        });

        // ---- devices ----
        StandInCloud.register("thing.m.my.group.device.list", r -> {
            Account a = user(s, r);
            long gid = r.post.containsKey("gid") ? r.post.getLongValue("gid") : Long.parseLong(r.query.get("gid"));
            Home h = homeBy(s, gid, a, false);
            List<JSONObject> list = new ArrayList<>();
            for (Device d : s.devices.values()) {
                if (d.gid == h.gid) {
                    list.add(d.toJson());
                }
            }
            return list;
        });
        StandInCloud.register("thing.m.my.shared.device.list", r -> {
            Account a = user(s, r);
            List<JSONObject> list = new ArrayList<>();
            for (Device d : s.devices.values()) {
                if (d.sharedWith.contains(a.uid)) {
                    JSONObject o = d.toJson();
                    o.put("isShare", true);
                    list.add(o);
                }
            }
            return list;
        });
        StandInCloud.register("thing.m.device.get", r -> device(s, r, user(s, r), false).toJson());
        StandInCloud.register("thing.m.device.dp.publish", r -> {
            Device d = device(s, r, user(s, r), false);
            if (!d.online) {
                throw new ApiError("DEVICE_OFFLINE", "The device is offline");
            }
            Object dps = r.post.get("dps");
            JSONObject values = dps instanceof String ? JSON.parseObject((String) dps) : (JSONObject) dps;
            if (values == null || values.isEmpty()) {
                throw new ApiError("PARAM_ILLEGAL", "No data points");
            }
            d.dps.putAll(values);
            // a camera answers some requests with a report (CameraCloudApis.deviceAnswer)
            d.dps.putAll(CameraCloudApis.deviceAnswer(d, values));
            SceneCloudApis.devicesChanged(s, d, values.keySet());
            return new JSONObject(d.dps);
        });
        StandInCloud.register("thing.m.device.dp.get", r -> {
            Device d = device(s, r, user(s, r), false);
            JSONArray ids = r.post.containsKey("dpIds") ? array(r.post.get("dpIds")) : null;
            JSONObject o = new JSONObject(true);
            for (Map.Entry<String, Object> e : d.dps.entrySet()) {
                if (ids == null || ids.contains(e.getKey())) {
                    o.put(e.getKey(), e.getValue());
                }
            }
            return o;
        });
        StandInCloud.register("thing.m.device.update", r -> {
            Device d = device(s, r, user(s, r), true);
            if (r.post.containsKey("name")) {
                d.name = required(r, "name");
            }
            if (r.post.containsKey("iconUrl")) {
                d.iconUrl = r.post.getString("iconUrl");
            }
            return true;
        });
        StandInCloud.register("thing.m.device.room.update", r -> {
            Device d = device(s, r, user(s, r), true);
            long roomId = r.post.getLongValue("roomId");
            if (roomId != 0 && findRoom(s, roomId) == null) {
                throw new ApiError("ROOM_NOT_EXIST", "No such room");
            }
            d.roomId = roomId;
            return true;
        });
        StandInCloud.register("thing.m.device.remove", r -> {
            Device d = device(s, r, user(s, r), true);
            s.devices.remove(d.devId);
            return true;
        });
        StandInCloud.register("thing.m.device.reset", r -> {
            Device d = device(s, r, user(s, r), true);
            s.devices.remove(d.devId);
            return true;
        });
        StandInCloud.register("thing.m.device.share.remove", r -> {
            Account a = user(s, r);
            Device d = s.devices.get(required(r, "devId"));
            if (d == null || !d.sharedWith.remove(a.uid)) {
                throw new ApiError("DEVICE_NOT_EXIST", "The device is not shared with you");
            }
            return true;
        });
        StandInCloud.register("thing.m.device.share.disable", r -> {
            Device d = device(s, r, user(s, r), true);
            Member m = null;
            for (Home h : s.homes.values()) {
                for (Member x : h.members) {
                    if (x.id == r.post.getLongValue("memberId")) {
                        m = x;
                    }
                }
            }
            if (m == null) {
                // a receiver outside the home is known by its share id (ShareCloudApis)
                for (String uid : d.sharedWith) {
                    if (ShareCloudApis.shareId(uid) == r.post.getLongValue("memberId")) {
                        m = new Member();
                        m.uid = uid;
                    }
                }
            }
            if (m == null || !d.sharedWith.remove(m.uid)) {
                throw new ApiError("SHARE_NOT_EXIST", "The device is not shared with this member");
            }
            return true;
        });
        StandInCloud.register("thing.m.device.signal.get", r -> {
            Device d = device(s, r, user(s, r), false);
            if (!d.online) {
                throw new ApiError("DEVICE_OFFLINE", "The device is offline");
            }
            return d.signal;
        });
        StandInCloud.register("thing.m.device.upgrade.info", r -> {
            Device d = device(s, r, user(s, r), false);
            List<JSONObject> list = new ArrayList<>();
            JSONObject o = new JSONObject(true);
            o.put("type", 0);
            o.put("currentVersion", d.verSw);
            o.put("version", d.upgradeVersion == null ? d.verSw : d.upgradeVersion);
            o.put("upgradeStatus", d.upgradeVersion == null ? 0 : 1);
            if (d.upgradeVersion != null && d.upgradeFirmware != null) {
                o.put("url", StandInCloud.putFile(d.devId + "-" + d.upgradeVersion + ".bin", d.upgradeFirmware));
                o.put("fileSize", d.upgradeFirmware.length);
            }
            list.add(o);
            // one entry for each other module, in the order of their types
            for (Map.Entry<Integer, String> module : d.modules.entrySet()) {
                String offered = d.moduleUpgrades.get(module.getKey());
                JSONObject m = new JSONObject(true);
                m.put("type", module.getKey());
                m.put("currentVersion", module.getValue());
                m.put("version", offered == null ? module.getValue() : offered);
                m.put("upgradeStatus", offered == null ? 0 : 1);
                list.add(m);
            }
            return list;
        });
        StandInCloud.register("thing.m.device.upgrade.confirm", r -> {
            Device d = device(s, r, user(s, r), true);
            int type = r.post.getIntValue("type");
            if (type != 0 && d.modules.containsKey(type)) {
                String offered = d.moduleUpgrades.remove(type);
                if (offered == null) {
                    throw new ApiError("NO_UPGRADE", "The firmware is up to date");
                }
                d.modules.put(type, offered);
                return true;
            }
            if (d.upgradeVersion == null) {
                throw new ApiError("NO_UPGRADE", "The firmware is up to date");
            }
            d.verSw = d.upgradeVersion;
            d.upgradeVersion = null;
            return true;
        });
    }

    // ---- helpers ----

    static String required(Request r, String key) {
        String value = r.post.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError("PARAM_ILLEGAL", key + " is required");
        }
        return value;
    }

    static Account user(CloudStore s, Request r) {
        String uid = r.sid == null ? null : s.sessions.get(r.sid);
        if (uid != null) {
            for (Account a : s.accounts.values()) {
                if (a.uid.equals(uid)) {
                    return a;
                }
            }
        }
        throw new ApiError("USER_SESSION_INVALID", "The session is invalid, please sign in again");
    }

    static void checkCode(CloudStore s, int type, String cc, String userName, String code) {
        String key = CloudStore.codeKey(type, cc, userName);
        String expected = s.codes.get(key);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError("VERIFY_CODE_ERROR", "The verification code is wrong");
        }
        s.codes.remove(key);
    }

    static Home home(CloudStore s, Request r, Account a, boolean admin) {
        long gid = r.post.containsKey("gid") ? r.post.getLongValue("gid")
                : (r.query.get("gid") == null ? 0 : Long.parseLong(r.query.get("gid")));
        return homeBy(s, gid, a, admin);
    }

    static Home homeBy(CloudStore s, long gid, Account a, boolean admin) {
        Home h = s.homes.get(gid);
        Member m = h == null ? null : h.memberOf(a.uid);
        if (m == null) {
            throw new ApiError("GROUP_NOT_EXIST", "No such home");
        }
        if (admin && m.role < CloudStore.ROLE_ADMIN) {
            throw new ApiError("NO_PERMISSION", "No permission");
        }
        return h;
    }

    static Room findRoom(CloudStore s, long id) {
        for (Home h : s.homes.values()) {
            for (Room room : h.rooms) {
                if (room.id == id) {
                    return room;
                }
            }
        }
        return null;
    }

    static Room room(CloudStore s, Request r, Account a) {
        Room room = findRoom(s, r.post.getLongValue("roomId"));
        if (room == null) {
            throw new ApiError("ROOM_NOT_EXIST", "No such room");
        }
        homeBy(s, room.gid, a, true);
        return room;
    }

    static Member member(CloudStore s, long id, Account a, boolean admin) {
        for (Home h : s.homes.values()) {
            for (Member m : h.members) {
                if (m.id == id) {
                    homeBy(s, h.gid, a, admin && !a.uid.equals(m.uid));
                    return m;
                }
            }
        }
        throw new ApiError("MEMBER_NOT_EXIST", "No such member");
    }

    static Device device(CloudStore s, Request r, Account a, boolean admin) {
        Device d = s.devices.get(required(r, "devId"));
        if (d == null) {
            throw new ApiError("DEVICE_NOT_EXIST", "No such device");
        }
        Home h = s.homes.get(d.gid);
        if (h == null || h.memberOf(a.uid) == null) {
            if (!admin && d.sharedWith.contains(a.uid)) {
                return d;
            }
            throw new ApiError("DEVICE_NOT_EXIST", "No such device");
        }
        homeBy(s, d.gid, a, admin);
        return d;
    }

    static Invitation invitation(CloudStore s, long id) {
        Invitation inv = s.invitations.get(id);
        if (inv == null) {
            throw new ApiError("INVITATION_NOT_EXIST", "No such invitation");
        }
        return inv;
    }

    static Invitation invitationByCode(CloudStore s, String code) {
        for (Invitation inv : s.invitations.values()) {
            if (inv.valid && inv.code.equalsIgnoreCase(code.trim())) {
                return inv;
            }
        }
        throw new ApiError("INVITATION_CODE_INVALID", "The invitation code is not valid");
    }

    static JSONObject invitationMessage(Home h, Invitation inv) {
        JSONObject o = new JSONObject(true);
        o.put("invitationCode", inv.code);
        o.put("invitationId", inv.id);
        o.put("invitationMsgContent", "Join the home \"" + h.name + "\" with the code " + inv.code);
        return o;
    }

    static Room addRoom(CloudStore s, Home h, String name) {
        Room room = new Room();
        room.id = s.newId();
        room.gid = h.gid;
        room.name = name;
        room.displayOrder = h.rooms.size();
        h.rooms.add(room);
        return room;
    }

    static void addRooms(CloudStore s, Home h, List<String> names) {
        for (String name : names) {
            addRoom(s, h, name);
        }
    }

    /** A JSON array given as an array or as its text. */
    static JSONArray array(Object value) {
        if (value == null) {
            return new JSONArray();
        }
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return JSON.parseArray(value.toString());
    }

    static List<String> names(Object value) {
        List<String> names = new ArrayList<>();
        JSONArray array = array(value);
        for (int i = 0; i < array.size(); i++) {
            names.add(array.getString(i));
        }
        return names;
    }
}
