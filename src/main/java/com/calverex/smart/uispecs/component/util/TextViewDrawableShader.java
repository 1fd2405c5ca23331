/*
 * Sets a TextView's compound drawables from a left, top, right, bottom array and tints them with
 * one ColorStateList. From API 23 the TextView applies the tint list itself; below that each
 * non-null drawable is wrapped and tinted through DrawableUtils.tintListDrawable with SRC_IN
 * before the drawables are installed.
 */
package com.calverex.smart.uispecs.component.util;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.Size;

public class TextViewDrawableShader {

    /**
     * 给TextView四边的Drawable进行着色，并通过setCompoundDrawablesWithIntrinsicBounds设置到TextView上。
     * <p>
     * Android 6.0及以上直接使用setCompoundDrawableTintList，以下版本逐个对Drawable着色。
     * @param mTextView 目标TextView
     * @param drawableSide 左、上、右、下的Drawable
     * @param stateList 着色用的颜色
     */
    @SuppressLint("NewApi")
    public static void setDrawable(TextView mTextView, @Size(value = 4) Drawable[] drawableSide,
                                   @Nullable ColorStateList stateList) {
        // A null view or array, or an empty array, leaves the view untouched.
        if (drawableSide == null || mTextView == null) {
            return;
        }

        int drawableLen = drawableSide.length;

        if (drawableLen == 0) {
            return;
        }

        Drawable drawableLeft = null, drawableTop = null, drawableRight = null,
                drawableBottom = null;

        // A shorter array leaves the missing sides null, so the final call clears them; entries
        // past index 3 are ignored.
        for (int drawableIndex = 0; drawableIndex < drawableLen; drawableIndex++) {
            switch (drawableIndex) {
                case 0:
                    drawableLeft = drawableSide[0];
                    break;

                case 1:
                    drawableTop = drawableSide[1];
                    break;

                case 2:
                    drawableRight = drawableSide[2];
                    break;

                case 3:
                    drawableBottom = drawableSide[3];
                    break;

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On this path the drawables are installed untinted and the view tints them.
            mTextView.setCompoundDrawableTintList(stateList);
        } else {
            if (drawableLeft != null) {
                // Reassigned because the wrapped, mutated drawable may be a different object from
                // the input.
                drawableLeft = DrawableUtils.tintListDrawable(drawableLeft, stateList,PorterDuff.Mode.SRC_IN);
            }

            if (drawableTop != null) {
                drawableTop = DrawableUtils.tintListDrawable(drawableTop, stateList,PorterDuff.Mode.SRC_IN);
            }

            if (drawableRight != null) {
                drawableRight = DrawableUtils.tintListDrawable(drawableRight, stateList,PorterDuff.Mode.SRC_IN);
            }

            if (drawableBottom != null) {
                drawableBottom = DrawableUtils.tintListDrawable(drawableBottom, stateList,PorterDuff.Mode.SRC_IN);
            }
        }

        // Replaces the drawables on all four sides and sizes each to its intrinsic bounds.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,drawableTop,drawableRight,drawableBottom);
    }
}
