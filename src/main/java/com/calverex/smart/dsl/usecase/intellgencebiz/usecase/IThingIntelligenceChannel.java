package com.calverex.smart.dsl.usecase.intellgencebiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;
import com.calverex.smart.dsl.usecase.intellgencebiz.model.ThingIntelligenceBean;

import java.util.List;

/**
 * intelligence channel
 */
public interface IThingIntelligenceChannel extends IBaseKeep {

    /**
     * Load data
     *
     * @param force    Whether to force loading
     * @param callback callback
     */
    void load(boolean force, IIntelligenceDataCallback callback);

    /**
     * Route to the given jumpUrl page
     */
    void route(String url);

    /**
     * Feature switches that decide which intelligence entrances are shown.
     */
    boolean isFeatureEnabled();

    boolean isPageVisible();

    boolean isIpcEnabled();

    boolean isSecurityEnabled();
    boolean isSportHealthEnabled();

    boolean isHealthCenterEnabled();

    boolean isLocationEnabled();

    boolean isGatewayEntranceEnabled();

    /**
     * Exactly one of onSuccess or onFail is expected for each load call.
     */
    interface IIntelligenceDataCallback {

        /**
         * callback of server card data
         */
        void onSuccess(List<ThingIntelligenceBean> intelligenceBeans);

        /**
         * error information for obtaining server cards
         * @param error        error
         */
        void onFail(ErrorInfo error);
    }


    // Provide Name
    String NAME = "ThingIntelligenceChannel";
    /**
     * Keys that match the isFeatureEnabled, isIpcEnabled, isSecurityEnabled and
     * isGatewayEntranceEnabled switches.
     */
    String FEATURE = "feature";
    String IPC = "ipc";
    String SECURITY = "security";
    String GATEWAY = "gateway";
}
