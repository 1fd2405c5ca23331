/*
 * Notifies other components that a home's location changed by looking up the intelligence state
 * service and the weather data service and asking each to refresh. A service that is not
 * registered is simply skipped.
 */
package com.calverex.smart.family.business;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dashboard.api.AbsWeatherDataService;
import com.calverex.smart.intelligence.api.AbsIntelligenceStateService;

public class FamilyActionBusiness {

    /**
     * 家庭位置信息发生变化，通知其它组件刷新数据
     */
    public void sendChangeFamilyLocationEvent() {
        AbsIntelligenceStateService smartService = (AbsIntelligenceStateService) MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
        if (smartService != null) {
            smartService.refresh(null);
        }

        AbsWeatherDataService weatherService = (AbsWeatherDataService) MicroContext.findServiceByInterface(AbsWeatherDataService.class.getName());
        if (weatherService != null) {
            weatherService.refreshWeather(null);
        }
    }
}
