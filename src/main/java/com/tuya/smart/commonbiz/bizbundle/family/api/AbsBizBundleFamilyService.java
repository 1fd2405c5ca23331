/*
 * Abstract MicroService contract that FamilyService looks up by class name to read the current
 * home id and to switch families.
 */
package com.tuya.smart.commonbiz.bizbundle.family.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsBizBundleFamilyService extends MicroService {

    /**
     * 设置当前的homeId
     */
    public abstract void setCurrentHomeId(long homeId);

    /**
     * 获取当前home的id
     */
    public abstract long getCurrentHomeId();

    /**
     * 切换当前家庭
     *
     * @param homeId 要切换到的homeId
     * @param from   来源
     */
    public abstract void shiftCurrentFamily(long homeId, String from);
}
