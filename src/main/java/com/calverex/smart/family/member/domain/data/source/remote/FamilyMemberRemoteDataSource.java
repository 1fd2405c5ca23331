/*
 * Adapts the network request class to the data-source interface. Each method starts one request
 * and wraps the caller's IFamilyMemberDataCallback in a Business.ResultListener. That listener
 * turns a failure into onError, using the response's error code and message, and turns a success
 * into onSuccess with the parsed value. The class also implements IModel, so its owner can end it
 * with onDestroy, which passes teardown on to the shared request object.
 */
package com.calverex.smart.family.member.domain.data.source.remote;

import com.calverex.smart.android.mvp.model.IModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.family.base.bean.InvitationMemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.data.source.FamilyMemberDataSource;
import com.calverex.smart.family.member.domain.data.source.business.FamilyMemberBusiness;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberRemoteDataSource implements FamilyMemberDataSource, IModel {

    /**
     * One request object is created with this data source and used by every call and by onDestroy.
     */
    private FamilyMemberBusiness familyMemberBusiness = new FamilyMemberBusiness();

    @Override
    public void onDestroy() {
        if (familyMemberBusiness != null) familyMemberBusiness.onDestroy();
    }

    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> thingResultCallback) {
        familyMemberBusiness.getFamilyEditConfig(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A null callback is allowed, and the outcome is then dropped. Only the
                // BusinessResponse is read here; bizResult and apiName are ignored.
                if(thingResultCallback != null) thingResultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }


            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The parsed Boolean goes to the caller as received.
                if(thingResultCallback != null) thingResultCallback.onSuccess(aBoolean);
            }
        });
    }


    @Override
    public void updateMemberByInvitation(long invitationId, String userName, int role, IFamilyMemberDataCallback<Boolean> callback) {
        familyMemberBusiness.updateMemberByInvitation(invitationId, userName, role, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if(callback != null) callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(callback != null) callback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<InvitationMemberBean>> callback) {
        // The listener is typed ArrayList to match the request layer, while the interface hands
        // callers a List.
        familyMemberBusiness.getInvitationMembers(homeId, new Business.ResultListener<ArrayList<InvitationMemberBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<InvitationMemberBean> bizResult, String apiName) {
                if(callback != null) callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<InvitationMemberBean> invitationMemberBeans, String s) {
                // The same list object received from the request layer reaches the caller.
                if(callback != null) callback.onSuccess(invitationMemberBeans);
            }
        });
    }
}
