/*
 * Reads a home's members through the home plugin and converts the SDK member beans into the family
 * module's MemberBean. getMemberList filters and converts the full list, then appends pending
 * invitations fetched through FamilyMemberManager before making a single success call.
 * getMemberSelfInfo and getMemberInfo query the same full list and pick one entry, either by the
 * signed-in user's uid or by memberId. getMemberDeviceList reshapes a loosely typed map from the
 * SDK into typed device lists per key. Each method is one asynchronous round trip followed by
 * mapping, and apart from the two plugin services no state is held between calls.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.usecase.IFamilyMemberUseCase;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyMemberUseCase implements IFamilyMemberUseCase {

    private static final String TAG = "FamilyMemberUseCase";

    /**
     * Both plugin services are resolved from PluginManager when the instance is built.
     */
    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    private IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);

    public static IFamilyMemberUseCase newInstance() {
        return new FamilyMemberUseCase();
    }

    @Override
    public void getMemberList(long mHomeId, final IFamilyMemberDataCallback<List<MemberBean>> callback) {
        homePlugin.getMemberInstance().queryMemberList(mHomeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> memberBeans) {
                List<MemberBean> list = new ArrayList<>();
                for (com.calverex.smart.home.sdk.bean.MemberBean bean : memberBeans) {
                    // Entries with member status 3 are left out and only logged; every other entry
                    // is copied field by field, including status and role. For example, members
                    // with statuses 1, 3 and 2 yield a list of two.
                    if (bean.getMemberStatus() != 3) {
                        MemberBean bean1 = new MemberBean();
                        bean1.setMemberName(bean.getNickName());
                        bean1.setAccount(bean.getAccount());
                        bean1.setAdmin(bean.isAdmin());
                        bean1.setHomeId(bean.getHomeId());
                        bean1.setMemberId(bean.getMemberId());
                        bean1.setHeadUrl(bean.getHeadPic());
                        bean1.setUid(bean.getUid());
                        bean1.setMemberStatus(bean.getMemberStatus());
                        bean1.setRole(bean.getRole());
                        list.add(bean1);

                    } else {
                        L.d(TAG, "update Member data member account=" + bean.getAccount() + " is refuseStatus so filter");
                    }

                }

                //获取未接受的邀请数据
                getInvitationMembers(mHomeId, list, callback);


            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });

    }

    @Override
    public void getMemberSelfInfo(long mHomeId, final IFamilyMemberDataCallback<MemberBean> callback) {
        homePlugin.getMemberInstance().queryMemberList(mHomeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> memberBeans) {
                // When no user is signed in, uid stays null. TextUtils.equals treats two nulls as
                // equal and otherwise compares contents.
                User user = userPlugin.getUserInstance().getUser();
                String uid = (user == null) ? null : user.getUid();
                for (com.calverex.smart.home.sdk.bean.MemberBean bean : memberBeans) {
                    if (TextUtils.equals(uid, bean.getUid())) {
                        MemberBean memberBean = new MemberBean();
                        memberBean.setMemberName(bean.getNickName());
                        memberBean.setAccount(bean.getAccount());
                        memberBean.setAdmin(bean.isAdmin());
                        memberBean.setHomeId(bean.getHomeId());
                        memberBean.setMemberId(bean.getMemberId());
                        memberBean.setHeadUrl(bean.getHeadPic());
                        memberBean.setUid(bean.getUid());
                        memberBean.setMemberStatus(bean.getMemberStatus());
                        memberBean.setRole(bean.getRole());
                        callback.onSuccess(memberBean);
                        // Only the first matching member is reported; break stops the scan there.
                        break;
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "query family member list error " + errorCode + " " + errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });

    }

    @Override
    public void getMemberInfo(long mHomeId, final long memberId, final IFamilyMemberDataCallback<MemberBean> callback) {
        homePlugin.getMemberInstance().queryMemberList(mHomeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> memberBeans) {
                // Matching is by memberId; an unknown id is reported to the caller through onError.
                for (com.calverex.smart.home.sdk.bean.MemberBean bean : memberBeans) {
                    if (memberId == bean.getMemberId()) {
                        MemberBean memberBean = new MemberBean();
                        memberBean.setMemberName(bean.getNickName());
                        memberBean.setAccount(bean.getAccount());
                        memberBean.setAdmin(bean.isAdmin());
                        memberBean.setHomeId(bean.getHomeId());
                        memberBean.setMemberId(bean.getMemberId());
                        memberBean.setHeadUrl(bean.getHeadPic());
                        memberBean.setUid(bean.getUid());
                        memberBean.setMemberStatus(bean.getMemberStatus());
                        memberBean.setRole(bean.getRole());
                        callback.onSuccess(memberBean);
                        // Returning here keeps the not-found error below from also firing after a
                        // match.
                        return;
                    }
                }
                L.e(TAG, "query family member info error, member not found " + memberId);
                callback.onError("member_not_found", "member " + memberId + " not found");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "query family member list error " + errorCode + " " + errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });

    }

    /**
     * get Invitation members
     */
    private void getInvitationMembers(long homeId, final List<MemberBean> list, final IFamilyMemberDataCallback<List<MemberBean>> callback) {
        // A fresh FamilyMemberManager is created on each call, and its member use case supplies
        // the invitation entries already converted to MemberBean.
        FamilyMemberManager.newInstance().getMemberUseCase().getInvitationMembers(homeId, new IFamilyMemberDataCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> result) {
                // Invitations are appended after the converted members, so real members come
                // first. A null or empty result leaves the list unchanged.
                if (result != null && !result.isEmpty()) {
                    list.addAll(result);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure to fetch invitations is not passed on: the caller still gets success
                // with the members already collected.
                callback.onSuccess(list);
            }
        });
    }


    @Override
    public void getMemberDeviceList(long relationId, final IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> callback) {
        homePlugin.getMemberInstance().getMemberDeviceList(relationId, new IThingDataCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // A HashMap keeps the keys as the SDK gave them but not their order.
                Map<String, List<MemberDeviceBean>> devicesByKey = new HashMap<>();
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                    // Each value is written to JSON text and parsed back as a list of
                    // MemberDeviceBean, which turns whatever object the SDK returned into typed
                    // beans. For example, {"k":[{...},{...}]} becomes "k" mapped to two beans.
                    List<MemberDeviceBean> list = JSON.parseArray(JSONObject.toJSONString(entry.getValue()), MemberDeviceBean.class);
                    devicesByKey.put(entry.getKey(), list);
                }

                callback.onSuccess(devicesByKey);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

}
