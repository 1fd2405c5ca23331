/*
 * Exposes joining a family by code to the UI. onJoinFamilyByCode passes the context and code to
 * the repository together with the SingleLiveEvent. Observers obtained from getAddFamilyObserver
 * then receive whatever result the repository posts to that event.
 */
package com.calverex.smart.family.vm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calverex.smart.family.bean.JoinFamilyResultBean;
import com.calverex.smart.family.repository.JoinFamlyRepository;
import com.calverex.smart.family.vmlib.BaseViewModel;
import com.calverex.smart.family.vmlib.SingleLiveEvent;

public class JoinFamilyViewMode extends BaseViewModel {

    SingleLiveEvent<JoinFamilyResultBean> mAddFamilyResultObserver = new SingleLiveEvent<>();
    JoinFamlyRepository mRepo;

    public JoinFamilyViewMode(@NonNull Application application) {
        super(application);
        mRepo = new JoinFamlyRepository();

    }

    public SingleLiveEvent<JoinFamilyResultBean> getAddFamilyObserver() {
        return mAddFamilyResultObserver;
    }


    public void onJoinFamilyByCode(Context context, String code){
        mRepo.addFamilyByCode(context,code,mAddFamilyResultObserver);
    }


}
