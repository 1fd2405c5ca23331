/*
 * Supplies the device list page and its tab title; each getFragment call builds a new
 * DeviceListFragment.
 */
package com.tuya.smart.android.demo.base.tab;

import androidx.fragment.app.Fragment;

import com.calverex.smart.tab.ThingTabConfig;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.DeviceListFragment;

/** The shell's "thing_device" tab: the device list of the current home. */
public class DeviceTabWidget extends HomeTabWidget {
    public DeviceTabWidget() {
        // The type ThingTabConfig.HOME is the key used to look up a custom icon.
        super(ThingTabConfig.HOME, R.string.tab_device);
    }

    @Override
    protected Fragment newFragment() {
        return new DeviceListFragment();
    }
}
