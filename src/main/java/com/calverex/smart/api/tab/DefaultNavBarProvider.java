/*
 * Builds the navigation bar, taking the one from AbsTabStyleService when that service exists and
 * returns a non-null bar, and otherwise creating a new FamilyNavBar.
 */
package com.calverex.smart.api.tab;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.tab.bar.AbsTabStyleService;
import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.appshell.narbar.FamilyNavBar;

public class DefaultNavBarProvider implements INavBarProvider {
    @Override
    public INavBar makeNavBar() {
        INavBar tabNavBar = null;
        AbsTabStyleService absTabStyleService = MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (absTabStyleService != null) {
            tabNavBar = absTabStyleService.getNavBar();
        }

        // A missing service and a null bar from the service both fall back to FamilyNavBar.
        return tabNavBar == null ? new FamilyNavBar() : tabNavBar;
    }
}
