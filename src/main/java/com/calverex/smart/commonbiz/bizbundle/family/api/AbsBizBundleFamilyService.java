/*
 * Abstract family service. Switching the current family is handed to the relation service, which
 * is looked up by interface name, while subclasses supply the current home id.
 */
package com.calverex.smart.commonbiz.bizbundle.family.api;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;

abstract public class AbsBizBundleFamilyService extends MicroService {
    public void shiftCurrentFamily(long homeId, String homeName) {
        AbsRelationService  relationService  = (AbsRelationService) MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        // If no relation service is registered, the shift is skipped without any error.
        if (relationService != null) {
            relationService.shiftCurrentRelation(homeId, homeName);
        }
    }

    abstract public long getCurrentHomeId();
}
