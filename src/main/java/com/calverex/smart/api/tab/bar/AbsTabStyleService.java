/*
 * Abstract service that names a tab style, either the icon or the mixed constant below, and
 * supplies the matching tab item UI and nav bar implementations.
 */
package com.calverex.smart.api.tab.bar;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsTabStyleService extends MicroService {
    public static final String TAB_STYLE_ICON = "icon_style";
    public static final String TAB_STYLE_MIXED = "mixed_style";
    
    public abstract String getTabStyle();
    public abstract ITabItemUi getTabItemUi(Context context);
    public abstract INavBar getNavBar();
}
