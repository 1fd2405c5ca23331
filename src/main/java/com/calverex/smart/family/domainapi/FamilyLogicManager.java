/*
 * Resolves the family use cases for callers. Each getter looks up the registered
 * AbsFamilyUseCaseService by its class name through MicroServiceManager, on every call. It returns
 * that service's use case, or null when no service is registered, so callers must null-check.
 * newInstance holds no state; each call simply creates a new manager.
 */
package com.calverex.smart.family.domainapi;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;

public class FamilyLogicManager {
    public static FamilyLogicManager newInstance() {
        return new FamilyLogicManager();
    }

    /**
     * 获取房间相关的使用接口
     */
    public IFamilyRoomUseCase getRoomUseCase() {
        AbsFamilyUseCaseService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyUseCaseService.class.getName());
        if (service != null) {
            return service.getRoomUseCase();
        }
        return null;
    }

    /**
     * 获取householdmanage 相关的使用接口
     */
    public IFamilyUseCase getFamilyUseCase() {
        AbsFamilyUseCaseService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyUseCaseService.class.getName());
        if (service != null) {
            return service.getFamilyUseCase();
        }
        return null;
    }
}
