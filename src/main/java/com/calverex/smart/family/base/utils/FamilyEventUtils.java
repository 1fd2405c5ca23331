/*
 * Static helpers that announce member-management results across the app. Each one packs an action
 * name and its data into a Bundle, wraps the Bundle in a GeneralEventModel and posts it on the SDK
 * event bus. Subscribers must branch on the "action" string and then read the keys that belong to
 * that action. The methods are independent of each other and keep no state.
 */
package com.calverex.smart.family.base.utils;

import android.os.Bundle;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.family.base.api.anntation.MemberRole;
import com.calverex.smart.panel.base.event.GeneralEventModel;

public final class FamilyEventUtils {

    /**
     * Posts the "addMember" action. The uid is stored under "memberId", and String arguments are
     * stored as given, so a null nickName, headPic or account arrives as a null entry.
     */
    public static void sendAddMemberEvent(long homeId, String nickName, @MemberRole int memberRole, long uid, String headPic, String account) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "addMember");
        bundle.putLong("homeId", homeId);
        bundle.putLong("memberId", uid);
        bundle.putString("nickName", nickName);
        bundle.putInt("role", memberRole);
        bundle.putString("headPic", headPic);
        bundle.putString("account", account);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }


    /**
     * The role, name and removal results all use the same shape: an action name, a "success" flag
     * and the member id. A receiver can tell them apart only by the "action" value.
     */
    public static void sendResetMemberRoleEvent(boolean isSuccess, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberRole");
        bundle.putBoolean("success", isSuccess);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }


    public static void sendResetMemberNameEvent(boolean isSuccess, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberName");
        bundle.putBoolean("success", isSuccess);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }


    public static void sendRemoveMemberEvent(boolean isSuccess, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "removeMember");
        bundle.putBoolean("success", isSuccess);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }


    /**
     * The phone argument is stored under the key "userAccount", not "phone", so receivers must
     * read that key to get it.
     */
    public static void sendAssociateMemberEvent(long memberId, String countryCode, String phone, @MemberRole int memberRole) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "associateMember");
        bundle.putLong("memberId", memberId);
        bundle.putString("countryCode", countryCode);
        bundle.putString("userAccount", phone);
        bundle.putInt("role", memberRole);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }
}
