/*
 * Receives a tab's TabConfig through skipConfig and a style name through setIconTabStyle, and
 * builds the tab's ITabItemUi in makeItem.
 */
package com.calverex.smart.api.tab;

import android.content.Context;

import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;

/**
 * Makes the view of one tab of the app shell, in the tab style set.
 */
public interface ITabItemProvider {
    void skipConfig(TabConfig config);

    void setIconTabStyle(String tabStyle);

    ITabItemUi makeItem(Context context);
}
