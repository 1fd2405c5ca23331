/*
 * Keeps one TextView per adapter page in an inner horizontal LinearLayout and restyles them
 * whenever the current tab or a style setting changes. Selection stays in step both ways: swiping
 * the pager fires the listener added in setViewPager, and tapping a tab moves the pager. Both
 * paths end in setCurrentTab, which restyles the tabs and scrolls the strip to the chosen one.
 * Call setViewPager after the pager has its adapter; otherwise the strip stays empty until
 * notifyDataSetChanged is called again.
 */
package com.tuya.smart.android.demo.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs over a ViewPager: one tab per page, titled with the adapter's page
 * title. Tapping a tab shows its page; the tab of the shown page is drawn in the selected colour
 * (and bold when asked). Text size is in pixels.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds only the tab TextViews. updateTabStyles casts every child to TextView, so nothing else
     * may be added to this layout.
     */
    private final LinearLayout mTabs;
    private ViewPager mViewPager;
    /**
     * Not reset when the tabs are rebuilt; an index past the last tab leaves every tab drawn as
     * unselected.
     */
    private int mCurrentTab;
    /**
     * Pixels, because updateTabStyles applies it with COMPLEX_UNIT_PX; the default 14 is 14 px,
     * not 14 sp.
     */
    private float mTextSize = 14;
    private boolean mSelectedBold;
    private int mSelectedColor = Color.BLACK;
    private int mTextColor = Color.GRAY;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport lets the tab row stretch to the strip's width when the tabs together are
        // narrower than the strip.
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call adds one more listener, and the pager keeps the ones added earlier.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Removes the old tabs first, so repeated calls rebuild the row instead of appending to
        // it. With no pager or no adapter the strip is left empty.
        mTabs.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copies the loop index into a final local so the click lambda can use it.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            // 12 dp on each side, converted to pixels for this screen's density: at density 2.0
            // that is 24 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> {
                // The tap also calls setCurrentTab directly, because ViewPager does not report a
                // page change when the tapped page is already shown.
                mViewPager.setCurrentItem(position);
                setCurrentTab(position);
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
        // The bounds check stops a call made before the tabs exist, or with an out-of-range index,
        // from failing on getChildAt; the styles are still refreshed above.
        if (currentTab >= 0 && currentTab < mTabs.getChildCount()) {
            // Scrolls so that the tab's left edge lines up with the strip's left edge.
            smoothScrollTo(mTabs.getChildAt(currentTab).getLeft(), 0);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedBold(boolean selectedBold) {
        mSelectedBold = selectedBold;
        updateTabStyles();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        updateTabStyles();
    }

    /**
     * Applies size, colour and weight to every tab, so each setter takes effect on the existing
     * tabs at once. Tabs other than mCurrentTab get mTextColor and normal weight.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(selected ? mSelectedColor : mTextColor);
            // Bold only when the tab is selected and setSelectedBold(true) has been called.
            tab.setTypeface(Typeface.DEFAULT, selected && mSelectedBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
