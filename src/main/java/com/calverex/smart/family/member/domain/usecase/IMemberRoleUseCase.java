/*
 * Reads the family edit config and returns it as a Boolean through the callback; teardown is
 * inherited.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;

public interface IMemberRoleUseCase extends BaseUseCase {

    void getFamilyEditConfig(final IFamilyMemberDataCallback<Boolean> thingResultCallback);
}
