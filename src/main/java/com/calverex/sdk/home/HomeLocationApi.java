/*
 * Every method builds one ApiParams for a fixed endpoint and hands the parsed Boolean, bean or
 * list to the listener. The two update methods share the private update helper, which fills gid,
 * name, lon, lat and geoName, so the rooms variant only adds its two keys. List arguments are
 * turned into JSON text before posting, and the home id is always sent under gid.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.DashBoardBean;
import com.calverex.smart.home.sdk.bean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints of one home: rename and move it, change its rooms, remove it, order the homes,
 * bind newly paired devices, and its dashboard and weather.
 */
public class HomeLocationApi extends Business {
    public static final String LOCATION_UPDATE = "thing.m.location.update";
    public static final String LOCATION_DISMISS = "thing.m.location.dismiss";
    public static final String LOCATION_SORT = "thing.m.location.sort";
    public static final String DEVICES_BIND = "thing.m.location.device.bind";
    public static final String DASHBOARD = "thing.m.location.dashboard.list";
    public static final String WEATHER = "thing.m.public.weather.get";

    public void updateLocation(long homeId, String name, double lon, double lat, String geoName, ResultListener<Boolean> listener) {
        // Posts only the five base fields; no rooms key is sent by this variant.
        asyncRequest(update(homeId, name, lon, lat, geoName), Boolean.class, listener);
    }

    /** As updateLocation, also adding the rooms (replace: the home keeps only these rooms). */
    public void updateLocationWithRooms(long homeId, String name, double lon, double lat, String geoName,
                                        List<String> rooms, boolean replace, ResultListener<Boolean> listener) {
        ApiParams params = update(homeId, name, lon, lat, geoName);
        // Room names go as JSON text, for example ["Hall"]; a null list would become the text
        // null.
        params.putPostData("rooms", JSON.toJSONString(rooms));
        params.putPostData("overWriteRoom", replace);
        asyncRequest(params, Boolean.class, listener);
    }

    public void dismissLocation(long homeId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(LOCATION_DISMISS, "1.0");
        params.putPostData("gid", homeId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The order of homeIds is the new order of the account's homes. */
    public void sortLocations(List<Long> homeIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(LOCATION_SORT, "1.0");
        // Serialized as JSON text, so homeIds 7, 3, 5 are posted as [7,3,5], in the order given.
        params.putPostData("gids", JSON.toJSONString(homeIds));
        asyncRequest(params, Boolean.class, listener);
    }

    public void bindDevicesToGroup(long homeId, List<String> devIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DEVICES_BIND, "1.0");
        params.putPostData("gid", homeId);
        // Device ids are also sent as JSON text under devIds, with the home as gid.
        params.putPostData("devIds", JSON.toJSONString(devIds));
        asyncRequest(params, Boolean.class, listener);
    }

    /** data: the extra parameters as JSON text. */
    public void getDashboardList(long homeId, int type, String data, ResultListener<ArrayList<DashBoardBean>> listener) {
        ApiParams params = new ApiParams(DASHBOARD, "1.0");
        params.putPostData("gid", homeId);
        params.putPostData("type", type);
        // data is posted as the given string, without parsing or checking.
        params.putPostData("data", data);
        asyncArrayList(params, DashBoardBean.class, listener);
    }

    public void getWeather(double latitude, double longitude, ResultListener<WeatherBean> listener) {
        ApiParams params = new ApiParams(WEATHER, "1.0");
        // Takes latitude before longitude, while update takes lon before lat; the keys lat and lon
        // keep the two apart.
        params.putPostData("lat", latitude);
        params.putPostData("lon", longitude);
        asyncRequest(params, WeatherBean.class, listener);
    }

    /**
     * Version 1.0 of the update endpoint; callers may add keys to the returned params before
     * sending them.
     */
    private static ApiParams update(long homeId, String name, double lon, double lat, String geoName) {
        ApiParams params = new ApiParams(LOCATION_UPDATE, "1.0");
        params.putPostData("gid", homeId);
        params.putPostData("name", name);
        params.putPostData("lon", lon);
        params.putPostData("lat", lat);
        params.putPostData("geoName", geoName);
        return params;
    }
}
