/*
 * A ViewPager variant that, when its parent gives an AT_MOST height, sizes itself to its tallest
 * child. That height is clamped to between 33% and 47.5% of the screen display height. Any other
 * height mode keeps the result of the first super.onMeasure.
 */
package com.calverex.smart.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.uispecs.component.ScrollViewPager;
import com.calverex.smart.widget.utils.TabUtils;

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

        //下面遍历所有child的高度
        int height = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        if (mode == MeasureSpec.AT_MOST) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with an UNSPECIFIED height so that it reports its natural
                // height instead of the pager's limit.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            // clamp the height between 33% and 47.5% of the screen height
            int max = (int) (TabUtils.getScreenDispalyHeight(getContext()) * 0.475);
            int min = (int) (TabUtils.getScreenDispalyHeight(getContext()) * 0.33);
            if (height > max) {
                height = max;
            } else if (height < min) {
                height = min;
            }
            // The pager measures again with an EXACTLY spec so that its pages are laid out at the
            // clamped height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
