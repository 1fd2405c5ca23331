/*
 * Passes the family edit-config query and teardown straight through to a FamilyMemberRepository
 * that each instance creates for itself, so callers never reach the repository directly.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.data.source.FamilyMemberRepository;
import com.calverex.smart.family.member.domain.usecase.IMemberRoleUseCase;

public class MemberRoleUseCase implements IMemberRoleUseCase {
    /**
     * Created per use-case instance; onDestroy forwards to it, so it is torn down together with
     * this object.
     */
    private FamilyMemberRepository familyMemberPresenter = new FamilyMemberRepository();

    public static IMemberRoleUseCase newInstance(){
        return new MemberRoleUseCase();
    }

    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback) {
        familyMemberPresenter.getFamilyEditConfig(callback);
    }

    @Override
    public void onDestroy() {
        familyMemberPresenter.onDestroy();
    }
}
