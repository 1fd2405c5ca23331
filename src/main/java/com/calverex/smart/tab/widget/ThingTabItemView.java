/*
 * Deprecated subclass that adds nothing: both constructors pass straight to MixedTabItemView, so
 * it behaves exactly like that class.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;

/**
 * @deprecated use MixedTabItemView
 */
@Deprecated
public class ThingTabItemView extends MixedTabItemView {
    public ThingTabItemView(Context context) {
        super(context);
    }

    public ThingTabItemView(Context context, String title) {
        super(context, title);
    }
}
