package com.calverex.group_usecase_api.core.model;

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

/** One group being edited: the devices that may join it, and saving the chosen ones. */
public interface IGroupModel {
    /** The devices that may join, each marked when it is in the group now. */
    void queryDevicesByGroup(IThingDataCallback<List<GroupDeviceDetailBean>> callback);

    /** Makes the builder's selected devices the group's members. */
    void saveGroup(IThingDataCallback<IGroupResult> callback);
}
