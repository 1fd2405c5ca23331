/*
 * Removes one member, identified by both home id and member id, and reports through
 * IFamilyMemberResultCallback, which takes no type parameter.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;

public interface IRemoveMemberUseCase extends BaseUseCase {

    /**
     * 移除成员
     *
     * @param memberId                  成员id
     */
    void removeMember(long homeId, long memberId, final IFamilyMemberResultCallback thingResultCallback);
}
