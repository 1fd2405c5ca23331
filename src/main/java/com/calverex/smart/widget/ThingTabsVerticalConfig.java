/*
 * Collects the style of a vertical tab strip in one TabsStyleBean and applies it to tab views and
 * to a vertical indicator line. setTypedArray must run first, because it fills each style field
 * from XML attributes or defaults and stores the Context that setTheme and addScrollableLine rely
 * on until onDestroy clears it. setTheme and the setters then override single fields. The bean is
 * read only when styling happens, so changes reach the tabs on the next setTabStyle,
 * updateTitleStyle or scroll call. While paging, the two scroll methods turn a position and offset
 * into the line's top and bottom, and showIndicator attaches the line built by addScrollableLine.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingFontUtils;
import com.calverex.smart.widget.bean.TabsDataBean;
import com.calverex.smart.widget.bean.TabsStyleBean;
import com.calverex.smart.widget.view.PagerTabVerticalView;
import com.calverex.smart.widget.view.ScrollableVerticalLine;

public class ThingTabsVerticalConfig {
    /**
     * Set by setTypedArray and cleared by onDestroy; setTheme and addScrollableLine read it, so
     * they depend on setTypedArray having run first.
     */
    private Context mContext;

    /**
     * One mutable style holder shared by every method here; getBean hands out this same instance.
     */
    private final TabsStyleBean styleBean = new TabsStyleBean();

    public static final int INDICATOR_SCROLL_MODE_DYNAMIC = 0;
    public static final int INDICATOR_SCROLL_MODE_TRANSFORM = 1;


    /**
     * Drops only the Context reference; the style values stay in the bean.
     */
    public void onDestroy() {
        mContext = null;
    }

    public void setTypedArray(Context context, AttributeSet attrs) {
        this.mContext = context;

        // Any attribute missing from attrs falls back to the default beside it, so each field
        // below is assigned on every call and overwrites earlier setter or theme values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerTab);
        styleBean.selectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectTextSize, ThingThemeUtil.dp2px(context, 14));
        styleBean.selectTextColor = typedArray.getColor(R.styleable.PagerTab_ptSelectTextColor, ContextCompat.getColor(context, R.color.thing_base_ui_themed_tab_selected_text_color));
        // 0 Normal, 1 Bold, 2 Italic
        styleBean.selectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptSelectTextStyle, Typeface.BOLD);
        styleBean.selectBackgroundColor = typedArray.getColor(R.styleable.PagerTab_ptSelectBackgroundColor, ContextCompat.getColor(context, R.color.thing_theme_color_b1));
        styleBean.ptSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectIconFontSize, ThingThemeUtil.dp2px(context, 14));


        styleBean.unSelectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectTextSize, ThingThemeUtil.dp2px(context, 14));
        styleBean.unSelectTextColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectTextColor, ContextCompat.getColor(context, R.color.thing_base_ui_themed_tab_unselected_text_color));
        styleBean.unSelectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptUnSelectTextStyle, Typeface.NORMAL);
        styleBean.unSelectBackgroundColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectBackgroundColor, ContextCompat.getColor(context, R.color.thing_theme_color_b1));
        styleBean.unSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectIconFontSize, ThingThemeUtil.dp2px(context, 14));

        // Both dimensions are cast to int, which drops fractional pixels; tabToTab later becomes
        // each tab's top and bottom padding.
        styleBean.indicatorToEnd = (int) typedArray.getDimension(R.styleable.PagerTab_ptIndicatorToEnd, 0);
        styleBean.tabToTab = (int) typedArray.getDimension(R.styleable.PagerTab_ptTabToTab, ThingThemeUtil.dp2px(context, 12));

        // These three are read with getInt rather than getDimension, so an attribute value is
        // taken as a raw integer; they feed addScrollableLine, showIndicator and both scroll
        // methods.
        styleBean.indicatorLineWidth = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineWidth, ThingThemeUtil.dp2px(mContext, 3));
        styleBean.indicatorLineHeight = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineHeight, ThingThemeUtil.dp2px(mContext, 20));
        styleBean.indicatorLineRadius = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineRadius, ThingThemeUtil.dp2px(mContext, 3));
        styleBean.indicatorLineColor = typedArray.getColor(R.styleable.PagerTab_ptIndicatorLineColor, ContextCompat.getColor(context, R.color.thing_base_ui_themed_tab_indicator_color));

        styleBean.hasIndicator = typedArray.getBoolean(R.styleable.PagerTab_ptHasIndicator, true);
        // Recycled after every value has been copied out; the TypedArray must not be read after
        // this.
        typedArray.recycle();
    }

    /**
     * Overlays the theme config looked up by name, changing a field only when the config supplies
     * a nonzero color, a non-empty font or a positive size; a null theme or a null config leaves
     * everything as it was.
     */
    public void setTheme(String theme) {
        if (theme != null) {
            // Any exception is printed and swallowed, and the fields assigned before it keep their
            // new values.
            try {
                TabsDataBean bean = UiConfigLoader.getConfig(theme, TabsDataBean.class);
                if (bean != null) {
                    // 选中颜色
                    if (bean.getSelectColor() != 0) {
                        styleBean.selectTextColor = bean.getSelectColor();
                    }
                    // 未选中颜色
                    if (bean.getColor() != 0) {
                        styleBean.unSelectTextColor = bean.getColor();
                    }
                    // 选中字体
                    if (!TextUtils.isEmpty(bean.getSelectFont())) {
                        // font[0] goes through dp2px and is applied only when positive, while
                        // font[1] replaces the style regardless, so a font with size 0 keeps the
                        // old size but still changes the style.
                        int[] font = ThingFontUtils.getFont(bean.getSelectFont());
                        if (font[0] > 0) {
                            styleBean.selectTextSize = ThingThemeUtil.dp2px(mContext, font[0]);
                        }
                        styleBean.selectTextStyle = font[1];
                        L.d("tabs", "setTheme selectTextStyle: " + styleBean.selectTextColor);
                    }

                    // 未选中字体
                    if (!TextUtils.isEmpty(bean.getFont())) {
                        int[] font = ThingFontUtils.getFont(bean.getFont());
                        if (font[0] > 0) {
                            styleBean.unSelectTextSize = ThingThemeUtil.dp2px(mContext, font[0]);
                        }
                        styleBean.unSelectTextStyle = font[1];
                    }

                    if (bean.getSlipperColor() != 0) {
                        styleBean.indicatorLineColor = bean.getSlipperColor();
                    }
                    if (bean.getSlipperWidth(mContext) > 0) {
                        styleBean.indicatorLineWidth = bean.getSlipperWidth(mContext);
                    }
                    // A positive slipper height also sets the radius to half of it with integer
                    // division, e.g. height 21 gives radius 10.
                    if (bean.getSlipperHeight(mContext) > 0) {
                        styleBean.indicatorLineHeight = bean.getSlipperHeight(mContext);
                        styleBean.indicatorLineRadius = bean.getSlipperHeight(mContext) / 2;
                    }

                    if (bean.getSelectBackgroundColor() != 0) {
                        styleBean.selectBackgroundColor = bean.getSelectBackgroundColor();
                    }
                    if (bean.getBackgroundColor() != 0) {
                        styleBean.unSelectBackgroundColor = bean.getBackgroundColor();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These setters only change the bean; tabs that are already styled keep their look until
     * updateTitleStyle or setTabStyle runs again.
     */
    public void setSelectTextColor(int selectTextColor) {
        styleBean.selectTextColor = selectTextColor;
        L.d("tabs", "setSelectTextColor: " + styleBean.selectTextColor);
    }

    public void setSelectBackgroundColor(int selectBackgroundColor) {
        styleBean.selectBackgroundColor = selectBackgroundColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        styleBean.unSelectTextColor = unSelectTextColor;
    }

    public void setUnSelectBackgroundColor(int unSelectBackgroundColor) {
        styleBean.unSelectBackgroundColor = unSelectBackgroundColor;
    }

    /**
     * setTypedArray never assigns this flag, so only this setter changes it.
     */
    public void setIconColorFilter(boolean isIconColorFilter) {
        styleBean.isIconColorFilter = isIconColorFilter;
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        styleBean.indicatorLineColor = indicatorLineColor;
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.styleBean.hasIndicator = hasIndicator;
    }

    /**
     * Used for a tab's first styling: position 0 gets the selected look and every other position
     * the unselected one, so the first tab counts as selected until updateTitleStyle moves it.
     */
    public void setTabStyle(PagerTabVerticalView tabView, int position) {
        if (position == 0) {
            tabView.updateStyle(styleBean.selectTextSize, styleBean.selectTextColor, styleBean.selectTextStyle,
                    styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter, styleBean.selectBackgroundColor);
        } else {
            tabView.updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor, styleBean.unSelectTextStyle,
                    styleBean.unSelectIconFontSize, styleBean.isIconColorFilter, styleBean.unSelectBackgroundColor);
        }
    }

    public void setTabViewLayoutParams(PagerTabVerticalView mTabView) {
        // Padding on both top and bottom puts neighbouring tab contents 2 * tabToTab apart; auto
        // line mode subtracts this same padding to get the line height.
        mTabView.setPadding(0, styleBean.tabToTab, 0, styleBean.tabToTab);
    }

    /**
     * Moves a fixed-length line from the tab at position toward the next as positionOffset goes
     * from 0 to 1. leftH and rightH are the gaps between each tab's edge and its centred line.
     * Example: two touching 60px tabs and a 20px line give leftH = rightH = 20, and at offset 0.5
     * the top is T+50 and the bottom T+70, still 20px long.
     */
    public void transformScrollIndicator(int position, float positionOffset, LinearLayout mTabsLayout, ScrollableVerticalLine mScrollableLine) {
        int childLayoutHeight = styleBean.indicatorLineHeight;
        if (mTabsLayout != null && mTabsLayout.getChildCount() > position) {
            View leftTab = mTabsLayout.getChildAt(position);
            int leftLeftH = leftTab.getTop();
            int leftHeight = leftTab.getHeight();

            // getChildAt returns null past the last child, so on the last tab the next height
            // stays 0.
            View rightTab = mTabsLayout.getChildAt(position + 1);
            int rightHeight = 0;
            if (rightTab != null) {
                rightHeight = rightTab.getHeight();
            }

            int leftLineHeight = childLayoutHeight;
            int rightLineHeight = childLayoutHeight;

            // In auto mode the line spans the tab minus its padding, and the current tab's height
            // is used for both ends.
            if (styleBean.indicatorLineScrollMode == ThingTabsConfig.LineScrollType.auto) {// 自动与item等高
                leftLineHeight = leftHeight - styleBean.tabToTab * 2;
                rightLineHeight = leftLineHeight;
            }
            float leftH = (leftHeight - leftLineHeight) / 2f;
            float rightH = (rightHeight - rightLineHeight) / 2f;

            float updateLineT = leftLeftH + leftH + (leftHeight - leftH + rightH) * positionOffset;
            float updateLineB = leftTab.getBottom() - leftH + positionOffset * (rightHeight - rightH + leftH);
            mScrollableLine.updateScrollLineWidth(updateLineT, updateLineB, styleBean.indicatorLineColor);
        }
    }

    /**
     * Stretches the line, then shrinks it. Up to offset 0.5 the top stays at the current line top
     * while the bottom runs to the next tab's line bottom; after 0.5 the bottom stays there and
     * the top catches up. Here left holds a top coordinate and currentW and nextW hold heights.
     * Example: 60px tabs, a 20px line and current top T give T+20 to T+70 at 0.25, T+20 to T+100
     * at 0.5, and T+50 to T+100 at 0.75.
     */
    public void dynamicScrollIndicator(int position, float positionOffset, LinearLayout mTabsLayout, ScrollableVerticalLine mScrollableLine) {
        if (mTabsLayout != null && mTabsLayout.getChildCount() > position) {
            View currentTab = mTabsLayout.getChildAt(position);
            int left = currentTab.getTop();
            float currentW = currentTab.getHeight();

            View nextTab = mTabsLayout.getChildAt(position + 1);
            float nextW = 0f;
            if (nextTab != null) {
                nextW = nextTab.getHeight();
            }

            int leftLineHeight = styleBean.indicatorLineHeight;
            int rightLineHeight = styleBean.indicatorLineHeight;
            float leftH, rightH;
            float updateLineT, updateLineB;
            if (positionOffset <= 0.5) {
                // Auto height comes from the current tab in the first half and from the next tab
                // in the second, so the line length switches source at 0.5.
                if (styleBean.indicatorLineScrollMode == ThingTabsConfig.LineScrollType.auto) {// 自动与item等高
                    leftLineHeight = ((int) currentW) - styleBean.tabToTab * 2;
                }
                leftH = (currentW - leftLineHeight) / 2f;
                rightH = (nextW - leftLineHeight) / 2f;
                updateLineT = left + leftH;
                updateLineB = currentTab.getBottom() - leftH + positionOffset * 2 * (nextW - rightH + leftH);

            } else {
                if (styleBean.indicatorLineScrollMode == ThingTabsConfig.LineScrollType.auto) {// 自动与item等高
                    rightLineHeight = ((int) nextW) - styleBean.tabToTab * 2;
                }
                leftH = (currentW - rightLineHeight) / 2f;
                rightH = (nextW - rightLineHeight) / 2f;
                updateLineT = left + leftH + (float) (positionOffset - 0.5) * 2 * (currentW - leftH + rightH);
                updateLineB = currentTab.getBottom() + nextW - rightH;
            }
            mScrollableLine.updateScrollLineWidth(updateLineT, updateLineB, styleBean.indicatorLineColor);
        }
    }

    /**
     * With the indicator enabled, detaches the line now and re-adds it in a posted runnable,
     * because the parent's measured height is only known after layout; the line gets width
     * indicatorLineWidth + indicatorToEnd and the full parent height, aligned to the parent's end
     * edge.
     */
    public void showIndicator(RelativeLayout parent, ScrollableVerticalLine mScrollableLine, int currentPosition) {
        if (styleBean.hasIndicator) {
            if (parent.indexOfChild(mScrollableLine) > -1) {
                parent.removeView(mScrollableLine);
            }
            parent.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams
                            (styleBean.indicatorLineWidth + styleBean.indicatorToEnd, parent.getMeasuredHeight());
                    linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                    // Checked again inside the runnable because several posted runs can be queued,
                    // and adding a view that already has a parent throws IllegalStateException.
                    if (parent.indexOfChild(mScrollableLine) > -1) {
                        parent.removeView(mScrollableLine);
                    }
                    parent.addView(mScrollableLine, linLayoutParam);
                }
            });
        } else {
            // When disabled, the line is only detached, so a later call can attach it again.
            if (parent.indexOfChild(mScrollableLine) > -1) {
                parent.removeView(mScrollableLine);
            }
        }
    }

    /**
     * 更新文字标题的样式
     *
     * @param currentPosition 当前选中的position
     * @param mTabsLayout     标题父布局
     */
    public void updateTitleStyle(int currentPosition, LinearLayout mTabsLayout) {
        // Runs only when currentPosition is below the child count. Children that are not
        // PagerTabVerticalView are skipped, and only the child at currentPosition gets the
        // selected style.
        if (mTabsLayout != null && mTabsLayout.getChildCount() > currentPosition) {
            for (int i = 0; i < mTabsLayout.getChildCount(); ++i) {
                View tabView = mTabsLayout.getChildAt(i);
                if (tabView instanceof PagerTabVerticalView) {
                    if (currentPosition == i) {
                        ((PagerTabVerticalView) tabView).updateStyle(styleBean.selectTextSize, styleBean.selectTextColor, styleBean.selectTextStyle,
                                styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter, styleBean.selectBackgroundColor);
                    } else {
                        ((PagerTabVerticalView) tabView).updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor, styleBean.unSelectTextStyle,
                                styleBean.unSelectIconFontSize, styleBean.isIconColorFilter, styleBean.unSelectBackgroundColor);
                    }
                }
            }
        }
    }


    /**
     * Builds a new, unattached line from the current width and radius on each call; showIndicator
     * is what attaches it to a parent.
     */
    public ScrollableVerticalLine addScrollableLine() {
        ScrollableVerticalLine scrollableLine = new ScrollableVerticalLine(mContext);
        scrollableLine.setIndicatorStyle(styleBean.indicatorLineWidth, styleBean.indicatorLineRadius);
        return scrollableLine;
    }

    /**
     * Returns the live bean, not a copy, so a caller's edits change what every later styling call
     * applies.
     */
    public TabsStyleBean getBean(){
        return styleBean;
    }
}
