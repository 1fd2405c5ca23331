/*
 * Keeps a tab strip's styling in one TabsStyleBean and applies it to PagerTabView children and to
 * a ScrollableLine indicator. The bean is filled from XML attributes by setTypedArray, then can be
 * overridden by a named theme in setTheme and by the single-field setters; a later write replaces
 * an earlier one. The apply methods read the bean each time they run, so style changes show up on
 * the next restyle, padding or indicator call. The stored Context is used for dp conversion and
 * view creation until onDestroy clears it.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingFontUtils;
import com.calverex.smart.widget.bean.TabsDataBean;
import com.calverex.smart.widget.bean.TabsStyleBean;
import com.calverex.smart.widget.view.PagerTabView;
import com.calverex.smart.widget.view.ScrollableLine;

public class ThingTabsConfig {

    /**
     * Picks how the indicator's width is found: fixed uses indicatorLineWidth, and auto uses the
     * tab's width minus tabToTab on both sides and minus 8dp.
     */
    public enum LineScrollType {
        fixed,
        auto
    }

    /**
     * Only INDICATOR_MODE_SCROLLABLE_CENTER changes behaviour in this class, where it halves the
     * tab padding; the other values are only stored.
     */
    public static final int INDICATOR_MODE_SCROLLABLE = 0;
    public static final int INDICATOR_MODE_SCROLLABLE_CENTER = 2;
    public static final int INDICATOR_MODE_SCROLLABLE_MATCH = 3;


    /**
     * Created once in the constructor and shared by every method; getBean hands out this same
     * instance, so outside changes affect later styling.
     */
    private final TabsStyleBean styleBean;
    private Context mContext;
    /**
     * Starts true and is only stored and returned here.
     */
    private boolean enableDot = true;

    public ThingTabsConfig(Context context) {
        this.mContext = context;
        styleBean = new TabsStyleBean();

    }

    /**
     * After this, methods that need mContext (setTypedArray, the dp conversions in setTheme and
     * the scroll methods, addScrollableLine) can no longer run as intended, so it should be the
     * last call.
     */
    public void onDestroy() {
        mContext = null;
    }

    /**
     * Each PagerTab attribute falls back to its own default when missing, so every read field
     * holds a value after this call even with no attributes set.
     */
    public void setTypedArray(AttributeSet attrs) {
        final Context context = mContext;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerTab);
        // Text and icon sizes default to 14dp, converted to pixels with the current Context.
        styleBean.selectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectTextSize,
                ThingThemeUtil.dp2px(context, 14));
        styleBean.selectTextColor = typedArray.getColor(R.styleable.PagerTab_ptSelectTextColor,
                ContextCompat.getColor(context,R.color.thing_base_ui_themed_tab_selected_text_color));
        styleBean.selectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptSelectTextStyle, Typeface.BOLD);

        styleBean.ptSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectIconFontSize,
                ThingThemeUtil.dp2px(context, 14));
        styleBean.unSelectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectTextSize,
                ThingThemeUtil.dp2px(context, 14));
        styleBean.unSelectTextColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectTextColor,
                ContextCompat.getColor(context,R.color.thing_base_ui_themed_tab_unselected_text_color));
        styleBean.unSelectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptUnSelectTextStyle, Typeface.NORMAL);

        styleBean.unSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectIconFontSize,
                ThingThemeUtil.dp2px(context, 14));

        // Casting the dimension to int truncates fractional pixels; indicatorToEnd defaults to 0,
        // so the line sits right on the container bottom.
        styleBean.indicatorToEnd = (int) typedArray.getDimension(R.styleable.PagerTab_ptIndicatorToEnd, 0);
        styleBean.tabToTab = (int) typedArray.getDimension(R.styleable.PagerTab_ptTabToTab, ThingThemeUtil.dp2px(context, 12));
        styleBean.indicatorMode = typedArray.getInt(R.styleable.PagerTab_ptIndicatorMode, INDICATOR_MODE_SCROLLABLE);

        // Line width, height and radius are read with getInt; their defaults are dp values
        // converted to pixels, 12dp wide, 3dp high and 3dp corner radius.
        styleBean.indicatorLineWidth = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineWidth, ThingThemeUtil.dp2px(mContext, 12));
        styleBean.indicatorLineHeight = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineHeight, ThingThemeUtil.dp2px(context, 3));
        styleBean.indicatorLineRadius = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineRadius, ThingThemeUtil.dp2px(context, 3));

        styleBean.indicatorLineColor = typedArray.getColor(R.styleable.PagerTab_ptIndicatorLineColor,
                ContextCompat.getColor(context,R.color.thing_base_ui_themed_tab_indicator_color));
        // 是否显示滚动线条
        styleBean.hasIndicator = typedArray.getBoolean(R.styleable.PagerTab_ptHasIndicator, true);
        // Must run after every read, because a recycled TypedArray cannot be read again.
        typedArray.recycle();
    }

    public boolean enableDot() {
        return enableDot;
    }

    public void setEnableDot(boolean enableDot) {
        this.enableDot = enableDot;
    }

    /**
     * 配置主题信息
     */
    public void setTheme(String theme) {
        // Any exception is caught and printed, so a failure part-way leaves the fields set before
        // it changed and the rest as they were.
        try {
            if (theme == null) {
                return;
            }
            TabsDataBean tabsDataBean = UiConfigLoader.getConfig(theme, TabsDataBean.class);
            if (tabsDataBean == null) {
                return;
            }

            // A value of 0 means "not set", so a theme can never set a color whose int is 0
            // through these checks.
            if (tabsDataBean.getSelectColor() != 0) {
                styleBean.selectTextColor = tabsDataBean.getSelectColor();
            }
            if (tabsDataBean.getColor() != 0) {
                styleBean.unSelectTextColor = tabsDataBean.getColor();
            }

            if (!TextUtils.isEmpty(tabsDataBean.getSelectFont())) {
                // Element 0 is a size in dp and element 1 a typeface style; the size is only used
                // when positive, but the style is always copied once a font string exists, e.g.
                // {16, Typeface.BOLD} gives dp2px(16) and BOLD.
                int[] result = ThingFontUtils.getFont(tabsDataBean.getSelectFont());
                if (result[0] > 0) {
                    styleBean.selectTextSize = ThingThemeUtil.dp2px(mContext, result[0]);
                }
                styleBean.selectTextStyle = result[1];
            }

            if (!TextUtils.isEmpty(tabsDataBean.getFont())) {
                int[] result = ThingFontUtils.getFont(tabsDataBean.getFont());
                if (result[0] > 0) {
                    styleBean.unSelectTextSize = ThingThemeUtil.dp2px(mContext, result[0]);
                }
                styleBean.unSelectTextStyle = result[1];
            }


            if (tabsDataBean.getSlipperColor() != 0) {
                styleBean.indicatorLineColor = tabsDataBean.getSlipperColor();
            }

            // Only a positive width from the theme replaces the current line width.
            if (tabsDataBean.getSlipperWidth(mContext) > 0) {
                styleBean.indicatorLineWidth = tabsDataBean.getSlipperWidth(mContext);
            }
            if (tabsDataBean.getSlipperHeight(mContext) > 0) {
                styleBean.indicatorLineHeight = tabsDataBean.getSlipperHeight(mContext);
                // The radius is half the height in integer division, e.g. a height of 5 gives a
                // radius of 2, which rounds the line ends.
                styleBean.indicatorLineRadius = tabsDataBean.getSlipperHeight(mContext) / 2;
            }

            // tab纯色样式
            if (tabsDataBean.getSelectBackgroundColor() != 0) {
                styleBean.selectBackgroundColor = tabsDataBean.getSelectBackgroundColor();
            }
            if (tabsDataBean.getBackgroundColor() != 0) {
                styleBean.unSelectBackgroundColor = tabsDataBean.getBackgroundColor();
            }
            if (0 < tabsDataBean.getSelectCornerRadius(mContext)) {
                styleBean.selectCornerRadius = tabsDataBean.getSelectCornerRadius(mContext);
            }
            if (0 < tabsDataBean.getItemVPadding(mContext)) {
                styleBean.vItemPadding = tabsDataBean.getItemVPadding(mContext);
            }
            if (0 < tabsDataBean.getItemHPadding(mContext)) {
                styleBean.hItemPadding = tabsDataBean.getItemHPadding(mContext);
            }
            if (0 < tabsDataBean.getItemPadding(mContext)) {
                // This replaces tabToTab, which also drives tab padding in setTabViewLayoutParams
                // and the auto line width in the scroll methods.
                styleBean.tabToTab = (int) tabsDataBean.getItemPadding(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 设置指示器模式
     */
    public void setIndicatorMode(int mode) {
        this.styleBean.indicatorMode = mode;
    }

    public void setIndicatorLineWidth(int width) {
        styleBean.indicatorLineWidth = width;
    }

    public void setIndicatorLineHeight(int height) {
        styleBean.indicatorLineHeight = height;
    }

    public void setIndicatorLineScrollMode(LineScrollType scrollMode) {
        styleBean.indicatorLineScrollMode = scrollMode;
    }

    public void setSelectTextColor(int selectTextColor) {
        styleBean.selectTextColor = selectTextColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        styleBean.unSelectTextColor = unSelectTextColor;
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        styleBean.indicatorLineColor = indicatorLineColor;
    }

    public void setIconColorFilter(boolean isIconColorFilter) {
        styleBean.isIconColorFilter = isIconColorFilter;
    }

    public void setHasIndicator(boolean hasIndicator) {
        styleBean.hasIndicator = hasIndicator;
    }

    /**
     * Index 0 gets the selected style and every other index the unselected one, so the first tab
     * is shown as selected when tabs are built.
     */
    public void setTabStyle(PagerTabView view, int i) {
        if (i == 0) {
            view.updateStyle(
                    styleBean.selectTextSize,
                    styleBean.selectTextColor,
                    styleBean.selectTextStyle,
                    styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter,
                    styleBean.selectBackgroundColor,
                    styleBean.selectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding
            );
        } else {
            view.updateStyle(
                    styleBean.unSelectTextSize,
                    styleBean.unSelectTextColor,
                    styleBean.unSelectTextStyle,
                    styleBean.unSelectIconFontSize, styleBean.isIconColorFilter,
                    styleBean.unSelectBackgroundColor,
                    styleBean.unSelectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding
            );
        }
    }

    /**
     * Sets left and right padding from tabToTab; in center mode each side gets half, e.g. tabToTab
     * 12 gives 6 per side and a 12px gap between neighbours, against 24px in other modes.
     */
    public void setTabViewLayoutParams(PagerTabView view, int i, int size) {
        final int fMode = styleBean.indicatorMode;
        if (styleBean.indicatorMode == INDICATOR_MODE_SCROLLABLE_CENTER) {
            view.setPadding(styleBean.tabToTab / 2, 0, styleBean.tabToTab / 2, 0);
        } else {
            view.setPadding(styleBean.tabToTab, 0, styleBean.tabToTab, 0);
        }
    }

    /**
     * Slides a line of constant width from the current tab to the next as offset goes from 0 to 1.
     * With cWidth 100, fWidth 60 and a width of 20, the insets are 40 and 20; at offset 0 the line
     * spans left+40 to right-40, and at offset 1 it spans right+20 to right+40, the center of the
     * next tab.
     */
    public void transformScrollIndicator(int position, float offset, LinearLayout mTabContainer, ScrollableLine mScrollableLine) {
        // This 12dp width is kept only when the scroll mode matches neither fixed nor auto.
        int maxOffset = ThingThemeUtil.dp2px(mContext, 12);

        // A position at or past the child count draws nothing.
        if (mTabContainer != null && mTabContainer.getChildCount() > position) {
            View currentTabView = mTabContainer.getChildAt(position);
            if (currentTabView == null) {
                return;
            }
            final int fLeft = currentTabView.getLeft();
            final int cWidth = currentTabView.getWidth();
            final int fWidth;



            // Past the last child getChildAt returns null, so on the last tab the next width is 0.
            View nextTabView = mTabContainer.getChildAt(position + 1);

            if (nextTabView != null) {
                fWidth = nextTabView.getWidth();
            } else {
                fWidth = 0;
            }

            if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                maxOffset = styleBean.indicatorLineWidth;
            } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                // In auto mode the width comes from the current tab only, e.g. at density 1 with
                // cWidth 100 and tabToTab 12 the line is 100 - 24 - 8 = 68px.
                maxOffset = cWidth - styleBean.tabToTab * 2 - ThingThemeUtil.dp2px(mContext, 8);
            }
            float maxOffsetAnchor = maxOffset;

            // Each inset is the gap on one side that centers a line of width maxOffsetAnchor
            // inside that tab; a tab narrower than the line gives a negative inset.
            float currentWidth = (cWidth - maxOffsetAnchor) / 2;
            float nextWidth = (fWidth - maxOffsetAnchor) / 2;
            final float fLineLeft = fLeft + currentWidth + (cWidth - currentWidth + nextWidth) * offset;
            final float position1 = currentTabView.getRight() - currentWidth;
            final float fLineRight = (fWidth - nextWidth + currentWidth) * offset + position1;
            mScrollableLine.updateScrollLineWidth(fLineLeft, fLineRight,styleBean.indicatorLineColor);
        }
    }

    /**
     * Gives a stretch effect: in the first half the left edge stays put and the right edge moves
     * to the next tab's line end; in the second half the left edge catches up. With cWidth 100,
     * fWidth 60 and width 20, offset 0.25 spans left+40 to right, offset 0.5 left+40 to right+40,
     * offset 0.75 left+80 to right+40.
     */
    public void dynamicScrollIndicator(int position, float offset, LinearLayout mTabContainer, ScrollableLine mScrollableLine) {

        if (mTabContainer != null && mTabContainer.getChildCount() > position) {

            View currentTabView = mTabContainer.getChildAt(position);

            if (currentTabView == null) {
                return;
            }
            final int fLeft = currentTabView.getLeft();
            final float cWidth = currentTabView.getWidth();
            final float fWidth;

            View nextView = mTabContainer.getChildAt(position + 1);
            final float fLineLeft;
            final float fLineRight;
            if (nextView != null) {
                fWidth = nextView.getWidth();
            } else {
                fWidth = 0;
            }

            int maxOffset = ThingThemeUtil.dp2px(mContext, 12);

            // At exactly 0.5 both branches give the same edges in fixed mode, so the line does not
            // jump between the halves.
            if (offset <= 0.5) {
                if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                    maxOffset = styleBean.indicatorLineWidth;
                } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                    maxOffset = (int) (cWidth - styleBean.tabToTab * 2 - ThingThemeUtil.dp2px(mContext, 8));
                }
                float maxOffsetAnchor = maxOffset;
                float currentWidth = (cWidth - maxOffsetAnchor) / 2;
                float nextWidth = (fWidth - maxOffsetAnchor) / 2;
                fLineLeft = fLeft + currentWidth;
                final float rightEdge = currentTabView.getRight() - currentWidth;
                // offset * 2 maps the first half onto 0..1 for the right edge's travel.
                fLineRight = (offset * 2) * (fWidth - nextWidth + currentWidth) + rightEdge;
            } else {
                if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                    maxOffset = styleBean.indicatorLineWidth;
                } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                    // In the second half auto mode bases the width on the next tab, so the line
                    // ends up sized for the tab it arrives at.
                    maxOffset = (int) (fWidth - styleBean.tabToTab * 2 - ThingThemeUtil.dp2px(mContext, 8));
                }
                float maxOffsetAnchor = maxOffset;
                float currentWidth = (cWidth - maxOffsetAnchor) / 2;
                float nextWidth = (fWidth - maxOffsetAnchor) / 2;

                fLineLeft = fLeft + currentWidth + (float) (offset - 0.5) * 2 * (cWidth - currentWidth + nextWidth);
                final float rightEdge = currentTabView.getRight();
                // During the second half the right edge stays at the end of the next tab's line.
                fLineRight = fWidth + rightEdge - nextWidth;
            }

            mScrollableLine.updateScrollLineWidth(fLineLeft, fLineRight, styleBean.indicatorLineColor);
        }
    }

    /**
     * The line is removed at once and re-added in a posted task, so it joins the container on a
     * later pass of the main thread's message queue.
     */
    public void showIndicator(final ViewGroup container, final ScrollableLine mScrollableLine) {
        if (styleBean.hasIndicator) {
            if (container.indexOfChild(mScrollableLine) > -1) {
                container.removeView(mScrollableLine);
            }
            container.post(new Runnable() {
                @Override
                public void run() {

                    // The height includes indicatorToEnd, so the line sits that far above the
                    // container bottom.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, styleBean.indicatorLineHeight + styleBean.indicatorToEnd);
                    // The params are RelativeLayout params, built for a RelativeLayout container:
                    // full width, pinned to the bottom and centered horizontally.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    // Applying the style inside the task picks up height and radius values changed
                    // between this call and the run.
                    mScrollableLine.setIndicatorStyle(styleBean.indicatorLineHeight, styleBean.indicatorLineRadius);
                    // Checked again because an earlier posted task may have added the line after
                    // the first removal; without it the second addView would fail, since the view
                    // already has a parent.
                    if (container.indexOfChild(mScrollableLine) > -1) {
                        container.removeView(mScrollableLine);
                    }
                    container.addView(mScrollableLine, lp);
                }
            });
        } else {
            // With the indicator turned off the line is only detached, never added.
            if (container.indexOfChild(mScrollableLine) > -1) {
                container.removeView(mScrollableLine);
            }
        }
    }

    /**
     * Does nothing when selectPosition is not below the child count; a negative position passes
     * the check and leaves every tab unselected.
     */
    public void updateTitleStyle(int selectPosition, LinearLayout mTabContainer) {
        if (mTabContainer != null && mTabContainer.getChildCount() > selectPosition) {
            for (int i = 0; i < mTabContainer.getChildCount(); i++) {
                View view = mTabContainer.getChildAt(i);
                // Children that are not PagerTabView are skipped and keep their current look.
                if (view instanceof PagerTabView) {
                    if (selectPosition == i) {
                        ((PagerTabView) view).updateStyle(
                                styleBean.selectTextSize,
                                styleBean.selectTextColor,
                                styleBean.selectTextStyle,
                                styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter,
                                styleBean.selectBackgroundColor,
                                styleBean.selectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding);
                    } else {
                        ((PagerTabView) view).updateStyle(
                                styleBean.unSelectTextSize,
                                styleBean.unSelectTextColor,
                                styleBean.unSelectTextStyle,
                                styleBean.unSelectIconFontSize, styleBean.isIconColorFilter,
                                styleBean.unSelectBackgroundColor,
                                styleBean.unSelectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding
                        );
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new, unattached line; showIndicator is what puts it into a container.
     */
    public ScrollableLine addScrollableLine() {
        ScrollableLine mScrollableLine = new ScrollableLine(mContext);
        mScrollableLine.setIndicatorStyle(styleBean.indicatorLineHeight, styleBean.indicatorLineRadius);
        return mScrollableLine;
    }

    /**
     * Returns the live bean, not a copy, so edits to it affect the next styling or indicator call.
     */
    public TabsStyleBean getBean() {
        return styleBean;
    }


}
