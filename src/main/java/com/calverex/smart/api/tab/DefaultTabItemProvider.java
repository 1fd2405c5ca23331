/*
 * Chooses the view for a tab item. A custom ITabItemUi from AbsTabStyleService takes priority.
 * Without one, a style string picks IconTabItemView or MixedTabItemView; that string is first set
 * by setIconTabStyle and is then replaced by the service's style whenever the service exists.
 */
package com.calverex.smart.api.tab;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.bar.AbsTabStyleService;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.tab.widget.IconTabItemView;
import com.calverex.smart.tab.widget.MixedTabItemView;

public class DefaultTabItemProvider implements ITabItemProvider{

    /**
     * Holds the style from setIconTabStyle until makeItem overwrites it with the service's style.
     */
    private String tabStyle;

    @Override
    public void skipConfig(TabConfig config) {

    }

    @Override
    public void setIconTabStyle(String tabStyle) {
        this.tabStyle = tabStyle;
    }

    @Override
    public ITabItemUi makeItem(Context context) {
        ITabItemUi tabItemUi = null;
        AbsTabStyleService absTabStyleService = MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (absTabStyleService != null) {
            tabItemUi = absTabStyleService.getTabItemUi(context);
            if (tabItemUi != null) {
                LogUtil.d("TabConfig", "get custom tabItemUi: " + tabItemUi);
                return tabItemUi;
            } else {
                // Replaces any value set through setIconTabStyle, even with null, and a null style
                // leads to MixedTabItemView.
                tabStyle = absTabStyleService.getTabStyle();
                LogUtil.d("TabConfig", "get custom style: " + tabStyle);
            }
        }

        // Only the exact string icon_style gives IconTabItemView; null or any other value gives
        // MixedTabItemView, and putting the literal first keeps a null style from throwing.
        if ("icon_style".equals(tabStyle)) {
            return new IconTabItemView(context);
        } else {
            return new MixedTabItemView(context);
        }
    }
}
