/*
 * Contract for a tab navigation bar: the shell creates its view under a parent, passes item and
 * tab views to init, registers one click listener, and calls onItem to mark a selected position.
 */
package com.calverex.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface INavBar {
    void setTabBackgroundColor(int colors);

    void setDivider(int color, int height);

    void setNavOnClickListener(View.OnClickListener onClickListener);

    void init(List<View> itemViews, List<View> tabViews);

    View onCreateView(Context context, ViewGroup parent);

    void onItem(int position, boolean setCurItem);
}
