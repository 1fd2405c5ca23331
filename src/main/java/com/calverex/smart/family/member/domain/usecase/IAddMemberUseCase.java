/*
 * Adds a member from a wrapped member description and reports a MemberBean or an error through the
 * data callback; teardown is inherited.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;

public interface IAddMemberUseCase extends BaseUseCase {

    void  addMember(MemberWrapperBean memberWrapperBean, final IFamilyMemberDataCallback<MemberBean> thingResultCallback);
}
