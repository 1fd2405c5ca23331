/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout, each tab weighted equally
 * and set to switch the pager. A page change listener on the pager calls select. select recolours
 * the tabs, scrolls the chosen one toward the centre and triggers a redraw of the underline in
 * onDraw. The tabs reflect the adapter as it is when setViewPager runs.
 */
package com.calverex.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager: one tab a page, titled with the adapter's page title. Tapping a
 * tab shows its page; the selected tab is highlighted and, if enabled, underlined.
 */
public class PagerTab extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.BLACK;
    private static final int COLOR_NORMAL = Color.GRAY;

    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private Typeface typeface;
    private boolean hasIndicator = true;
    private int selected;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets the equally weighted tabs stretch across the full width when
        // they all fit.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default. The underline is drawn there, so drawing
        // has to be turned on.
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        setViewPager(pager, null);
    }

    public void setViewPager(ViewPager pager, Typeface typeface) {
        this.viewPager = pager;
        this.typeface = typeface;
        if (pager == null) {
            // With no pager the tabs are cleared. The underline then finds no tab and is not
            // drawn.
            container.removeAllViews();
            return;
        }
        // Both swipes and setCurrentItem calls pass through this listener, so tab clicks need not
        // call select themselves.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        buildTabs();
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    private void buildTabs() {
        container.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter yields no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (typeface != null) {
                tab.setTypeface(typeface);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the highlight follows through the page change
                    // listener.
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Syncs the highlight with the page the pager already shows, because onPageSelected fires
        // only on a change.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(i == position);
        }
        // A position past the last tab gives null, and the scroll is skipped.
        View tab = container.getChildAt(position);
        if (tab != null) {
            // Centres the tab. Example: with a 400 px view and a 100 px tab at left 500, the
            // scroll target is 500 - 150 = 350. Math.max stops early tabs from asking for a
            // negative scroll.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = container.getChildAt(selected);
        if (!hasIndicator || tab == null) {
            return;
        }
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // A 2 dp bar along the bottom edge spanning the selected tab. onDraw runs before the
        // children draw, so the tab text lies over the bar. The canvas is already shifted by the
        // scroll, so the bar moves with the tabs.
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }
}
