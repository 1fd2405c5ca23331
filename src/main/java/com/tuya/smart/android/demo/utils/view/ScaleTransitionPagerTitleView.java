/*
 * The indicator calls `onEnter` and `onLeave` with a 0–1 progress while pages swipe. Both
 * interpolate linearly between `mMinScale` and 1 and apply the same value to X and Y.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that grows to full size while its page comes in and shrinks to minScale while it
 * leaves, besides the colour change of SimplePagerTitleView.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMinScale = 0.85f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example: `minScale` 0.85 and `enterPercent` 0.5 give 0.925; `enterPercent` 1 gives full
        // size.
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // `leavePercent` 0 keeps the scale at 1, and `leavePercent` 1 reaches `mMinScale`.
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        // Takes effect from the next `onEnter` or `onLeave`; the current scale stays until then.
        mMinScale = minScale;
    }
}
