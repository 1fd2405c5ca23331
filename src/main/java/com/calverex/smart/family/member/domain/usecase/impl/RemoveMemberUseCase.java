/*
 * Removes a member from a home through the family service found in the MicroServiceManager
 * registry, then reports the outcome twice: first to the caller's callback, then as a broadcast
 * remove-member event carrying the success flag and the member id. The service lookup happens once
 * per instance, when the object is constructed.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.base.utils.FamilyEventUtils;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.usecase.IRemoveMemberUseCase;
import com.calverex.smart.sdk.api.IResultCallback;

public class RemoveMemberUseCase implements IRemoveMemberUseCase {
    private static final String TAG = "RemoveMemberUseCase";

    /**
     * Looked up when the instance is built and may be null when no service is registered under
     * that interface name.
     */
    private final AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    public static IRemoveMemberUseCase newInstance() {
        return new RemoveMemberUseCase();
    }

    @Override
    public void removeMember(long homeId, long memberId, IFamilyMemberResultCallback callback) {
        // Without a service the call returns at once, so the callback is never invoked and no
        // event is sent.
        if (absFamilyService == null) {
            return;
        }
        L.d(TAG, "removeMember is called homeId=" + homeId + " memberId=" + memberId);
        absFamilyService.removeMember(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // In both branches the caller hears the result before the event goes out.
                callback.onError(errorCode, errorMessage);
                FamilyEventUtils.sendRemoveMemberEvent(false, memberId);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
                FamilyEventUtils.sendRemoveMemberEvent(true, memberId);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
