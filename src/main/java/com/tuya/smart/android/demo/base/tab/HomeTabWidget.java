/*
 * Subclasses give only a type key, a title and a fragment factory; this base builds the tab
 * indicator from the shell's tab config each time it is asked. getFragment passes straight to
 * newFragment and keeps no instance, so every call returns a new page.
 */
package com.tuya.smart.android.demo.base.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.tab.ThingTabConfig;
import com.tuya.smart.android.demo.R;

/**
 * One tab of the app shell (assets/tab_config.json names its subclasses as tab getters): the tab
 * item that the tab config's item provider makes, with this tab's title and icon, and a new
 * fragment of the app's home screen for its page.
 */
public abstract class HomeTabWidget extends BaseTabWidget {
    /**
     * Key passed to getCustomDrawable to find an icon the app defines for this tab.
     */
    private final String type;
    private final int titleResId;

    protected HomeTabWidget(String type, int titleResId) {
        this.type = type;
        this.titleResId = titleResId;
    }

    protected abstract Fragment newFragment();

    @Override
    public Fragment getFragment() {
        // No caching: every call returns a new fragment.
        return newFragment();
    }

    @Override
    public View getIndicatorView(Context context) {
        ThingTabConfig tabConfig = ThingTabConfig.getInstance();
        ITabItemUi item = tabConfig.makeTabItem(context);
        item.setTitle(titleResId);
        item.setTitleColor(ContextCompat.getColor(context, R.color.color_666666),
                ContextCompat.getColor(context, R.color.color_ff3681fb));
        // the app's own icon for the tab type when it has one, else the plain tab icon
        Drawable icon = tabConfig.getCustomDrawable(context, type);
        if (icon != null) {
            item.setIconDrawable(icon);
        } else {
            // The pair gives the normal and the selected look.
            item.setIconDrawable(R.drawable.appshell_tab_icon_normal, R.drawable.appshell_tab_icon_selected);
        }
        // A new item view on every call.
        return item.getContentView();
    }
}
