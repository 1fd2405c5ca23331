/*
 * Registered implementation that returns a new MemberUseCase on each call, so each caller gets its
 * own held invite and role use cases.
 */
package com.calverex.smart.family.member.domain;

import com.calverex.smart.family.member.IMemberUseCase;
import com.calverex.smart.family.member.api.AbsFamilyMemberUseCaseApi;

public class FamilyMemberUseCaseApiImpl extends AbsFamilyMemberUseCaseApi {
    @Override
    public IMemberUseCase getMemberUseCase() {
        return MemberUseCase.newInstance();
    }
}
