/*
 * Draws a horizontally scrolling row of text tabs, built from a ViewPager adapter's page titles,
 * with a coloured bar under the selected tab. setViewPager must be called once the pager has an
 * adapter: it registers a page listener and builds the tabs through notifyDataSetChanged. During a
 * swipe the listener stores the page and its fraction in currentPosition and
 * currentPositionOffset, scrolls the row and redraws. onDraw reads those two fields to slide the
 * bar between tabs. On page selection, updateTabStyles recolours and bolds the tab that matches
 * the pager's current item.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.graphics.Canvas;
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
 * A row of tabs, one per page title of a ViewPager, with a line under the selected one. A tab
 * click opens its page; paging moves the line and scrolls the row.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * The page index and swipe fraction (0 up to 1 towards the next page) last reported by the
     * pager; onDraw places the bar from these two.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private boolean allCaps = true;
    private boolean indicatorFollowText;
    private boolean allTabTextBold;
    private final int indicatorHeight;
    private final int tabPadding;
    private int selectedColor = 0xFF333333;
    private int normalColor = 0xFF999999;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower.
        // Will-not-draw must be cleared because a ViewGroup otherwise skips onDraw, and the bar
        // would never appear.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setColor(0xFF1082FE);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    /**
     * Makes the line as wide as the selected tab's text instead of the whole tab.
     */
    public void setTabIndicatorWidthFollowText(boolean followText) {
        this.indicatorFollowText = followText;
        invalidate();
    }

    public void setAllTabTextBold(boolean bold) {
        this.allTabTextBold = bold;
        updateTabStyles();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // onPageScrolled fires on every frame of a swipe, so it only scrolls and redraws;
        // restyling waits for onPageSelected.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0;
                updateTabStyles();
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's page titles.
     */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Old tabs are dropped first, so calling this again after the adapter changes rebuilds the
        // row instead of appending to it. A null title gives an empty tab.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The bar starts under the pager's current page, so it lines up without waiting for a page
        // event.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setAllCaps(allCaps);
                // The selected tab is read from the pager itself, not from currentPosition. The
                // selected tab is always bold; the others are bold only when allTabTextBold is
                // set.
                boolean selected = pager != null && i == pager.getCurrentItem();
                tab.setTextColor(selected ? selectedColor : normalColor);
                tab.setTypeface(null, allTabTextBold || selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    private void scrollToChild(int position, float offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // Centres the tab in the strip, shifted by the swipe fraction of the tab's width. For
        // example, a tab at left 300 and 100 wide in a 400-wide strip at offset 0.5 gives 300 + 50
        // - 150 = 200. Negative targets are held at 0.
        int target = child.getLeft() + (int) (offset * child.getWidth()) - (getWidth() - child.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = lineLeft(current);
        float right = lineRight(current);
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // During a swipe the bar's ends move linearly from the current tab's ends to the next
        // tab's. With offset 0.25, a tab spanning 0 to 100 and a next tab spanning 100 to 180 give
        // a bar from 25 to 120. On the last tab there is no next tab, so the bar stays put.
        if (currentPositionOffset > 0f && next != null) {
            left = currentPositionOffset * lineLeft(next) + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * lineRight(next) + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /**
     * With indicatorFollowText the bar leaves out the tab's horizontal padding, so it spans only
     * the text area.
     */
    private float lineLeft(View tab) {
        return indicatorFollowText ? tab.getLeft() + tab.getPaddingLeft() : tab.getLeft();
    }

    private float lineRight(View tab) {
        return indicatorFollowText ? tab.getRight() - tab.getPaddingRight() : tab.getRight();
    }
}
