/*
 * Provides the member use case by looking up the registered AbsFamilyMemberUseCaseApi service
 * through MicroServiceManager and asking it for an IMemberUseCase.
 */
package com.calverex.smart.family.member;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.member.api.AbsFamilyMemberUseCaseApi;

public class FamilyMemberManager implements IFamilyMemberManager {
    private AbsFamilyMemberUseCaseApi absFamilyMemberUseCaseApi;

    public static FamilyMemberManager newInstance(){
        return new FamilyMemberManager();
    }

    @Override
    public IMemberUseCase getMemberUseCase() {
        // The lookup is repeated on every call and the field keeps only the latest result. If no
        // service is found, the method returns null.
        absFamilyMemberUseCaseApi= MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyMemberUseCaseApi.class.getName());
        return absFamilyMemberUseCaseApi != null ? absFamilyMemberUseCaseApi.getMemberUseCase() : null;
    }
}
