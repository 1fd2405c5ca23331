/*
 * Forwards each FamilyMemberDataSource call unchanged to a remote data source it creates for
 * itself, handing the caller's callback straight through, so results and errors arrive just as the
 * remote layer reports them.
 */
package com.calverex.smart.family.member.domain.data.source;

import com.calverex.smart.family.base.bean.InvitationMemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.data.source.remote.FamilyMemberRemoteDataSource;

import java.util.List;

public class FamilyMemberRepository implements FamilyMemberDataSource {

    private final FamilyMemberRemoteDataSource familyMemberRemoteDataSource = new FamilyMemberRemoteDataSource();

    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> thingResultCallback) {
        familyMemberRemoteDataSource.getFamilyEditConfig(thingResultCallback);
    }

    @Override
    public void updateMemberByInvitation(long invitationId, String userName, int role, IFamilyMemberDataCallback<Boolean> callback) {
        familyMemberRemoteDataSource.updateMemberByInvitation(invitationId, userName, role, callback);
    }

    @Override
    public void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<InvitationMemberBean>> callback) {
        familyMemberRemoteDataSource.getInvitationMembers(homeId, callback);
    }

    /**
     * Passes teardown on to the remote source, which in turn hands it to its request object; call
     * it when the owner of this repository is finished with it.
     */
    public void onDestroy() {
        if (familyMemberRemoteDataSource != null) familyMemberRemoteDataSource.onDestroy();
    }
}
