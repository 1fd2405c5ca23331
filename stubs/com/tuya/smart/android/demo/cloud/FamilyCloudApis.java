/*
 * Stand-in for the smart-home cloud's answers to the family screens (see StandInCloud): creating
 * the default home (FamilyBusiness.addDefaultFamily), the city of a place (getCityByLatLon, from a
 * small table of cities, the nearest one), the default and the recommended room names of a new
 * home (FamilyRoomUseCase) and whether members may edit the family (FamilyMemberBusiness).
 * registerAll() adds them to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import static com.tuya.smart.android.demo.cloud.CloudApis.addRooms;
import static com.tuya.smart.android.demo.cloud.CloudApis.names;
import static com.tuya.smart.android.demo.cloud.CloudApis.required;
import static com.tuya.smart.android.demo.cloud.CloudApis.user;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.CloudStore.Member;

import java.util.ArrayList;
import java.util.List;

public final class FamilyCloudApis {

    /** Room names offered when a home is created: the first ones are checked by default. */
    private static final String[] DEFAULT_ROOMS = {"Living Room", "Bedroom", "Baby Room"};
    private static final String[] RECOMMENDED_ROOMS = {"Living Room", "Bedroom", "Baby Room",
            "Kitchen", "Dining Room", "Study", "Bathroom"};

    /** city, area, latitude, longitude */
    private static final Object[][] CITIES = {
            {"Hangzhou", "Zhejiang", 30.27, 120.16}, {"Beijing", "Beijing", 39.90, 116.40},
            {"Shanghai", "Shanghai", 31.23, 121.47}, {"Shenzhen", "Guangdong", 22.54, 114.06},
            {"London", "England", 51.51, -0.13}, {"Berlin", "Berlin", 52.52, 13.40},
            {"Paris", "Ile-de-France", 48.86, 2.35}, {"New York", "New York", 40.71, -74.01},
            {"San Francisco", "California", 37.77, -122.42}, {"Tokyo", "Tokyo", 35.68, 139.69},
            {"Sydney", "New South Wales", -33.87, 151.21}};

    private FamilyCloudApis() {
    }

    static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.location.add_default", r -> {
            Account a = user(s, r);
            Home h = new Home();
            h.gid = s.newId();
            h.ownerUid = a.uid;
            h.name = required(r, "name");
            h.geoName = r.post.getString("geoName");
            h.lon = r.post.getDoubleValue("lon");
            h.lat = r.post.getDoubleValue("lat");
            h.displayOrder = s.homes.size();
            List<String> rooms = names(r.post.get("rooms"));
            if (rooms.isEmpty()) {
                for (String name : DEFAULT_ROOMS) {
                    rooms.add(name);
                }
            }
            addRooms(s, h, rooms);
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
        StandInCloud.register("thing.p.weather.city.info.position", r -> {
            double lon = Double.parseDouble(required(r, "lon"));
            double lat = Double.parseDouble(required(r, "lat"));
            Object[] nearest = CITIES[0];
            double best = Double.MAX_VALUE;
            for (Object[] city : CITIES) {
                double dLat = (Double) city[2] - lat;
                double dLon = (Double) city[3] - lon;
                double d = dLat * dLat + dLon * dLon;
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("city", nearest[0]);
            o.put("area", nearest[1]);
            return o;
        });
        StandInCloud.register("thing.m.room.default.list", r -> {
            user(s, r);
            return rooms(DEFAULT_ROOMS, DEFAULT_ROOMS.length);
        });
        StandInCloud.register("thing.m.room.recommend.list", r -> {
            user(s, r);
            return rooms(RECOMMENDED_ROOMS, DEFAULT_ROOMS.length);
        });
        StandInCloud.register("thing.m.app.family.edit.get", r -> {
            user(s, r);
            return true;
        });
    }

    /** Room choices: the first {@code checked} names are selected. */
    private static List<JSONObject> rooms(String[] names, int checked) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("name", names[i]);
            o.put("sel", i < checked);
            list.add(o);
        }
        return list;
    }
}
