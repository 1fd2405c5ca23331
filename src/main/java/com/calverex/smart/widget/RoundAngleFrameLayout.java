/*
 * Rounds only the top corners, by clipping. setTopRadius stores a non-negative radius and
 * invalidates. dispatchDraw then builds a path from the current size and clips the children's
 * drawing to it.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are clipped to rounded top corners (radius in px, set with
 * {@link #setTopRadius(int)}; 0 draws square corners).
 */
public class RoundAngleFrameLayout extends FrameLayout {

    /**
     * The path and rect are reused across draws, so dispatchDraw allocates only the radii array.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private int mTopRadius;

    public RoundAngleFrameLayout(Context context) {
        super(context);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopRadius(int radiusPx) {
        mTopRadius = Math.max(0, radiusPx);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of zero skips the clip and draws like a plain FrameLayout.
        if (mTopRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        float r = mTopRadius;
        // Radii come in x,y pairs clockwise from the top-left: top-left and top-right get r, while
        // bottom-right and bottom-left get 0.
        mClipPath.addRoundRect(mRect, new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        // Saving and restoring limits the clip to the children; the layout's own background is
        // drawn before dispatchDraw and is not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
