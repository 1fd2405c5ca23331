/*
 * Sends a home's device and group order to the cloud and parses the reply as a list of
 * DeviceSortResponseBean.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of the devices and groups of a home in the cloud (HomeKitModel.sortDevInHome).
 */
public class DeviceRelationApi extends Business {
    public static final String GROUP_DEVICE_SORT_SAVE = "thing.m.my.group.device.sort.save";

    /**
     * Saves the order (the list as given) and answers the sort list of the home as it is now.
     * extraJson carries the home ({"gid": ...}) and whatever else the caller adds.
     */
    public void updateGroupDeviceSort(String extraJson, List<DeviceAndGroupInHomeBean> sortSet,
                                      ResultListener<ArrayList<DeviceSortResponseBean>> listener) {
        ApiParams apiParams = new ApiParams(GROUP_DEVICE_SORT_SAVE, "1.0");
        // Marks the call as needing the signed-in user's session.
        apiParams.setSessionRequire(true);
        // The beans go as one JSON array string in list order, so a bean's position in sortSet is
        // its saved position. extraJson is passed on untouched as extra.
        apiParams.putPostData("bizs", JSON.toJSONString(sortSet));
        apiParams.putPostData("extra", extraJson);
        asyncArrayList(apiParams, DeviceSortResponseBean.class, listener);
    }
}
