/*
 * Links an account, given as a country code plus account, to an existing member with a role,
 * through the home plugin's member service. On success with role -1, it also saves room and scene
 * grants, waits on an IO-executor thread until a two-count latch releases, then reports success
 * and sends an associate-member event through FamilyEventUtils. For other roles both happen at
 * once. In each branch the caller's callback runs before the event is sent.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.family.base.utils.FamilyEventUtils;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.family.member.domain.usecase.IMemberAccountUseCase;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MemberAccountUseCase implements IMemberAccountUseCase {

    private static final String TAG = "MemberAccountUseCase";

    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    @Override
    public void onDestroy() {
        
    }

    public static IMemberAccountUseCase newInstance() {
        return new MemberAccountUseCase();
    }

    @Override
    public void addMemberAccount(final MemberWrapperBean addMemberWrapperBean, final IFamilyMemberDataCallback<String> callback) {
        // Only memberId, country code, account and role go to this call; homeId is used solely by
        // the grant saves.
        homePlugin.getMemberInstance().addMemberAccount(addMemberWrapperBean.getMemberId(), addMemberWrapperBean.getCountryCode(), addMemberWrapperBean.getAccount(), addMemberWrapperBean.getRole(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                if (addMemberWrapperBean.getRole() == -1) {
                    // The count of 2 matches the two helpers below; each counts down exactly once,
                    // whether it skips, succeeds or fails.
                    final CountDownLatch countDownLatch = new CountDownLatch(2);
                    saveUserAuthRooms(countDownLatch, addMemberWrapperBean.getHomeId(), addMemberWrapperBean.getMemberId(), addMemberWrapperBean.getAuthRoomIds());
                    saveUserAuthScenes(countDownLatch, addMemberWrapperBean.getHomeId(), addMemberWrapperBean.getMemberId(), addMemberWrapperBean.getAuthSceneIds());

                    ThreadEnv.ioExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                countDownLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // Success carries the account string the caller passed in, not a
                                // value from the server. It runs even if the wait is interrupted,
                                // and a failed grant save is only logged.
                                callback.onSuccess(addMemberWrapperBean.getAccount());
                                FamilyEventUtils.sendAssociateMemberEvent(addMemberWrapperBean.getMemberId(), addMemberWrapperBean.getCountryCode(), addMemberWrapperBean.getAccount(), addMemberWrapperBean.getRole());
                            }
                        }
                    });
                } else {
                    // Both the callback and the event run directly on the SDK's callback thread
                    // here.
                    callback.onSuccess( addMemberWrapperBean.getAccount());
                    FamilyEventUtils.sendAssociateMemberEvent(addMemberWrapperBean.getMemberId(), addMemberWrapperBean.getCountryCode(), addMemberWrapperBean.getAccount(), addMemberWrapperBean.getRole());
                }

            }
        });

    }

    /**
     * homeId is a boxed Long here so a missing home id can be checked. A null home id or a null
     * list skips the save and counts down at once; homeId is unboxed only after that check.
     */
    private void saveUserAuthRooms(final CountDownLatch countDownLatch, Long homeId, long memberId, List<Long> selectedRoomIds) {
        if (selectedRoomIds == null || homeId == null) {
            countDownLatch.countDown();
            return;
        }

        homePlugin.getMemberInstance().saveAuthRoomList(homeId, memberId, selectedRoomIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "code : " + code + ", error : " + error);
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess() {
                countDownLatch.countDown();
            }
        });

    }

    /**
     * Same rules as saveUserAuthRooms for scene ids: a null home id or a null list counts down
     * immediately, and a save error is logged and counted down like a success.
     */
    private void saveUserAuthScenes(final CountDownLatch countDownLatch, Long homeId, long memberId, List<String> selectedRuleIds) {
        if (selectedRuleIds == null || homeId == null) {
            countDownLatch.countDown();
            return;
        }

        homePlugin.getMemberInstance().saveAuthSceneList(homeId, memberId, selectedRuleIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "code : " + code + ", error : " + error);
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess() {
                countDownLatch.countDown();
            }
        });

    }


}
