/*
 * Passes requests straight to the SDK member service: getMemberList hands the home id and the
 * caller's callback to queryMemberList, so the results arrive on that callback.
 */
package com.tuya.smart.android.demo.family.model;

import android.content.Context;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;

/**
 * A home's members from the cloud.
 */
public class FamilyInfoModel implements IFamilyInfoModel {
    private final Context mContext;

    public FamilyInfoModel(Context context) {
        mContext = context;
    }

    @Override
    public void getMemberList(long homeId, IThingGetMemberListCallback callback) {
        ThingHomeSdk.getMemberInstance().queryMemberList(homeId, callback);
    }
}
