/*
 * An abstract MicroService whose subclass supplies the room and family use-case objects.
 * FamilyLogicManager finds it by this class's name.
 */
package com.calverex.smart.family.domainapi;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;

public abstract class AbsFamilyUseCaseService extends MicroService {

    /**
     * 获取 RoomUseCase接口， 操作房间
     */
    public abstract IFamilyRoomUseCase getRoomUseCase();

    /**
     * 获取FamilyUseCase 接口，操作 当前家庭，创建，加入，离开家庭等相关的功能
     */
    public abstract IFamilyUseCase getFamilyUseCase();
}
