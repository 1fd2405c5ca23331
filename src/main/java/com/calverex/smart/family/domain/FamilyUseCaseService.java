/*
 * Supplies the family and room use cases, building a new instance on every call, so each caller
 * gets its own FamilyBusiness and must call onDestroy itself.
 */
package com.calverex.smart.family.domain;

import com.calverex.smart.family.domainapi.AbsFamilyUseCaseService;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;

public class FamilyUseCaseService extends AbsFamilyUseCaseService {

    @Override
    public IFamilyRoomUseCase getRoomUseCase() {
        return new FamilyRoomUseCase();
    }

    @Override
    public IFamilyUseCase getFamilyUseCase() {
        return new FamilyUseCase();
    }
}
