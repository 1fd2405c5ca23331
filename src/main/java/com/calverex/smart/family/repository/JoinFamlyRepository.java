/*
 * Bridge between the join-by-code view model and the family micro service. It looks up
 * AbsFamilyService on each call, asks it to join by invite code, and turns the callback into a
 * JoinFamilyResultBean posted on the given SingleLiveEvent.
 */
package com.calverex.smart.family.repository;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.bean.JoinFamilyResultBean;
import com.calverex.smart.family.vmlib.SingleLiveEvent;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Joins a family by its invitation code through the family service and posts the outcome.
 */
public class JoinFamlyRepository {

    /**
     * The outcome is always delivered through observer, never returned. The observer must not be
     * null, since every path posts to it.
     */
    public void addFamilyByCode(Context context, String code, final SingleLiveEvent<JoinFamilyResultBean> observer) {
        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        // A missing service posts a failure with a null message, right away, so the view falls
        // back to its stock failure text.
        if (familyService == null) {
            observer.postValue(new JoinFamilyResultBean(null, false));
            return;
        }
        // postValue is used because the callback may run off the main thread. LiveData applies the
        // value on the main thread later.
        familyService.joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                observer.postValue(new JoinFamilyResultBean(errorMsg, false));
            }

            @Override
            public void onSuccess() {
                observer.postValue(new JoinFamilyResultBean(null, true));
            }
        });
    }
}
