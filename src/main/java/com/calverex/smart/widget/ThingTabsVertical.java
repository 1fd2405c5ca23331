/*
 * Builds a vertical column of tabs, one PagerTabVerticalView per page, inside a scroll view, with
 * an indicator line that follows the selected tab. Tabs come either from a ViewPager's adapter
 * (setViewPager, then updateIndicator) or from arrays passed to setData. Both paths reuse existing
 * child views, drop surplus ones from the end and finish with setSelectIndex, which waits for the
 * next pre-draw before styling, placing the indicator and centering the tab. ViewPager callbacks
 * move the indicator and scroll the column while swiping. A tab click drives the pager, or calls
 * setSelectIndex when there is none. The config object holds styling and theme state and is
 * released when the view detaches.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.adapter.ITabPagerAdapter;
import com.calverex.smart.widget.view.PagerTabVerticalView;
import com.calverex.smart.widget.view.ScrollableVerticalLine;

/**
 * Registers itself as a one-shot pre-draw listener so the theme is applied only after the
 * constructor has chosen a theme ID.
 */
public class ThingTabsVertical extends LinearLayout implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener {
    private static final String TAG = ThingTabsVertical.class.getName();
    /**
     * Set by a tab click. While it is true, linkageScrollTitleParentToCenter skips scrolling and
     * posts a reset 300 ms later, so a click does not jump the column as the pager animates.
     */
    private boolean isOnClickItem;
    private ScrollView mAutoScrollView;
    private Context mContext;
    private OnItemTabClickListener mOnItemTabClickListener;
    private Typeface mPagerTabViewFont;
    private ScrollableVerticalLine mScrollableLine;
    private LinearLayout mTabParentView;
    /**
     * When true, onPageScrolled uses transform mode whatever the scroll mode is. It is reset once
     * a scroll settles at offset 0.
     */
    private boolean mTitleStyle;
    private ViewPager mViewPager;
    private RelativeLayout indicatorLayout;
    /**
     * Set to null in onDetachedFromWindow, which is why the page callbacks check it first.
     */
    private ThingTabsVerticalConfig mPagerTabConfig;
    /**
     * Stored here and pushed into the config on the first pre-draw, not at once.
     */
    private String thingThemeID;

    /**
     * Receives the index of a tab chosen either by a click or by a page change.
     */
    public interface OnItemTabClickListener {
        void onItemTabClick(int index);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    public ThingTabsVertical(Context context) {
        super(context);
        // Each constructor sets the font before initPagerTab, so tabs created later by
        // createTabView get it unless setTypeFace replaces it.
        this.mPagerTabViewFont = Typeface.DEFAULT;
        this.isOnClickItem = false;
        initPagerTab(context, null, null);
    }

    public ThingTabsVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPagerTabViewFont = Typeface.DEFAULT;
        this.isOnClickItem = false;
        initPagerTab(context, attrs, null);
    }

    public ThingTabsVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPagerTabViewFont = Typeface.DEFAULT;
        this.isOnClickItem = false;
        initPagerTab(context, attrs, null);
    }

    public ThingTabsVertical(Context context, String thingThemeId) {
        super(context);
        this.mPagerTabViewFont = Typeface.DEFAULT;
        this.isOnClickItem = false;
        initPagerTab(context, null, thingThemeId);
    }

    /**
     * The config must exist before findView, because findView asks it for the indicator line. If
     * attrs are given, the theme comes from them and the thingThemeId argument is ignored.
     */
    private void initPagerTab(Context context, AttributeSet attrs, String thingThemeId) {
        this.mContext = context;
        ThingTabsVerticalConfig thingTabsVerticalConfig = new ThingTabsVerticalConfig();
        this.mPagerTabConfig = thingTabsVerticalConfig;
        // The theme ID may be set after this line, so applying it is deferred to onPreDraw.
        getViewTreeObserver().addOnPreDrawListener(this);
        if (attrs != null) {
            thingTabsVerticalConfig.setTypedArray(context, attrs);
            setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
        } else if (!TextUtils.isEmpty(thingThemeId)) {
            setThingThemeID(thingThemeId);
        }
        findView();
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        ThingTabsVerticalConfig thingTabsVerticalConfig = this.mPagerTabConfig;
        if (thingTabsVerticalConfig != null) {
            thingTabsVerticalConfig.setTheme(this.thingThemeID);
        }
        L.d(TAG, "onPreDraw");
        getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    public String getThingThemeID() {
        return this.thingThemeID;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.mPagerTabConfig.setSelectTextColor(selectTextColor);
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        this.mPagerTabConfig.setUnSelectTextColor(unSelectTextColor);
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        this.mPagerTabConfig.setIndicatorLineColor(indicatorLineColor);
    }

    /**
     * Uses the scroll view's measured height, which is 0 until the view has been measured.
     */
    public void setHasIndicator(boolean hasIndicator) {
        this.mPagerTabConfig.setHasIndicator(hasIndicator);
        this.mPagerTabConfig.showIndicator(this.indicatorLayout, this.mScrollableLine, this.mAutoScrollView.getMeasuredHeight());
    }

    public void setIconColorFilter(boolean iconColorFilter) {
        this.mPagerTabConfig.setIconColorFilter(iconColorFilter);
    }

    /**
     * Inflating with this as the root attaches the layout to this view, so the lookups below
     * search the new children. The scroll view has not been laid out yet, so the height passed to
     * showIndicator is 0 here.
     */
    private void findView() {
        LayoutInflater mInflater = LayoutInflater.from(this.mContext);
        View view = mInflater.inflate(R.layout.thing_base_ui_tab_layout_vertical, this);
        this.mAutoScrollView = (ScrollView) view.findViewById(R.id.autoScrollView);
        this.indicatorLayout = (RelativeLayout) view.findViewById(R.id.rl);
        this.mTabParentView = (LinearLayout) view.findViewById(R.id.ll_tabParent);
        this.mScrollableLine = this.mPagerTabConfig.addScrollableLine();
        this.mPagerTabConfig.showIndicator(this.indicatorLayout, this.mScrollableLine, this.mAutoScrollView.getHeight());
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ThingTabsVerticalConfig thingTabsVerticalConfig = this.mPagerTabConfig;
        if (thingTabsVerticalConfig == null) {
            return;
        }
        if (thingTabsVerticalConfig.getBean().indicatorLineScrollMode != ThingTabsConfig.LineScrollType.fixed && !this.mTitleStyle) {
            this.mPagerTabConfig.dynamicScrollIndicator(position, positionOffset, this.mTabParentView, this.mScrollableLine);
        } else {
            this.mPagerTabConfig.transformScrollIndicator(position, positionOffset, this.mTabParentView, this.mScrollableLine);
        }
        linkageScrollTitleParentToCenter(position, positionOffset);
        if (positionOffset == 0.0f) {
            this.mTitleStyle = false;
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        if (this.mPagerTabConfig != null) {
            this.mPagerTabConfig.updateTitleStyle(position, this.mTabParentView);
        }
        this.mViewPager.setCurrentItem(position);
        OnItemTabClickListener onItemTabClickListener = this.mOnItemTabClickListener;
        if (onItemTabClickListener != null) {
            onItemTabClickListener.onItemTabClick(position);
        }
    }

    /**
     * Scrolls so that a point between the centers of the current and next tab sits in the middle
     * of the scroll view. For the last tab the next view is null, and its height counts as 0.
     * Example: tabs 100 px high, position 3 with bottom 400, scroll view 600 px high, offset 0.5.
     * The current center is 400 - 50 = 350, the base scroll is 350 - 300 = 50, the extra is (50 +
     * 50) * 0.5 = 50, so the target is 100. Negative targets near the top are clamped by
     * ScrollView.
     */
    public void linkageScrollTitleParentToCenter(int position, float positionOffset) {
        LinearLayout linearLayout = this.mTabParentView;
        // The position has to be an existing child; otherwise nothing happens.
        if (linearLayout != null && linearLayout.getChildCount() > position) {
            View itemView1 = this.mTabParentView.getChildAt(position);
            View itemView2 = this.mTabParentView.getChildAt(position + 1);
            int currentItemViewBottom = itemView1.getBottom();
            int currentItemViewHeight = itemView1.getHeight();
            int nextItemViewTop = itemView2 != null ? itemView2.getHeight() : 0;
            int screenHeight = this.mAutoScrollView.getHeight() / 2;
            int offsetToScreenCenterXL = (int) (((currentItemViewHeight / 2) + (nextItemViewTop / 2)) * positionOffset);
            int translateX = (currentItemViewBottom - (currentItemViewHeight / 2)) - screenHeight;
            int scrollHeight = translateX + offsetToScreenCenterXL;
            ScrollView scrollView = this.mAutoScrollView;
            if (scrollView != null) {
                // During a click the scroll is skipped, and the flag is cleared 300 ms later on
                // the main thread.
                if (this.isOnClickItem) {
                    new Handler().postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            ThingTabsVertical.this.isOnClickItem = false;
                        }
                    }, 300L);
                } else {
                    scrollView.scrollTo(0, scrollHeight);
                }
            }
        }
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        this.mOnItemTabClickListener = listener;
    }

    /**
     * The adapter must be set on the pager before this call, or a RuntimeException is thrown. The
     * tabs are built immediately from the adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new RuntimeException("viewpager or pager adapter is null");
        }
        this.mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        updateIndicator();
    }

    /**
     * Affects only tabs created after this call; existing tab views keep their font.
     */
    public void setTypeFace(Typeface typeface) {
        this.mPagerTabViewFont = typeface;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow");
        ThingTabsVerticalConfig thingTabsVerticalConfig = this.mPagerTabConfig;
        if (thingTabsVerticalConfig != null) {
            thingTabsVerticalConfig.onDestroy();
            this.mPagerTabConfig = null;
        }
    }

    @Override // android.widget.LinearLayout, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(String[] title, int selectIndex) {
        setData(title, null, null, selectIndex);
    }

    public void setData(String[] title, String[] imageUrls, int selectIndex) {
        setData(title, imageUrls, null, selectIndex);
    }

    public void setData(String[] title, Spanned[] iconFonts, int selectIndex) {
        setData(title, null, iconFonts, selectIndex);
    }

    /**
     * A null or empty title array means zero tabs, so every child is removed. Example: 5 children
     * and 3 titles give removeViews(3, 2). Image URLs and icon fonts may be shorter than the
     * titles; missing entries become null. Children that are not PagerTabVerticalView are skipped
     * here, whereas updateIndicator throws for them.
     */
    private void setData(String[] title, String[] imageUrls, Spanned[] iconFonts, int selectIndex) {
        int pagerNum = 0;
        if (title != null && title.length > 0) {
            pagerNum = title.length;
        }
        int childNum = this.mTabParentView.getChildCount();
        if (childNum > pagerNum) {
            this.mTabParentView.removeViews(pagerNum, childNum - pagerNum);
        }
        for (int i = 0; i < pagerNum; i++) {
            boolean exist = i < childNum;
            // New views are not attached yet; setTabViewLayoutParams adds them, so child index i
            // stays equal to tab position i.
            View childView = exist ? this.mTabParentView.getChildAt(i) : createTabView();
            if (childView instanceof PagerTabVerticalView) {
                String url = null;
                String[] str = imageUrls;
                if (str != null && str.length > i) {
                    url = imageUrls[i];
                }
                String url2 = url;
                Spanned fount = null;
                Spanned[] spannedArr = iconFonts;
                if (spannedArr != null && spannedArr.length > i) {
                    fount = iconFonts[i];
                }
                Spanned fount2 = fount;
                PagerTabVerticalView itemView = (PagerTabVerticalView) childView;
                setItemData(itemView, i, title[i], url2, fount2);
                setTabViewLayoutParams(itemView, i);
            }
        }
        setSelectIndex(selectIndex);
    }

    /**
     * Deferred to the next pre-draw so that child positions and heights are laid out before the
     * indicator and scroll offset are computed. Each call registers its own one-shot listener.
     */
    public void setSelectIndex(final int selectIndex) {
        L.d(TAG, "setSelectIndex: " + selectIndex);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override // android.view.ViewTreeObserver.OnPreDrawListener
            public boolean onPreDraw() {
                ThingTabsVertical.this.mPagerTabConfig.updateTitleStyle(selectIndex, ThingTabsVertical.this.mTabParentView);
                // Offset 0 snaps the indicator straight onto the selected tab.
                ThingTabsVertical.this.mPagerTabConfig.transformScrollIndicator(selectIndex, 0.0f, ThingTabsVertical.this.mTabParentView, ThingTabsVertical.this.mScrollableLine);
                ThingTabsVertical.this.linkageScrollTitleParentToCenter(selectIndex, 0.0f);
                ThingTabsVertical.this.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * A null or empty URL clears any image left on a reused view, and the config styles the tab
     * last.
     */
    private void setItemData(PagerTabVerticalView pagerTabView, int position, String title, String imageUrl, Spanned iconFont) {
        pagerTabView.setTitle(title);
        pagerTabView.setIconFont(iconFont);
        if (!TextUtils.isEmpty(imageUrl)) {
            pagerTabView.setIconImage(Uri.parse(imageUrl));
        } else {
            pagerTabView.setIconImage(null);
        }
        this.mPagerTabConfig.setTabStyle(pagerTabView, position);
    }

    /**
     * Does nothing until setViewPager has stored a pager. The tab count follows the adapter, with
     * 0 if the adapter is gone, and the pager's current item is selected afterwards.
     */
    public void updateIndicator() {
        ViewPager viewPager = this.mViewPager;
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int pagerNum = adapter != null ? adapter.getCount() : 0;
        int childNum = this.mTabParentView.getChildCount();
        if (childNum > pagerNum) {
            this.mTabParentView.removeViews(pagerNum, childNum - pagerNum);
        }
        for (int i = 0; i < pagerNum; i++) {
            boolean exist = i < childNum;
            View childView = exist ? this.mTabParentView.getChildAt(i) : createTabView();
            if (childView instanceof PagerTabVerticalView) {
                PagerTabVerticalView itemView = (PagerTabVerticalView) childView;
                setTabStyle(itemView, i, adapter);
                setTabViewLayoutParams(itemView, i);
            } else {
                throw new IllegalArgumentException("childView must be PageTabView");
            }
        }
        setSelectIndex(this.mViewPager.getCurrentItem());
    }

    private void setTabStyle(PagerTabVerticalView pagerTabView, int position, PagerAdapter adapter) {
        // The title is set only when the adapter returns one, so a reused view keeps its previous
        // title otherwise.
        if (adapter.getPageTitle(position) != null) {
            pagerTabView.setTitle(String.valueOf(adapter.getPageTitle(position)));
        }
        // Only an ITabPagerAdapter supplies icon fonts and image URIs; with other adapters, reused
        // views keep their old icons.
        if (adapter instanceof ITabPagerAdapter) {
            ITabPagerAdapter adapterListener = (ITabPagerAdapter) adapter;
            pagerTabView.setIconFont(adapterListener.getPageImage(position));
            pagerTabView.setIconImage(adapterListener.getPageImageUri(position));
        }
        this.mPagerTabConfig.setTabStyle(pagerTabView, position);
    }

    /**
     * Replaces the click listener on every call, so a reused view always reports its current
     * position.
     */
    public void setTabViewLayoutParams(PagerTabVerticalView pagerTabView, final int position) {
        this.mPagerTabConfig.setTabViewLayoutParams(pagerTabView);
        pagerTabView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                boolean reportedBySelection = false;
                if (ThingTabsVertical.this.mViewPager != null) {
                    // True only when the click changes the page, in which case onPageSelected will
                    // notify the listener.
                    reportedBySelection = ThingTabsVertical.this.mViewPager.getCurrentItem() != position;
                    ThingTabsVertical.this.mViewPager.setCurrentItem(position);
                } else {
                    ThingTabsVertical.this.setSelectIndex(position);
                }
                ThingTabsVertical.this.isOnClickItem = true;
                if (!reportedBySelection && ThingTabsVertical.this.mOnItemTabClickListener != null) {
                    ThingTabsVertical.this.mOnItemTabClickListener.onItemTabClick(position);
                }
            }
        });
        // Only detached views are added, so reused children are never added twice, and new ones
        // are appended after the existing ones.
        if (pagerTabView.getParent() == null) {
            pagerTabView.setContentDescription(this.mContext.getResources().getString(R.string.thing_base_ui_auto_test_page_tab));
            this.mTabParentView.addView(pagerTabView);
        }
    }

    /**
     * The position must be an existing tab index, and that child must be a PagerTabVerticalView.
     */
    public void showTabDot(int position) {
        PagerTabVerticalView tabView = (PagerTabVerticalView) this.mTabParentView.getChildAt(position);
        tabView.showDot();
    }

    public void hideTabDot(int position) {
        PagerTabVerticalView tabView = (PagerTabVerticalView) this.mTabParentView.getChildAt(position);
        tabView.hideDot();
    }

    /**
     * Returns an unattached view; setTabViewLayoutParams adds it to the column.
     */
    public View createTabView() {
        PagerTabVerticalView pagerTabView = new PagerTabVerticalView(this.mContext);
        pagerTabView.updateFount(this.mPagerTabViewFont);
        return pagerTabView;
    }
}
