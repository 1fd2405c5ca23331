/*
 * An EditText that remembers the right compound drawable it had at construction, lets callers show
 * or hide it, and reports taps that land on it to a RightDrawableListener. The touch handler only
 * reports the click and still passes every event to the normal EditText handling.
 */
package com.calverex.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class CleanEditText extends AppCompatEditText {

    private Drawable rightDrawable;

    private RightDrawableListener mRightListener;

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable; it is read only here, so it is
        // null when the layout sets none.
        rightDrawable = getCompoundDrawables()[2];
    }

    public void setOnRightListener(RightDrawableListener listener) {
        mRightListener = listener;
    }

    public void showRight(boolean needShow) {
        if (needShow) {
            // setCompoundDrawables keeps the drawable's existing bounds, and hiding clears all
            // four sides, not just the right.
            setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    // 判断抬起的位置是否落在右图标范围内，是则调用回调方法；事件始终交给父类处理。
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && mRightListener != null) {
            //getTotalPaddingRight() : 右图标的左边缘至控件右边缘的距离
            //getPaddingRight() : 图标右边到控件右边内容的距离（padding）
            Boolean isInnerTouch = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));

            if (rightDrawable != null && isInnerTouch) {
                mRightListener.onRightDrawableClick(this);
            }
        }

        return super.onTouchEvent(event);
    }

    public interface RightDrawableListener {
        void onRightDrawableClick(View view);
    }
}
