/*
 * Abstract FrameLayout that a pull-to-refresh list drives through six callbacks. Subclasses supply
 * the header's look and react to each step; the base keeps no state of its own.
 */
package com.calverex.smart.uispecs.component.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of a pull-to-refresh list. The list tells it each step of a pull: prepare, move,
 * release, refresh, complete and reset.
 */
public abstract class SwipeRefreshHeaderLayout extends FrameLayout {

    /**
     * All three constructors only pass through to FrameLayout, so a subclass can be built in code
     * or inflated from XML.
     */
    public SwipeRefreshHeaderLayout(Context context) {
        super(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull starts. */
    public abstract void onPrepare();

    /**
     * The header moved to y pixels.
     *
     * @param isComplete whether the refresh has finished
     * @param automatic  whether the move is the list's own, not the finger's
     */
    public abstract void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger let go. */
    public abstract void onRelease();

    /** The refresh runs. */
    public abstract void onRefresh();

    /** The refresh finished. */
    public abstract void onComplete();

    /** The header is back at rest. */
    public abstract void onReset();
}
