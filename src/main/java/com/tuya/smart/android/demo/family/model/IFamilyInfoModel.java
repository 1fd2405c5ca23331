package com.tuya.smart.android.demo.family.model;

import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;

/**
 * The data of a home's member screens.
 */
public interface IFamilyInfoModel {
    /** The members of the home. */
    void getMemberList(long homeId, IThingGetMemberListCallback callback);
}
