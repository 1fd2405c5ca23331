/*
 * The clear icon lives in the end compound-drawable slot and is shown or hidden by putting the
 * drawable or null there. Both focus changes and text changes recompute its visibility, and a tap
 * released inside that slot's area empties the text. The view registers itself as its own focus
 * listener and text watcher. For that reason the `setOnFocusChangeListener` override only stores a
 * caller's listener and forwards to it, instead of replacing the internal one.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.tuya.smart.android.demo.R;

/**
 * An input field with a clear icon at its end: the icon shows while the field has focus and text,
 * and a tap on it empties the field.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept in a field because the end slot holds null while the icon is hidden.
     */
    private Drawable mClearDrawable;
    private boolean mHasFocus;
    private OnFocusChangeListener mOuterFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the end slot. An icon set there in the layout is used; otherwise the default
        // drawable is.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_clear);
        }
        if (mClearDrawable != null) {
            // Drawables passed to `setCompoundDrawablesRelative` need bounds, or they draw with
            // zero size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        // `super` is called because this class's own override only records an outer listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mOuterFocusListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an icon that is showing takes the tap. While it is hidden, the slot is null and the
        // touch goes to the normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // The icon area runs from `getWidth()-getTotalPaddingRight()` to
            // `getWidth()-getPaddingRight()`. For example, width 600, total right padding 80 and
            // padding 16 give 520 to 584.
            int start = getWidth() - getTotalPaddingRight();
            int end = getWidth() - getPaddingRight();
            if (event.getX() > start && event.getX() < end) {
                // Returning true consumes the up event, so the parent's handling doesn't also act
                // on this tap.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        // The icon shows only when the field has both focus and text.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (mOuterFocusListener != null) {
            mOuterFocusListener.onFocusChange(v, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text changed while the field is unfocused, e.g. set from code, leaves the icon hidden.
        if (mHasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
