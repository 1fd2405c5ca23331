/*
 * A single factory method that returns the INavBar the shell shows its tabs in.
 */
package com.calverex.smart.api.tab;

import com.calverex.smart.api.tab.bar.INavBar;

/**
 * Makes the navigation bar that holds the app shell's tabs.
 */
public interface INavBarProvider {
    INavBar makeNavBar();
}
