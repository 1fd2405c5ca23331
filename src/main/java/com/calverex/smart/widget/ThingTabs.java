/*
 * ThingTabs is a horizontal, scrollable tab strip kept in step with a ViewPager or ViewPager2
 * through a PagerDelegate. updateIndicator matches its PagerTabView children to the pager's item
 * count, lets ThingTabsConfig style and size each one, and then runs a two-pass global-layout
 * listener: the first pass sets widths, the second places the indicator line and the selected
 * title. Afterwards, page-scroll callbacks move the ScrollableLine and scroll the
 * HorizontalScrollView toward the active tab. Tab clicks and page selections both report to the
 * OnItemTabClickListener. No tabs appear until setViewPager has been called with a pager that
 * already has an adapter.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.adapter.ITabPagerAdapter;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.utils.TabUtils;
import com.calverex.smart.widget.view.PagerTabView;
import com.calverex.smart.widget.view.ScrollableLine;

/**
 * ViewPager calls this class directly as its OnPageChangeListener; ViewPager2 reaches the same
 * three methods through an anonymous callback that forwards to them.
 */
public class ThingTabs extends LinearLayout implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener, IThingBaseConfig {
    private static final String TAG = ThingTabs.class.getName();
    /**
     * Holds the listener registered by the latest updateIndicator call; it is set back to null
     * after the second layout pass, and onDetachedFromWindow removes it if it is still pending.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    private ThingTabsConfig tabsConfig;
    //tab容器
    private LinearLayout mTabParentView;
    private Context mContext;
    //回调
    private OnItemTabClickListener mOnItemTabClickListener;
    //ViewPager代理
    private PagerDelegate mViewPager;
    // 可滚动的指示线 scrollableLine有两种模式（移动和固定）
    private ScrollableLine mScrollableLine;
    //scrollView
    private HorizontalScrollView mAutoScrollHorizontalScrollView;
    /**
     * Set by a tab click so that the scroll callbacks caused by that click do not also scroll the
     * strip; it is reset 300 ms after the next scroll callback.
     */
    private boolean isOnClickItem = false;
    private RelativeLayout rl;
    /**
     * When true, onPageScrolled takes the transform indicator path even in dynamic mode; it is
     * cleared whenever a scroll settles at offset 0.
     */
    private boolean tabSelectMode = false;
    /**
     * Applied only in createTabView, so it reaches tabs created after it is set, not tabs that
     * already exist.
     */
    private Typeface mPagerTabViewFont = Typeface.DEFAULT;
    /**
     * Phase flag for the global-layout listener: false means the next callback sets tab widths,
     * true means it positions the indicator and title style and then unregisters.
     */
    private boolean secondChange = false;
    private String thingThemeID;

    public ThingTabs(Context context) {
        super(context);
        initPagerTab(context, null, null);
    }

    public ThingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPagerTab(context, attrs, null);
    }

    public ThingTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPagerTab(context, attrs, null);
    }

    /**
     * The theme ID is applied only when it is non-empty; otherwise tabsConfig keeps its defaults.
     */
    public ThingTabs(Context context, String themeID) {
        super(context);
        initPagerTab(context, null, themeID);
    }

    /**
     * The order matters: tabsConfig must exist before setThingThemeID uses it, and findView runs
     * last because it asks tabsConfig for the ScrollableLine. During construction,
     * setThingThemeID's call to updateIndicator returns early because no pager is bound yet.
     */
    private void initPagerTab(Context context, AttributeSet attributeSet, String themeId) {
        this.mContext = context;
        // One-shot listener; onPreDraw reapplies the theme just before the first draw and then
        // removes itself.
        getViewTreeObserver().addOnPreDrawListener(this);
        tabsConfig = new ThingTabsConfig(context);
        if (attributeSet != null) {
            tabsConfig.setTypedArray(attributeSet);
            // With XML attributes present, the theme comes from the attributes; all three
            // constructors that pass attributes give a null themeId anyway.
            setThingThemeID(ThingThemeUtil.getThingThemeID(context, attributeSet));
        } else if (!TextUtils.isEmpty(themeId)) {
            setThingThemeID(themeId);
        }
        findView();
    }

    /**
     * Stores the ID and, once tabsConfig exists, applies it and rebuilds the tabs; the rebuild is
     * a no-op until a pager is bound.
     */
    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        if (tabsConfig != null) {
            tabsConfig.setTheme(thingThemeID);
            updateIndicator();
        }
    }

    @Override
    public boolean onPreDraw() {
        if (tabsConfig != null) {
            tabsConfig.setTheme(thingThemeID);
        }
        L.d(TAG, "onPreDraw");
        getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the current draw pass go ahead.
        return true;
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * 设置指示器模式
     *
     * @param indicatorMode ThingTabsConfig.indicatorMode
     */
    public void setIndicatorMode(int indicatorMode) {
        tabsConfig.setIndicatorMode(indicatorMode);
        // If a listener from updateIndicator is still registered, its next callback reruns the
        // width pass, so the new mode decides between equal widths and wrap-content widths.
        secondChange = false;
    }

    /**
     * 设置指示器线的宽度
     */
    public void setIndicatorLineWidth(int indicatorLineWidth) {
        tabsConfig.setIndicatorLineWidth(indicatorLineWidth);
    }

    /**
     * 设置指示器线的高度
     */
    public void setIndicatorLineHeight(int indicatorLineHeight) {
        tabsConfig.setIndicatorLineHeight(indicatorLineHeight);
    }

    /**
     * 设置指示器滚动模式
     *
     * @param type ThingTabsConfig.LineScrollType
     */
    public void setIndicatorLineScrollMode(ThingTabsConfig.LineScrollType type) {
        tabsConfig.setIndicatorLineScrollMode(type);
    }

    /**
     * 设置标题选中字体颜色
     */
    public void setSelectTextColor(int selectTextColor) {
        tabsConfig.setSelectTextColor(selectTextColor);
    }

    /**
     * 设置标题未选中字体颜色
     */
    public void setUnSelectTextColor(int unSelectTextColor) {
        tabsConfig.setUnSelectTextColor(unSelectTextColor);
    }

    /**
     * 设置指示器线的颜色
     */
    public void setIndicatorLineColor(int indicatorLineColor) {
        tabsConfig.setIndicatorLineColor(indicatorLineColor);
    }

    /**
     * 设置是否显示指示器
     */
    public void setHasIndicator(boolean hasIndicator) {
        tabsConfig.setHasIndicator(hasIndicator);
        // Unlike the other setters, this one shows or hides the line right away.
        tabsConfig.showIndicator(rl, mScrollableLine);
    }

    public void setIconColorFilter(boolean iconColorFilter) {
        tabsConfig.setIconColorFilter(iconColorFilter);
    }

    private void findView() {
        // Inflating with this as the root attaches the layout to ThingTabs, so view and this are
        // the same object.
        View view = LayoutInflater.from(mContext).inflate(R.layout.thing_base_ui_tab_layout_horizontal, this);
        mAutoScrollHorizontalScrollView = view.findViewById(R.id.autoScrollHorizontalScrollView);
        mAutoScrollHorizontalScrollView.setHorizontalFadingEdgeEnabled(true);
        mAutoScrollHorizontalScrollView.setFadingEdgeLength(ThingThemeUtil.dp2px(mContext, 20));

        rl = view.findViewById(R.id.rl);

        mTabParentView = view.findViewById(R.id.ll_tabParent);

        // The config creates the line, and showIndicator shows or hides it inside rl according to
        // hasIndicator.
        mScrollableLine = tabsConfig.addScrollableLine();
        tabsConfig.showIndicator(rl, mScrollableLine);
    }

    /**
     * position is the page on the left of the swipe and positionOffset runs from 0 to 1 toward
     * position + 1; the indicator and the strip scroll both follow this pair.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //绘制scrollLine
        if (tabsConfig.getBean().indicatorLineScrollMode == ThingTabsConfig.LineScrollType.fixed || tabSelectMode) {
            tabsConfig.transformScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        } else {
            tabsConfig.dynamicScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        }
        //让可以左右滚动的HorizontalScrollView移动到合适的位置
        linkageScrollTitleParentToCenter(position, positionOffset);
        // An offset of 0 means the pager rests exactly on a page.
        if (positionOffset == 0) {
            tabSelectMode = false;
        }
    }

    /**
     * Restyles the titles so the new position is shown as selected, and reports the selection to
     * the listener.
     */
    @Override
    public void onPageSelected(int position) {
        tabsConfig.updateTitleStyle(position, mTabParentView);
        mViewPager.setCurrentItem(position);
        if (mOnItemTabClickListener != null) {
            mOnItemTabClickListener.onItemTabClick(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 联动移动HorizontalScrollView到居中合适的位置（当前选中的Tab居中显示，取当前选中Item和下一个Item的总位置居中）
     *
     * @param position             位置
     * @param positionOffset       位置偏移量 - positionOffset
     */
    public void linkageScrollTitleParentToCenter(int position, float positionOffset) {

        if (mTabParentView != null) {
            // Guards against a page position with no tab yet. For the last tab, position + 1 is
            // out of range, getChildAt returns null, and the next tab's width counts as 0.
            if (mTabParentView.getChildCount() > position) {
                View currentChild = mTabParentView.getChildAt(position);
                View nextChild = mTabParentView.getChildAt(position + 1);

                int childRight = currentChild.getRight();
                int childWidth = currentChild.getWidth();
                int nextChildWidth = 0;
                if (nextChild != null) {
                    nextChildWidth = nextChild.getWidth();
                }
                //屏幕一半宽度
                int screenHalfWidth = TabUtils.calculateScreenWidth(mContext) / 2;
                //取当前选中Item和下一个Item的总宽度中心点计算可滚动的距离
                int scrollDistance = (int) ((nextChildWidth / 2 + childWidth / 2) * positionOffset) + (childRight - childWidth / 2 - screenHalfWidth);

                if (mAutoScrollHorizontalScrollView != null) {
                    // While a click is in progress, no scrolling happens here; each callback in
                    // that state posts another reset, and the first one to run clears the flag.
                    if (isOnClickItem) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isOnClickItem = false;
                            }
                        }, 300);
                    } else {
                        mAutoScrollHorizontalScrollView.scrollTo(scrollDistance, 0);
                    }
                }
            }
        }

    }

    @Override
    public void setThemeId(String themeId) {
        setThingThemeID(themeId);
    }

    public void setOnItemTabClickListener(OnItemTabClickListener onItemTabClickListener) {
        this.mOnItemTabClickListener = onItemTabClickListener;
    }

    /**
     * 绑定ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // The adapter must be set before binding, because updateIndicator builds the tabs from its
        // item count and titles.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new RuntimeException("viewpager or pager adapter is null");
        } else {
            mViewPager = new ViewPagerDelegate(viewPager);

            viewPager.addOnPageChangeListener(this);

            updateIndicator();
        }
    }

    public void setViewPager(ViewPager2 viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new RuntimeException("viewpager or pager adapter is null");
        } else {
            mViewPager = new ViewPager2Delegate(viewPager);

            // A forwarding callback, so both pager types share one code path.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    ThingTabs.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    ThingTabs.this.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    ThingTabs.this.onPageScrollStateChanged(state);
                }
            });

            updateIndicator();
        }
    }

    /**
     * Takes effect only for tabs created later by createTabView; tabs that already exist keep
     * their current font.
     */
    public void setTypeFace(Typeface pagerTabViewFont) {
        mPagerTabViewFont = pagerTabViewFont;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending layout listener so it does not outlive the view.
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Matches the children to the item count: extra tabs at the end are removed, existing ones are
     * reused and restyled, and missing ones are created. Example: 5 tabs and 3 items remove
     * indices 3 and 4; 2 tabs and 3 items reuse 0 and 1 and create 2. It then starts the two-pass
     * layout.
     */
    public void updateIndicator() {
        if (mViewPager == null) {
            return;
        }
        if (tabsConfig == null) {
            return;
        }

        int childViewCount = mViewPager.getItemCount();
        final int tabViewChildCount = mTabParentView.getChildCount();
        if (tabViewChildCount > childViewCount) {
            mTabParentView.removeViews(childViewCount, tabViewChildCount - childViewCount);
        }
        for (int i = 0; i < childViewCount; i++) {
            View childView;
            final boolean isNewChild = (i >= tabViewChildCount);
            if (isNewChild) {
                // New tabs are attached to mTabParentView later, in setTabViewLayoutParams,
                // because they have no parent yet.
                childView = createTabView(mViewPager.getAdapter(), i);
            } else {
                childView = mTabParentView.getChildAt(i);
            }

            // Every child must be a PagerTabView, because the style, click and dot methods all
            // cast children to that type.
            if (!(childView instanceof PagerTabView)) {
                throw new IllegalArgumentException("childView must be PageTabView");
            }
            PagerTabView pagerTabView = (PagerTabView) childView;
            setTabStyle(pagerTabView, i, mViewPager.getAdapter());
            setTabViewLayoutParams(pagerTabView, i, childViewCount);
        }
        // Makes the new listener begin with the width pass.
        secondChange = false;
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Second pass: widths are now laid out, so the indicator can be placed under the
                // current item with offset 0 before the listener removes itself.
                if (secondChange) {
                    int currentItem = mViewPager.getCurrentItem();
                    tabsConfig.transformScrollIndicator(currentItem, 0, mTabParentView, mScrollableLine);
                    tabsConfig.updateTitleStyle(currentItem, mTabParentView);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onGlobalLayoutListener = null;
                } else {
                    int scrollViewWidth = mAutoScrollHorizontalScrollView.getWidth();
                    int tabChildCount = mTabParentView.getChildCount();
                    // 指示器模式为2且tab不超过4个时均分宽度
                    if (tabsConfig.getBean().indicatorMode == 2 && tabChildCount <= 4 && tabChildCount > 0) {
                        // Example: width 1000 and 3 tabs give 333 px each to the first two; the
                        // last tab has width 0 and weight 1, so it takes the remaining 334 px.
                        int itemViewW = scrollViewWidth / tabChildCount;
                        for (int i = 0; i < tabChildCount; i++) {
                            PagerTabView tabView = (PagerTabView) mTabParentView.getChildAt(i);

                            if (i == tabChildCount - 1) {
                                LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                tabView.setLayoutParams(tabLayoutParams);
                            } else {
                                LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(itemViewW, LinearLayout.LayoutParams.MATCH_PARENT);
                                tabView.setLayoutParams(tabLayoutParams);
                            }
                        }
                        ViewGroup.LayoutParams tabParentViewLayoutParam = mTabParentView.getLayoutParams();
                        if (tabParentViewLayoutParam == null) {
                            // Fallback used only when the container has no layout params yet.
                            tabParentViewLayoutParam = new LinearLayout.LayoutParams(scrollViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        }
                        tabParentViewLayoutParam.width = scrollViewWidth;
                        mTabParentView.setLayoutParams(tabParentViewLayoutParam);
                    } else {
                        for (int i = 0; i < tabChildCount; i++) {

                            PagerTabView tabView = (PagerTabView) mTabParentView.getChildAt(i);
                            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                            tabView.setLayoutParams(tabLayoutParams);
                        }

                        RelativeLayout.LayoutParams tabParentViewLayoutParam =
                                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        mTabParentView.setLayoutParams(tabParentViewLayoutParam);
                    }
                    // The flag is set before requestLayout so that the layout this triggers runs
                    // the second branch.
                    secondChange = true;
                    requestLayout();
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * The parameter named mViewPager is really the adapter object and shadows the field; the title
     * comes from the delegate field. Only adapters that implement ITabPagerAdapter supply an icon
     * font and an icon image.
     */
    private void setTabStyle(PagerTabView tabView, int position, Object mViewPager) {
        CharSequence charSequence = this.mViewPager.getTitle(position);
        // A null title leaves the tab's existing text unchanged.
        if (charSequence != null) {
            tabView.setTitle(charSequence.toString());
        }
        if (mViewPager instanceof ITabPagerAdapter) {
            ITabPagerAdapter iTabPagerAdapter = (ITabPagerAdapter) mViewPager;
            tabView.setIconFont(iTabPagerAdapter.getPageImage(position));
            tabView.setIconImage(iTabPagerAdapter.getPageImageUri(position));
        }
        //设置title尺寸与样式
        tabsConfig.setTabStyle(tabView, position);
    }

    /**
     * 更新Tab之间的间距
     */
    public void setItemPadding(int itemPadding) {
        // Stores the new gap between tabs, then rebuilds so every tab's layout params are
        // recomputed.
        if (tabsConfig != null && tabsConfig.getBean() != null) {
            tabsConfig.getBean().tabToTab = itemPadding;
        }
        updateIndicator();
    }

    /**
     * Item点击
     */
    public void setTabViewLayoutParams(PagerTabView tabView, final int position, int mTabCount) {

        tabsConfig.setTabViewLayoutParams(tabView, position, mTabCount);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // The flag is set before changing pages so the scroll callbacks that follow do
                    // not move the strip while the pager animates.
                    isOnClickItem = true;
                    boolean sameItem = mViewPager.getCurrentItem() == position;
                    mViewPager.setCurrentItem(position);
                    // The pager's page-selected callback does not reach the listener for the tab
                    // that is already selected, so a repeat tap is reported here directly.
                    if (sameItem && mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            }
        });
        if (tabView.getParent() == null) {
            tabView.setContentDescription(mContext.getResources().getString(R.string.thing_base_ui_auto_test_page_tab));
            mTabParentView.addView(tabView);
        }
    }

    /**
     * Does nothing when dots are disabled; position must be an existing tab index, or getChildAt
     * returns null and the dot call fails.
     */
    public void showTabDot(int position) {
        if (tabsConfig != null && tabsConfig.enableDot()) {
            PagerTabView childAt = (PagerTabView) mTabParentView.getChildAt(position);
            childAt.showDot();
        }
    }

    public void hideTabDot(int position) {
        if (tabsConfig != null && tabsConfig.enableDot()) {
            PagerTabView childAt = (PagerTabView) mTabParentView.getChildAt(position);
            childAt.hideDot();
        }
    }

    /**
     * Later show/hide calls become no-ops, and tabs created afterward start with the dot gone;
     * tabs that already exist keep their current dot state.
     */
    public void disableTabDot() {
        if (tabsConfig != null) {
            tabsConfig.setEnableDot(false);
        }
    }


    /**
     * 创建tab
     */
    public View createTabView(Object pagerAdapter, int position) {
        PagerTabView pagerTabView = new PagerTabView(mContext);

        // Dots are hidden when created only while dots are disabled; otherwise the PagerTabView's
        // default dot state remains.
        if (tabsConfig != null && (!tabsConfig.enableDot())) {
            pagerTabView.goneDot();
        }

        pagerTabView.updateFount(mPagerTabViewFont);
        return pagerTabView;
    }


    /**
     * Adapts ViewPager: count and titles come from its PagerAdapter, with 0 items and null titles
     * when no adapter is set.
     */
    private static class ViewPagerDelegate implements PagerDelegate {

        private ViewPager mViewPager;

        public ViewPagerDelegate(ViewPager viewPager) {
            this.mViewPager = viewPager;
        }

        @Override
        public void setCurrentItem(int position) {
            mViewPager.setCurrentItem(position);
        }

        @Override
        public int getCurrentItem() {
            return mViewPager.getCurrentItem();
        }

        @Override
        public int getItemCount() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null) {
                return adapter.getCount();
            }
            return 0;
        }

        @Override
        public CharSequence getTitle(int position) {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null) {
                return adapter.getPageTitle(position);
            }
            return null;
        }

        @Override
        public Object getAdapter() {
            return mViewPager.getAdapter();
        }
    }

    /**
     * Adapts ViewPager2: the count comes from its RecyclerView adapter, and titles come only from
     * an adapter that implements IPageTitleHolder; any other adapter yields null, so tab text is
     * left unchanged.
     */
    private static class ViewPager2Delegate implements PagerDelegate {

        private ViewPager2 mViewPager;

        public ViewPager2Delegate(ViewPager2 viewPager) {
            this.mViewPager = viewPager;
        }

        @Override
        public void setCurrentItem(int position) {
            mViewPager.setCurrentItem(position);
        }

        @Override
        public int getCurrentItem() {
            return mViewPager.getCurrentItem();
        }

        @Override
        public int getItemCount() {
            RecyclerView.Adapter adapter = mViewPager.getAdapter();
            if (adapter != null) {
                return adapter.getItemCount();
            }
            return 0;
        }

        @Override
        public CharSequence getTitle(int position) {
            RecyclerView.Adapter adapter = mViewPager.getAdapter();
            if (adapter instanceof IPageTitleHolder) {
                return ((IPageTitleHolder) adapter).getPageTitle(position);
            }
            return null;
        }

        @Override
        public Object getAdapter() {
            return mViewPager.getAdapter();
        }
    }

    /**
     * ViewPager / ViewPager2 的统一代理
     */
    public interface PagerDelegate {

        void setCurrentItem(int position);

        int getCurrentItem();

        int getItemCount();

        CharSequence getTitle(int position);

        Object getAdapter();
    }

    /**
     * Called with the selected position on each page selection and again when the already selected
     * tab is tapped.
     */
    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }
}
