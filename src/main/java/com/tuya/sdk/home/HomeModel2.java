/*
 * Adapts HomeApi's network results into the SDK callbacks for home-level operations. Each method
 * sends its request with an anonymous Business.ResultListener. On failure, the listener forwards
 * the error code and message from BusinessResponse to onError. On success, it converts the
 * response into HomeBean objects through HomeBeanConverter, or builds them locally in createHome.
 * Callbacks may be null: the request still runs and only the notification is skipped. onDestroy
 * hands teardown to the shared HomeApi instance.
 */
package com.tuya.sdk.home;

import android.content.Context;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeModel2 extends BaseModel implements HomeService {
    /**
     * A single HomeApi instance carries every request this model issues and is released in
     * onDestroy.
     */
    public HomeApi homeApi = new HomeApi();

    public HomeModel2(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void queryHomeDetail(long homeId, final IThingHomeResultCallback callback) {
        homeApi.queryHomeDetail(homeId, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean data, String errMessage) {
                // A null callback is tolerated so that callers can fire and forget; the request
                // has already been sent.
                if (null != callback) {
                    // The errMessage parameter is ignored; the code and message both come from
                    // bizResponse.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean data, String errMessage) {
                if (null != callback) {
                    // Conversion runs only when someone is listening, so with no callback the
                    // response is dropped unconverted.
                    HomeBean homeBean = HomeBeanConverter.toHomeBean(data);
                    callback.onSuccess(homeBean);
                }
            }
        });
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> list, final IThingHomeResultCallback callback) {
        // The returned bean is assembled from the caller's arguments rather than converted from
        // the response. It is final so the anonymous listener can capture it and fill in the id
        // later.
        final HomeBean homeBean = new HomeBean();
        homeBean.setName(name);
        homeBean.setGeoName(geoName);
        homeBean.setLat(lat);
        homeBean.setLon(lon);
        // Produces one RoomBean per name, in the given order, with only the name set. An empty
        // list yields a home with no rooms.
        List<RoomBean> roomBeanList = new CopyOnWriteArrayList<>();
        for (String roomName : list) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(roomName);
            roomBeanList.add(roomBean);
        }
        homeBean.setRooms(roomBeanList);
        // Both the prebuilt bean and the raw room-name list are passed to the API.
        homeApi.createHome(homeBean, list, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean data, String errMessage) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean data, String errMessage) {
                // The current home id is updated before the null check, so a successful creation
                // switches the current home even when no callback was given.
                CurrentHomeHolder.setCurrentHomeId(data.getGid());
                if (null != callback) {
                    // Only the gid is copied from the response; the name, location and rooms stay
                    // as the caller supplied them.
                    homeBean.setHomeId(data.getGid());
                    // The role is fixed to 2 on the returned bean instead of being read from the
                    // response.
                    homeBean.setRole(2);
                    callback.onSuccess(homeBean);
                }
            }
        });
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, final IResultCallback callback) {
        homeApi.joinHomeByInviteCode(inviteCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errMessage) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errMessage) {
                if (null != callback) {
                    // The Boolean payload is not passed on; the callback only signals that the
                    // request completed.
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Tears down the shared HomeApi, which affects any request still using it.
        homeApi.onDestroy();
    }

    @Override
    public void queryHomeList(final IThingGetHomeListCallback callback) {
        homeApi.queryHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<HomeResponseBean> homeResponseBeans, String errMessage) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<HomeResponseBean> homeResponseBeans, String errMessage) {
                if (null != callback) {
                    // The whole ArrayList is converted in one call, and the callback receives the
                    // converted List.
                    List<HomeBean> homeBeanList = HomeBeanConverter.toHomeBeanList(homeResponseBeans);
                    callback.onSuccess(homeBeanList);
                }
            }
        });
    }
}
