/*
 * Builds its whole layout in code: a 24dp icon in a frame, a small oval red point in the frame's
 * top end corner, and a centred title below. Normal and selected looks are set as state lists
 * keyed on state_selected. Because of that, whoever calls setSelected on the view switches the
 * icon, tint and title colour without calling this class again. The ITabItemUi methods hand out
 * the inner views or set their content.
 */
package com.calverex.smart.appshell.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.calverex.smart.api.tab.bar.ITabItemUi;

/**
 * One tab of the app shell's bar: an icon over a title, with a red point for news. Selected state
 * comes from the view's selected flag.
 */
public class TabItemView extends LinearLayout implements ITabItemUi {

    private final ImageView mIconView;
    private final TextView mTitleView;
    private final View mRedPointView;

    public TabItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 24dp to pixels: at density 3.0 that is 72 px, which makes the red point 24 px
        // (size / 3).
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        FrameLayout iconFrame = new FrameLayout(context);
        mIconView = new ImageView(context);
        iconFrame.addView(mIconView, new FrameLayout.LayoutParams(size, size));
        mRedPointView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRedPointView.setBackground(dot);
        // Starts GONE, so it takes no space until setRedPointViewVisible(true) is called.
        mRedPointView.setVisibility(GONE);
        // END | TOP places the dot at the icon frame's top end corner, on top of the icon.
        iconFrame.addView(mRedPointView, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.END | Gravity.TOP));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setContext(Context context) {
        // The view is made with its context already.
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public ImageView getIconView() {
        return mIconView;
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public View getRedPointView() {
        return mRedPointView;
    }

    @Override
    public void setIconImageResource(int resId) {
        mIconView.setImageResource(resId);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        StateListDrawable states = new StateListDrawable();
        // The selected state is added first because StateListDrawable picks the first matching
        // entry and the empty state set matches everything; in the other order the selected
        // drawable would never show.
        if (selectedDrawable != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        // With a null normal drawable nothing is drawn while not selected; with both null the list
        // is empty.
        if (normalDrawable != null) {
            states.addState(new int[]{}, normalDrawable);
        }
        mIconView.setImageDrawable(states);
    }

    @Override
    public void setIconDrawable(int normalDrawableResId, int selectedDrawableResId) {
        // ContextCompat.getDrawable throws Resources.NotFoundException for an unknown id such as
        // 0, so both ids must name real drawables.
        setIconDrawable(ContextCompat.getDrawable(getContext(), normalDrawableResId),
                ContextCompat.getDrawable(getContext(), selectedDrawableResId));
    }

    @Override
    public void setIconColorFilter(int normalColor, int selectedColor) {
        // Same order rule as the drawable list: the selected entry comes first, and the empty
        // state set is the fallback that gives the normal colour.
        ImageViewCompat.setImageTintList(mIconView, new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor}));
        // SRC_IN keeps the icon's alpha and paints it entirely in the tint colour, so the icon's
        // own colours are replaced.
        ImageViewCompat.setImageTintMode(mIconView, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setTitleColor(int normalColor, int selectedColor) {
        setTitleColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor}));
    }

    @Override
    public void setTitleColor(ColorStateList colors) {
        // A null list is ignored and the current colours are kept.
        if (colors != null) {
            mTitleView.setTextColor(colors);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    @Override
    public void setRedPointViewVisible(boolean visible) {
        // Hidden means GONE, the same state the dot starts in.
        mRedPointView.setVisibility(visible ? VISIBLE : GONE);
    }
}
