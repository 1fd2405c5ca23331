/*
 * Hides the inherited title view once, in the constructor; GONE also frees its layout space for
 * the remaining content.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;
import android.view.View;

import com.calverex.smart.appshell.widget.TabItemView;

/**
 * A tab item of the "icon_style" tab bar: the icon (and its red point) alone, the title hidden.
 */
public class IconTabItemView extends TabItemView {
    public IconTabItemView(Context context) {
        super(context);
        getTitleView().setVisibility(View.GONE);
    }
}
