/*
 * Implements the nav bar: it inflates the bar layout, places every tab view into the tab container
 * with equal weight, and marks the selected fragment tab. onCreateView must run before init,
 * because init looks up children in contentView. init must run before setNavOnClickListener and
 * onItem, because they read the lists it stores. Selection uses positions in the fragment-tab
 * list, so URL-only buttons are never marked selected.
 */
package com.calverex.smart.appshell.narbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.appshell.R;

import java.util.List;

public class FamilyNavBar implements INavBar {

    /**
     * 根View
     */
    private View contentView;
    private List<View> mAllTabViews;
    private List<View> mFragmentTabViews;
    private ViewGroup tabLayout;
    private View divider;
    /**
     * A start value of -1 means nothing is selected yet, so the first onItem call always applies.
     */
    private int currentIndex = -1;

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // With a non-null parent, the layout is attached to it and the parent itself is returned,
        // so later lookups search the parent.
        contentView = View.inflate(context, R.layout.appshell_nav_bar, parent);
        return contentView;
    }

    @Override
    public void init(List<View> allViews, List<View> fragmentViews) {
        this.mAllTabViews = allViews;
        this.mFragmentTabViews = fragmentViews;

        //放置tab view的容器
        tabLayout = contentView.findViewById(R.id.tab_widget);
        for (View view : mAllTabViews) {
            // Width 0 with weight 1 splits the row equally, which takes effect only when
            // tab_widget is a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            tabLayout.addView(view, params);
        }

        divider = contentView.findViewById(R.id.tab_divider);
    }

    /**
     * 设置分割线颜色和高度
     */
    @Override
    public void setDivider(int color, int dividerHeight) {
        if (null != divider) {
            divider.setBackgroundColor(color);
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            // The height is in pixels, and the divider keeps its existing params with only the
            // height replaced.
            params.height = dividerHeight;
            divider.setLayoutParams(params);
        }
    }

    /**
     * 设置Tab的背景色
     */
    @Override
    public void setTabBackgroundColor(int color) {
        if (null != tabLayout) {
            tabLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setNavOnClickListener(View.OnClickListener listener) {
        // Every tab view shares one listener, including the URL-only buttons.
        for (View tabView : mAllTabViews) {
            tabView.setOnClickListener(listener);
        }
    }

    /**
     * 页面被选择
     */
    @Override
    public void onItem(int position, boolean hasAnim) {
        int size = mFragmentTabViews.size();
        if (size <= 0) {
            return;
        }

        // Out-of-range positions are clamped: with 3 fragment tabs, 5 becomes 2 and -1 becomes 0.
        if (position < 0) {
            position = 0;
        } else if (position >= size) {
            position = size - 1;
        }

        // Reselecting the current tab does nothing, which avoids touching each view again.
        if (currentIndex == position) {
            return;
        }

        currentIndex = position;
        for (int i = 0; i < size; i++) {
            View childAt = mFragmentTabViews.get(i);
            childAt.setSelected(i == currentIndex);
        }
    }

}
