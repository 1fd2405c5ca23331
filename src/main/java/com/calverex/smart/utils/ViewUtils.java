/*
 * Static helpers on views and text views that do nothing for a null view; the visibility pair
 * calls setVisibility only when the view is not already in that state.
 */
package com.calverex.smart.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Null-safe helpers that show or hide views and set a text view's end drawable.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void setViewVisible(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the drawable at the right of the text, keeping the other compound drawables.
     */
    public static void setTextViewDrawableRight(TextView textView, int drawableRes) {
        if (textView == null) {
            return;
        }
        // If this gives null, the right slot is cleared.
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable != null) {
            // Bounds from the intrinsic size are needed because setCompoundDrawables draws a
            // drawable only within the bounds it already has.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The array is ordered left, top, right, bottom; indexes 0, 1 and 3 are kept and only the
        // right slot is replaced.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * Removes all compound drawables of the text view.
     */
    public static void setTextViewDrawableGone(TextView textView) {
        if (textView != null) {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
