/*
 * Wraps home requests made through a HomeBusiness object and turns each Business.ResultListener
 * outcome into the SDK's home callbacks. Each query method sends one asynchronous request. On
 * failure it forwards the response's error code and message. On success it either converts the
 * HomeResponseBean data with HomeBeanConverter or returns a bean built locally. A null callback is
 * tolerated: the request is still sent and its outcome is dropped. onDestroy hands teardown to the
 * shared homeApi instance.
 */
package com.calverex.sdk.home;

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

public class HomeModel extends BaseModel implements IHomeModel {
    /**
     * Every request in this class goes through this one instance, and onDestroy passes destruction
     * on to it.
     */
    public HomeBusiness homeApi = new HomeBusiness();

    public HomeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        homeApi.onDestroy();
    }

    @Override
    public void queryHomeList(final IThingGetHomeListCallback callback) {
        homeApi.getLocationList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<HomeResponseBean> result, String errorStr) {
                // A null callback does not stop the request; the error is simply discarded.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<HomeResponseBean> result, String errorStr) {
                if (callback != null) {
                    // The raw response list is mapped to HomeBean objects before delivery, so
                    // callers never see HomeResponseBean.
                    callback.onSuccess(HomeBeanConverter.toHomeBeanList(result));
                }
            }
        });
    }

    @Override
    public void createHome(final String name, double longitude, double latitude, String geoName,
                           List<String> rooms, final IThingHomeResultCallback callback) {
        // The bean is built from the arguments before the request so it can be returned on success
        // without fetching the home again.
        final HomeBean homeBean = new HomeBean();
        homeBean.setName(name);
        homeBean.setGeoName(geoName);
        homeBean.setLat(latitude);
        homeBean.setLon(longitude);
        List<RoomBean> roomBeans = new CopyOnWriteArrayList<RoomBean>();
        // rooms must not be null, since iterating it throws NullPointerException before any
        // request is sent; an empty list yields a home with no rooms.
        for (String room : rooms) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(room);
            roomBeans.add(roomBean);
        }

        homeBean.setRooms(roomBeans);
        // The room names go to addLocation both as the plain list and as RoomBean entries inside
        // the bean.
        homeApi.addLocation(homeBean, rooms, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean result, String errorStr) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean result, String errorStr) {
                // The home-added event is posted before the callback check, so listeners learn the
                // new id even when no callback was given.
                HomeChangedEventSender.postHomeAdded(result.getGid());
                if (callback != null) {
                    homeBean.setHomeId(result.getGid());
                    // The role is set locally to the fixed value 2 rather than read from the
                    // response.
                    homeBean.setRole(2);
                    callback.onSuccess(homeBean);
                }
            }
        });
    }

    @Override
    public void getHome(long homeId, final IThingHomeResultCallback callback) {
        homeApi.getLocation(homeId, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean result, String errorStr) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean result, String errorStr) {
                if (callback != null) {
                    HomeBean homeBean = HomeBeanConverter.toHomeBean(result);
                    callback.onSuccess(homeBean);
                }
            }
        });
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, final IResultCallback callback) {
        homeApi.joinGroupByInvitation(inviteCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorStr) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorStr) {
                // The Boolean result is ignored, so any successful response is reported as success
                // whatever its value.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
