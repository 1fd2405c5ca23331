/*
 * Deprecated lazily created singleton that forwards home queries to the AbsFamilyService
 * micro-service, looked up in the constructor. When no service was found, each method returns a
 * default instead: 0 for the home id, an empty name, null for the home object, and no call at all
 * to the detail callback.
 */
package com.calverex.stencil.manager;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

@Deprecated
public class FamilyManager {
    /**
     * Equals the 0 returned by getCurrentHomeId when no family service is available.
     */
    public static final long NONE_FAMILY_ID = 0;
    private static final String TAG = "huohuo";
    private AbsFamilyService mAbsFamilyService;
    private static FamilyManager sFamilyManager = null;

    private FamilyManager() {
        this.mAbsFamilyService = null;
        this.mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    /**
     * The instance is created on the first call, or on the first call after onDestroy.
     */
    public static FamilyManager getInstance() {
        if (sFamilyManager == null) {
            sFamilyManager = new FamilyManager();
        }
        return sFamilyManager;
    }

    @Deprecated
    public void onDestroy() {
        // Only clears the static field, so the next getInstance builds a new instance and looks
        // the service up again; references already held keep the old one.
        sFamilyManager = null;
    }

    public long getCurrentHomeId() {
        AbsFamilyService absFamilyService = this.mAbsFamilyService;
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeId();
        }
        return 0L;
    }

    @Deprecated
    public String getCurFamilyName() {
        AbsFamilyService absFamilyService = this.mAbsFamilyService;
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeName();
        }
        return "";
    }

    /**
     * With no service the callback is never invoked, so a caller waiting on it gets no result.
     */
    @Deprecated
    public void getHomeDetail(IThingHomeResultCallback callback, boolean needCache) {
        AbsFamilyService absFamilyService = this.mAbsFamilyService;
        if (absFamilyService != null) {
            absFamilyService.getHomeDetail(callback, needCache);
        }
    }

    @Deprecated
    public IThingHome getThingHome() {
        AbsFamilyService absFamilyService = this.mAbsFamilyService;
        if (absFamilyService != null) {
            return absFamilyService.getThingHome();
        }
        return null;
    }
}
