/*
 * A Scroller that ignores the duration callers pass in. Every scroll runs for 0 ms when noDuration
 * is set, and otherwise for mScrollDuration, which defaults to 1000 ms.
 */
package com.calverex.smart.widget.manager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class XScroller extends Scroller {

    private boolean noDuration = false;
    private int mScrollDuration = 1000;

    XScroller(Context context) {
        super(context);
    }


    public XScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public XScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * This is package-private, so only code in this package can switch to instant scrolls.
     */
    void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    public void setScrollDuration(int duration){
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded, so a pager asking for 250 ms still gets the
        // configured duration, or 0 ms.
        if (noDuration)
            super.startScroll(startX, startY, dx, dy, 0);
        else
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (noDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        }else{
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }
}
