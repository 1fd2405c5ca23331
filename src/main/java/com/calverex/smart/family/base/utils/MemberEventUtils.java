/*
 * Static helpers that post member events on the SDK event bus as Bundle-backed GeneralEventModel
 * objects. For the add, rename and role results they use the same action strings and keys as
 * FamilyEventUtils. They also add a "familySettingBack" action.
 */
package com.calverex.smart.family.base.utils;

import android.os.Bundle;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panel.base.event.GeneralEventModel;

public class MemberEventUtils {
    /**
     * The role is a plain int without the MemberRole annotation, so no source-level check applies
     * to it. Otherwise the Bundle matches FamilyEventUtils.sendAddMemberEvent key for key.
     */
    public static void sendAddMemberEvent(long homeId, String nickName, int memberRole, long uid, String headPic, String account){
        Bundle bundle = new Bundle();
        bundle.putString("action","addMember");
        bundle.putLong("homeId",homeId);
        bundle.putLong("memberId",uid);
        bundle.putString("nickName",nickName);
        bundle.putInt("role",memberRole);
        bundle.putString("headPic",headPic);
        bundle.putString("account",account);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    public static void sendResetMemberNameEvent(boolean isSuccess, long memberId){
        Bundle bundle = new Bundle();
        bundle.putString("action","resetMemberName");
        bundle.putBoolean("success",isSuccess);
        bundle.putLong("memberId",memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    public static void sendResetMemberRoleEvent(boolean isSuccess, long memberId){
        Bundle bundle = new Bundle();
        bundle.putString("action","resetMemberRole");
        bundle.putBoolean("success",isSuccess);
        bundle.putLong("memberId",memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * Carries only the action name, with no home or member data, so receivers can react only to
     * the fact that the event happened.
     */
    public static void sendFamilySettingBackEvent(){
        Bundle bundle = new Bundle();
        bundle.putString("action","familySettingBack");
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }
}
