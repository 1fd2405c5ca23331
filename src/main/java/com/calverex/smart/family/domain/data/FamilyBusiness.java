/*
 * Sends three family-related requests to the server: the invitation member list for a group,
 * creation of a default family, and a city lookup from coordinates. Each method builds an
 * ApiParams with one of the API names below at version "1.0" and fills in its post data. It then
 * hands the params to an async helper inherited from Business, which reports back through the
 * given ResultListener. The methods keep no state between calls.
 */
package com.calverex.smart.family.domain.data;

import android.text.TextUtils;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.family.base.bean.InvitationMemberBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.domainapi.bean.CreateFamilyRequestBean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 家庭相关接口
 */
public class FamilyBusiness extends Business {

    /**
     * API names passed to ApiParams; every request here pairs one of them with version "1.0".
     */
    private static final String API_LON_LAT_CITY_INFO_POSITION = "thing.p.weather.city.info.position";
    private static final String THING_M_LOCATION_ADD_DEFAULT = "thing.m.location.add_default";
    private static final String THING_INVITATION_MEMBER_LIST = "thing.m.group.invitation.list";

    //获取邀请成员列表
    public void getInvitationMembers(long groupId, ResultListener<ArrayList<InvitationMemberBean>> listener) {
        ApiParams apiParams = new ApiParams(THING_INVITATION_MEMBER_LIST, "1.0");
        apiParams.putPostData("groupId", groupId);
        // Uses the list helper with InvitationMemberBean.class, the element type of the ArrayList
        // the listener receives.
        asyncArrayList(apiParams, InvitationMemberBean.class, listener);
    }

    /**
     * 创建默认家庭
     * @param createFamilyRequestBean 创建家庭的参数封装
     */
    public void addDefaultFamily(CreateFamilyRequestBean createFamilyRequestBean, ResultListener<HomeResponseBean> listener) {
        ApiParams apiParams = new ApiParams(THING_M_LOCATION_ADD_DEFAULT, "1.0");
        apiParams.putPostData("name", createFamilyRequestBean.getFamilyName());
        // A latitude or longitude of exactly 0 counts as unset and is left out of the request, so
        // only non-zero coordinates are sent.
        if (createFamilyRequestBean.getLat() != 0 ) {
            apiParams.putPostData("lat", createFamilyRequestBean.getLat());
        }
        if (createFamilyRequestBean.getLon() != 0) {
            apiParams.putPostData("lon", createFamilyRequestBean.getLon());
        }
        // The name and rooms are always sent, even when empty or null, unlike the optional fields
        // around them.
        apiParams.putPostData("rooms", createFamilyRequestBean.getRooms());
        // TextUtils.isEmpty is true for both null and "", so the address goes out as geoName only
        // when it has text.
        if (!TextUtils.isEmpty(createFamilyRequestBean.getAddress())) {
            apiParams.putPostData("geoName", createFamilyRequestBean.getAddress());
        }
        asyncRequest(apiParams, HomeResponseBean.class, listener);
    }

    /**
     * 根据经纬度获取城市信息
     * @param lon 经度
     * @param lat 纬度
     * @param listener 返回参数
     */
    public void getCityByLatLon(double lon, double lat, ResultListener<LocationCityBean> listener) {
        ApiParams apiParams = new ApiParams(API_LON_LAT_CITY_INFO_POSITION, "1.0");
        //保留四位小数
        String stringLon = BigDecimal.valueOf(lon).setScale(4, BigDecimal.ROUND_HALF_UP).toString();
        // setScale(4, ROUND_HALF_UP) rounds or pads to four places: 120.123456 becomes "120.1235"
        // and 30.5 becomes "30.5000".
        String stringLat = BigDecimal.valueOf(lat).setScale(4, BigDecimal.ROUND_HALF_UP).toString();
        L.d("Business", "getCityByLatLon-->scaleLon:" + stringLon + ",scaleLat:" + stringLat);
        // The coordinates are sent as strings, so the fixed four-place form survives as built.
        // Note the argument order: longitude comes first.
        apiParams.putPostData("lon", stringLon);
        apiParams.putPostData("lat", stringLat);
        asyncRequest(apiParams, LocationCityBean.class, listener);
    }
}
