/*
 * Supplies the personal centre page; each getFragment call builds a new PersonalCenterFragment.
 */
package com.tuya.smart.android.demo.base.tab;

import androidx.fragment.app.Fragment;

import com.calverex.smart.tab.ThingTabConfig;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.PersonalCenterFragment;

/** The shell's "thing_personal" tab: the personal centre. */
public class PersonalTabWidget extends HomeTabWidget {
    public PersonalTabWidget() {
        // ThingTabConfig.PROFILE is the key used to look up a custom icon.
        super(ThingTabConfig.PROFILE, R.string.tab_personal);
    }

    @Override
    protected Fragment newFragment() {
        return new PersonalCenterFragment();
    }
}
