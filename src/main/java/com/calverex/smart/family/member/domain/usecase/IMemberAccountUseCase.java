/*
 * Creates a member account from a wrapped member description; on success the callback receives a
 * String. Teardown comes from BaseUseCase.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;

public interface IMemberAccountUseCase extends BaseUseCase {

    /**
     * 添加虚拟账户
     * @param memberWrapperBean 成员对象
     */
    void addMemberAccount(MemberWrapperBean memberWrapperBean, final IFamilyMemberDataCallback<String> callback);
}
