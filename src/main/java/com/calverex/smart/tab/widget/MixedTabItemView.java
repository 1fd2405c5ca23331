/*
 * Builds a tab item view whose title color always comes from the shared ThingTabConfig instance,
 * read with the given context.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;

import com.calverex.smart.appshell.widget.TabItemView;
import com.calverex.smart.tab.ThingTabConfig;

public class MixedTabItemView extends TabItemView {
    public MixedTabItemView(Context context) {
        super(context);
        setTitleColor(ThingTabConfig.getInstance().getTitleColor(context));
    }

    @Deprecated
    public MixedTabItemView(Context context, String tabName) {
        super(context);
        ThingTabConfig tabConfig = ThingTabConfig.getInstance();
        // Title and icon are both looked up by the same tabName key in that one config instance.
        setTitle(tabConfig.getTitle(context, tabName));
        setTitleColor(ThingTabConfig.getInstance().getTitleColor(context));
        setIconDrawable(tabConfig.getCustomDrawable(context, tabName));
    }
}
