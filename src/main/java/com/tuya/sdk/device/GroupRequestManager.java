/*
 * Wraps GroupApi group requests for a home and turns each server reply into SDK results. Creating
 * a group stamps the reply with the response time, adds it to GroupCache, posts a
 * GroupUpdateEventModel on the SDK event bus and then returns the new group id. Device queries
 * convert each response bean through GroupDeviceConverter. Adding devices first loads the group
 * bean from StandardProductConfigCache and only then posts its event. All requests share one
 * GroupApi instance, whose teardown destroy() starts.
 */
package com.tuya.sdk.device;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.event.GroupUpdateEventModel;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the GroupApi; results reach callers only through the callbacks passed in.
 */
public class GroupRequestManager {
    /**
     * The one GroupApi used by every request; it is created in the constructor and handed its
     * onDestroy by destroy().
     */
    public GroupApi business;

    public GroupRequestManager() {
        this.business = new GroupApi();
    }

    //创建群组
    public void createGroup(long homeId, String groupName, String meshId, List<String> devIds, final IThingResultCallback<Long> resultCallback) {
        // meshId is passed through to the request; the id reported on success comes from the
        // server's GroupRespBean, not from the arguments.
        business.createGroup(homeId, groupName, meshId, devIds, new Business.ResultListener<GroupRespBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, GroupRespBean groupRespBean, String s) {
                // The callback is null-checked here as in onSuccess, so a null resultCallback is
                // skipped when the request fails.
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, GroupRespBean groupRespBean, String s) {
                if (groupRespBean != null) {
                    // The response time from the server envelope is copied onto the bean before
                    // the bean enters GroupCache, so the cached entry carries it.
                    groupRespBean.setResptime(businessResponse.getT());
                    GroupCache.getInstance().addGroup(groupRespBean);
                    // Group type 3 builds the event from the group id and the returned mesh id;
                    // every other type builds it from homeId and the group id. Both pass 0 as the
                    // third argument and attach the requested devIds.
                    if (groupRespBean.getGroupType() == 3) {
                        GroupUpdateEventModel eventModel = new GroupUpdateEventModel(groupRespBean.getId(), groupRespBean.getMeshId(), 0);
                        eventModel.devIds = devIds;
                        ThingSmartSdk.getEventBus().post(eventModel);
                    } else {
                        GroupUpdateEventModel eventModel = new GroupUpdateEventModel(homeId, groupRespBean.getId(), 0);
                        eventModel.devIds = devIds;
                        ThingSmartSdk.getEventBus().post(eventModel);
                    }
                    // The caller hears of success only after the cache and the event bus are
                    // updated, so listeners may see the new group before this callback runs.
                    if (resultCallback != null) {
                        resultCallback.onSuccess(groupRespBean.getId());
                    }
                }
            }
        });
    }

    //创建群组
    @Deprecated
    public void createGroupLegacy(long homeId, String groupName, List<String> devIds, final IThingResultCallback<Long> resultCallback) {
        // Handles the reply the same way as createGroup, but the request carries no meshId; the
        // mesh id in a type-3 event comes from the server's reply.
        business.createGroupLegacy(homeId, groupName, devIds, new Business.ResultListener<GroupRespBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, GroupRespBean groupRespBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, GroupRespBean groupRespBean, String s) {
                if (groupRespBean != null) {
                    groupRespBean.setResptime(businessResponse.getT());
                    GroupCache.getInstance().addGroup(groupRespBean);
                    if (groupRespBean.getGroupType() == 3) {
                        GroupUpdateEventModel eventModel = new GroupUpdateEventModel(groupRespBean.getId(), groupRespBean.getMeshId(), 0);
                        eventModel.devIds = devIds;
                        ThingSmartSdk.getEventBus().post(eventModel);
                    } else {
                        GroupUpdateEventModel eventModel = new GroupUpdateEventModel(homeId, groupRespBean.getId(), 0);
                        eventModel.devIds = devIds;
                        ThingSmartSdk.getEventBus().post(eventModel);
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(groupRespBean.getId());
                    }
                }
            }
        });
    }

    //获得群组设备列表
    public void getGroupDevices(long homeId, String meshId, long groupId, final IThingResultCallback<List<GroupDeviceBean>> resultCallback) {
        // The argument order here is meshId then groupId, while getOnlineGroupDevices takes
        // groupId then meshId.
        business.getGroupDevices(homeId, meshId, groupId, new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<GroupDeviceRespBean> groupDeviceRespBeans, String s) {
                resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<GroupDeviceRespBean> groupDeviceRespBeans, String s) {
                if (resultCallback != null && groupDeviceRespBeans != null) {
                    List<GroupDeviceBean> list = new ArrayList();
                    for (GroupDeviceRespBean bean : groupDeviceRespBeans) {
                        // Beans that the converter returns as null are dropped, so the list can be
                        // shorter than the server's. For example, three response beans with one
                        // unconvertible give a list of two.
                        GroupDeviceBean groupDeviceBean = GroupDeviceConverter.convert(bean);
                        if (groupDeviceBean != null) {
                            list.add(groupDeviceBean);
                        }
                    }
                    // The list is passed even when it is empty, for example when no bean could be
                    // converted.
                    resultCallback.onSuccess(list);
                }
            }
        });
    }

    //获得群组在线 设备
    public void getOnlineGroupDevices(long homeId, long groupId, String meshId, final IThingResultCallback<List<GroupDeviceBean>> resultCallback) {
        business.getOnlineGroupDevices(homeId, groupId, meshId, new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<GroupDeviceRespBean> groupDeviceRespBeans, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<GroupDeviceRespBean> groupDeviceRespBeans, String s) {
                // Unlike getGroupDevices a null response list is treated as empty here, so the
                // caller gets an empty result.
                if (resultCallback != null) {
                    List<GroupDeviceBean> list = new ArrayList();
                    for (GroupDeviceRespBean bean : groupDeviceRespBeans != null ? groupDeviceRespBeans : new ArrayList<GroupDeviceRespBean>()) {
                        GroupDeviceBean groupDeviceBean = GroupDeviceConverter.convert(bean);
                        if (groupDeviceBean != null) {
                            // Online state is copied from the response bean onto the converted
                            // bean; getGroupDevices does not do this.
                            groupDeviceBean.setOnline(bean.isDevOnline());
                            list.add(groupDeviceBean);
                        }
                    }
                    resultCallback.onSuccess(list);
                }
            }
        });
    }

    // 添加设备到群组
    public void addDevicesToGroup(final long homeId, final List<String> devIds, final long groupId, final IThingResultCallback<Boolean> resultCallback) {
        // devIds and groupId are final because the nested callbacks read them after this method
        // returns.
        business.addDevicesToGroup(homeId, devIds, groupId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final Boolean aBoolean, String s) {
                // After the server accepts the change, the group bean is fetched from
                // StandardProductConfigCache so that the event can carry its id. The server's
                // Boolean is held until that lookup finishes.
                StandardProductConfigCache.getInstance().getGroupBean(Long.valueOf(groupId), new IThingDataCallback<GroupBean>() {
                    @Override
                    public void onSuccess(GroupBean result) {
                        // The event uses 2 as its third argument, where group creation uses 0.
                        GroupUpdateEventModel eventModel = new GroupUpdateEventModel(homeId, result.getId(), 2);
                        eventModel.devIds = devIds;
                        ThingSmartSdk.getEventBus().post(eventModel);
                        if (resultCallback != null) {
                            resultCallback.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // A failed lookup reaches the caller as an error with the lookup's code,
                        // even though the server call already succeeded.
                        resultCallback.onError(errorCode, errorMessage);
                    }
                });
            }
        });
    }


    /**
     * Passes teardown to the shared GroupApi's onDestroy; the field keeps the same instance, so
     * any later call still uses it.
     */
    public void destroy() {
        business.onDestroy();
    }

}
