/*
 * Filters are added and removed as lists of BeaconFilterSetting, and matches reach the listener
 * registered at application start.
 */
package com.tuya.smart.bluet.api;

import java.util.List;

/** Background beacon scanning by scan filters; matches reach the registered listeners. */
public interface IBeaconFilterManager {

    /**
     * Registered during application creation so matches have a listener as soon as the app starts.
     */
    void registerBeaconReceiveOnApplicationCreate(BeaconScanFilterReceiveListener listener);

    void addBeaconScanFilterMonitor(List<BeaconFilterSetting> beaconFilterSettingList);

    void removeBeaconScanFilterMonitor(List<BeaconFilterSetting> beaconFilterSettingList);

    void removeAllFilterMonitor();

    void restartBeaconMonitor();
}
