/*
 * A ViewPager whose height follows its tallest page when the parent allows up to a limit
 * (AT_MOST). That height is clamped to between 33% and 47.5% of the screen display height. Any
 * other height mode keeps the spec it was given.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.uispecs.component.util.Utils;

/**
 * 支持wrap_content 的 ViewPager
 */
public class ScrollWrapContentViewPager extends ScrollViewPager {

    public ScrollWrapContentViewPager(Context context) {
        super(context);
    }

    public ScrollWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // 高度取子页面的最大高度，并限制在屏幕高度的 33% ~ 47.5% 之间
        if (mode == MeasureSpec.AT_MOST) {
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                // Each page is measured with an unspecified height, so it reports its natural
                // height rather than the parent limit.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = view.getMeasuredHeight();
                if (h > maxHeight) maxHeight = h;
            }
            // For example, on a 2000 px display maxH is 950 and minH is 660. A tallest page of 400
            // is raised to 660, and one of 1200 is cut to 950.
            int maxH = (int) (Utils.getScreenDispalyHeight(getContext()) * 0.475);
            int minH = (int) (Utils.getScreenDispalyHeight(getContext()) * 0.33);
            if (maxHeight > maxH) {
                maxHeight = maxH;
            } else if (maxHeight < minH) {
                maxHeight = minH;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
