/*
 * A badge text view that sizes itself from its text. Empty text turns it into a fixed-size dot.
 * Non-empty text gets a fixed height, padding and a wrapped width, and numeric strings longer than
 * two characters become "99+" unless full display is on. Corner radius, border and fill colour are
 * kept in fields, and a change to any of them rebuilds the MaterialShapeDrawable background from
 * all three.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.util.BadgeUtil;

/**
 * badge textview
 */
class ThingBadgeTextView extends AppCompatTextView {

    private boolean isFullDisplay = false;

    public ThingBadgeTextView(Context context) {
        this(context, null);
    }

    public ThingBadgeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingBadgeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The background colour is stored before the corner radius, and each call rebuilds the shape;
     * a 100px radius turns the fixed-height badge into a pill or circle.
     */
    private void init() {
        // default
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.thing_base_ui_badge_bgcolor_default));
        setTextColor(Color.parseColor("#FFFFFF"));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_text_size));
        setCornerRadius(100);
    }

    /**
     * TextView's other setText overloads route through this one, so every text, including resource
     * ids, passes through setStyleByText.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(setStyleByText(text), type);
    }

    private CharSequence setStyleByText(CharSequence text) {
        String t = (text == null) ? "" : text.toString();
        // set single/multi style
        ViewGroup.LayoutParams params = getLayoutParams();
        if (t.length() > 0) {
            // For example "123" becomes "99+" when BadgeUtil.isNumeric accepts it and full display
            // is off, "12" and "abc" stay as they are, and "99+" is left unchanged.
            if (t.length() > 2 && !TextUtils.equals(t,"99+") && BadgeUtil.isNumeric(t) && !isFullDisplay) {
                text = "99+";
            }
            // pad start/end
            int padding = getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_padding);
            setPadding(padding, 0, padding, 0);

            // update badge height, width wraps content
            int height = getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_height);
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = height;
            }
        } else {
            // ensure single badge is a circle
            int size = getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_size);
            // The minimum width keeps the dot from getting narrower than its height.
            setMinWidth(size);
            if (params == null) {
                params = new ViewGroup.LayoutParams(size, size);
            } else {
                params.width = size;
                params.height = size;
            }
        }
        setLayoutParams(params);
        return text;
    }

    public void setFullDisplay(boolean fullDisplay) {
        isFullDisplay = fullDisplay;
    }

    int cornerRadius;

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateBackGround();
    }

    int borderColor;
    int borderWidth;

    public void setBorder(int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        invalidateBackGround();
    }

    /**
     * An existing MaterialShapeDrawable is reused, so earlier settings carry over; fields that are
     * zero are skipped, so passing 0 does not clear a stroke, radius or fill that was set before.
     */
    private void invalidateBackGround() {
        MaterialShapeDrawable materialShapeDrawable;
        Drawable drawable = getBackground();
        if (drawable instanceof MaterialShapeDrawable) {
            materialShapeDrawable = (MaterialShapeDrawable) drawable;
        } else {
            materialShapeDrawable = new MaterialShapeDrawable();
        }
        if (borderWidth > 0) {
            materialShapeDrawable.setStroke(borderWidth, borderColor);
        }
        if (cornerRadius > 0) {
            materialShapeDrawable.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setAllCorners(CornerFamily.ROUNDED,cornerRadius)
                    .build());
        }
        if (backGroundColor != 0) {
            materialShapeDrawable.setFillColor(ColorStateList.valueOf(backGroundColor));
        }
        setBackground(materialShapeDrawable);
    }

    int backGroundColor;
    /**
     * The colour becomes the shape's fill instead of a plain colour background, so the rounded
     * corners and the border survive.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backGroundColor = color;
        invalidateBackGround();
    }
}
