/*
 * Adds a member to a home through the home plugin's member service and returns the created member
 * to the caller as a MemberBean. addMember copies the module's own wrapper into the home SDK's
 * builder-made wrapper, sends it, and maps the SDK reply back. When the requested role is -1, it
 * then saves the member's room grants and scene grants in parallel. It reports success only after
 * both saves finish, using a CountDownLatch of two that each save helper counts down exactly once.
 * An error from the add call goes straight to the caller.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.family.member.domain.usecase.IAddMemberUseCase;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AddMemberUseCase implements IAddMemberUseCase {

    private static final String TAG = "AddMemberUseCase";
    /**
     * Resolved from PluginManager when the instance is built, and shared by addMember and both
     * save helpers.
     */
    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    public static IAddMemberUseCase newInstance() {
        return new AddMemberUseCase();
    }


    @Override
    public void addMember(MemberWrapperBean addMemberWrapperBean, final IFamilyMemberDataCallback<MemberBean> callback) {

        // Two classes named MemberWrapperBean meet here: the parameter is the family module's own,
        // and the one built is the home SDK's. The seven fields are copied one for one, and the
        // grant lists stay behind for the save step.
        com.calverex.smart.home.sdk.bean.MemberWrapperBean wrapperBean = new com.calverex.smart.home.sdk.bean.MemberWrapperBean.Builder()
                .setHomeId(addMemberWrapperBean.getHomeId())
                .setMemberId(addMemberWrapperBean.getMemberId())
                .setNickName(addMemberWrapperBean.getNickName())
                .setHeadPic(addMemberWrapperBean.getHeadPic())
                .setCountryCode(addMemberWrapperBean.getCountryCode())
                .setAccount(addMemberWrapperBean.getAccount())
                .setRole(addMemberWrapperBean.getRole())
                .build();
        homePlugin.getMemberInstance().addMember(wrapperBean, new IThingDataCallback<com.calverex.smart.home.sdk.bean.MemberBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean memberResp) {
                final MemberBean retMemberBean = new MemberBean();
                // A null reply still produces a success, carrying a fresh MemberBean whose unset
                // homeId and memberId are then handed to the save helpers.
                if (memberResp != null) {
                    retMemberBean.setHomeId(memberResp.getHomeId());
                    retMemberBean.setHeadUrl(memberResp.getHeadPic());
                    retMemberBean.setMemberName(memberResp.getNickName());
                    retMemberBean.setAdmin(memberResp.isAdmin());
                    retMemberBean.setMemberId(memberResp.getMemberId());
                    retMemberBean.setRole(memberResp.getRole());
                }
                // Room and scene grants are saved only for role -1; for any other role the caller
                // is told of success right away.
                if (addMemberWrapperBean.getRole() == -1) {
                    // The count of 2 matches the two helper calls below; each one counts down
                    // once, whether it skips, succeeds or fails.
                    final CountDownLatch countDownLatch = new CountDownLatch(2);
                    saveUserAuthRooms(countDownLatch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), addMemberWrapperBean.getAuthRoomIds());
                    saveUserAuthScenes(countDownLatch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), addMemberWrapperBean.getAuthSceneIds());

                    // The wait runs on an IO-executor thread rather than inside the SDK callback,
                    // so the caller's onSuccess arrives on that IO thread.
                    ThreadEnv.ioExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                countDownLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // Because it sits in finally, success is reported even if the wait
                                // is interrupted. A failed grant save is only logged and never
                                // reaches the caller.
                                callback.onSuccess(retMemberBean);
                            }
                        }
                    });
                } else {
                    callback.onSuccess(retMemberBean);
                }
            }

            @Override
            public void onError(final String errorCode, final String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }


    /**
     * A null list counts down at once so the waiting thread is released. An empty list is still
     * sent to the service.
     */
    private void saveUserAuthRooms(final CountDownLatch countDownLatch, long homeId, long memberId, List<Long> selectedRoomIds) {
        if (selectedRoomIds == null) {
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
     * Same contract as saveUserAuthRooms, but the scene ids are strings; a null list counts down
     * immediately.
     */
    private void saveUserAuthScenes(final CountDownLatch countDownLatch, long homeId, long memberId, List<String> selectedRuleIds) {
        if (selectedRuleIds == null) {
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

    @Override
    public void onDestroy() {

    }
}
