/*
 * Connects the SDK modules' family-service hook to FamilyManager, so the modules see the same
 * current home id as the app's screens.
 */
package com.tuya.smart.android.demo.family;

import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;

/**
 * The app's side of the SDK modules' family service (registered for AbsBizBundleFamilyService):
 * the modules (the family service, the web container's getHomeId) read the home that the app
 * shows.
 */
public class BizBundleFamilyServiceImpl extends AbsBizBundleFamilyService {

    @Override
    public long getCurrentHomeId() {
        // Returns 0 while no home has been chosen, because FamilyManager reports 0 in that case.
        return FamilyManager.getInstance().getCurrentHomeId();
    }
}
