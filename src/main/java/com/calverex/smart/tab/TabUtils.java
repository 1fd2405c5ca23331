/*
 * Builds a tab icon as a StateListDrawable, whose entry is picked by the view's selected flag.
 */
package com.calverex.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

/**
 * Tab icons: one drawable that shows the selected picture while its view is selected and the
 * normal one otherwise.
 */
final class TabUtils {
    private TabUtils() {
    }

    static Drawable makeTabDrawable(Context context, int normalResId, int selectedResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, selectedResId));
        // An empty state set matches every state, and entries are tried in the order added, so
        // this fallback must come after the selected one.
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normalResId));
        return drawable;
    }
}
