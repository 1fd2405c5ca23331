/*
 * Updates an existing member from a wrapped member description and reports through
 * IFamilyMemberResultCallback, which, unlike the data callbacks, has no type parameter.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;

public interface IUpdateMemberUseCase extends BaseUseCase {

    /**
     * 更新成员信息
     * @param memberWrapperBean 成员对象
     */
    void updateMember(MemberWrapperBean memberWrapperBean, final IFamilyMemberResultCallback callback);
}
