/*
 * Query-only member contract keyed by home id, with a member id added when a single member is
 * asked for. Every result comes back asynchronously through IFamilyMemberDataCallback as a map of
 * device lists keyed by string, a list, or a single MemberBean. Unlike the other use cases here,
 * it does not extend BaseUseCase and has no onDestroy.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;

import java.util.List;
import java.util.Map;

public interface IFamilyMemberUseCase {

    void getMemberDeviceList(final long homeId, final IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> thingResultCallback);

    void getMemberInfo(final long homeId, final long memberId, final IFamilyMemberDataCallback<MemberBean> callback);

    void getMemberList(final long homeId, final IFamilyMemberDataCallback<List<MemberBean>> thingResultCallback);

    void getMemberSelfInfo(final long homeId, final IFamilyMemberDataCallback<MemberBean> callback);
}
