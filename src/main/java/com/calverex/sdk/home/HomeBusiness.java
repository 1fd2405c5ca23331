/*
 * Builds requests for the account-level home endpoints and passes the parsed beans to Business
 * listeners. Each method pairs one endpoint name with a fixed version, so changing a version
 * changes the parameter set the server expects.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints of the account's home list: list, create, get one home, and join a home by an
 * invitation code.
 */
public class HomeBusiness extends Business {
    public static final String LOCATION_LIST = "thing.m.location.list";
    public static final String LOCATION_ADD = "thing.m.location.add";
    public static final String LOCATION_GET = "thing.m.location.get";
    public static final String INVITATION_JOIN = "thing.m.group.invitation.join";

    public void getLocationList(ResultListener<ArrayList<HomeResponseBean>> listener) {
        // No post data is added at all; version 2.1 is used, and the reply is parsed as a list of
        // HomeResponseBean.
        asyncArrayList(new ApiParams(LOCATION_LIST, "2.1"), HomeResponseBean.class, listener);
    }

    /** Creates the home with the bean's name and place; the room names go as a JSON array. */
    public void addLocation(HomeBean homeBean, List<String> rooms, ResultListener<HomeResponseBean> listener) {
        ApiParams params = new ApiParams(LOCATION_ADD, "2.0");
        params.putPostData("name", homeBean.getName());
        // lon and lat are copied from the bean as given; no range check is made here.
        params.putPostData("lon", homeBean.getLon());
        params.putPostData("lat", homeBean.getLat());
        params.putPostData("geoName", homeBean.getGeoName());
        // Serialized to text so the list arrives as one value, for example ["Kitchen","Bedroom"];
        // an empty list is sent as [].
        params.putPostData("rooms", JSON.toJSONString(rooms));
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    public void getLocation(long homeId, ResultListener<HomeResponseBean> listener) {
        ApiParams params = new ApiParams(LOCATION_GET, "2.0");
        // The home id goes under the key gid, the same key the other location endpoints use.
        params.putPostData("gid", homeId);
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    public void joinGroupByInvitation(String inviteCode, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(INVITATION_JOIN, "1.0");
        params.putPostData("code", inviteCode);
        asyncRequest(params, Boolean.class, listener);
    }
}
