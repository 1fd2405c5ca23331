/*
 * An EditText that draws a small label above its text, taken from the hint unless set, and slides
 * it in when the field gains focus and out when it loses focus while empty. init reads styled
 * attributes and the layout padding, keeps that padding as the inner padding, and reserves extra
 * space for the label. A focus listener runs an ObjectAnimator on floatingLabelFraction from 0 to
 * 1. Each step redraws, and onDraw uses the fraction to place the label, fade it and grow the
 * padding. Listeners set by callers are forwarded through the inner one, so both run.
 */
package com.calverex.smart.widget.common.materialclearedittext;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;

import com.calverex.smart.uicommoncomponents.Density;
import com.calverex.smart.uicommoncomponents.R;
import com.calverex.smart.widget.ThingEditText;

public class ThingCommonMaterialEditText extends ThingEditText {

    /**
     * Duration in milliseconds; getLabelAnimator uses 0 instead when floatingLabelAnimating is
     * false, so the label jumps straight to its end state.
     */
    private static final int FLOATING_LABEL_ANIMATION_DURATION = 300;

    /**
     * Hint captured at init; the focus listener clears the hint, and onDraw puts this back once
     * the label has fully hidden.
     */
    private CharSequence hintText;

    private Typeface accentTypeface;
    private Typeface typeface;

    private int floatingLabelPadding;
    private int floatingLabelTextSize;

    /**
     * Gates label drawing, the focus animation and the label-sized part of extraPaddingTop.
     */
    private boolean isFloatingLabelShow;
    /**
     * When true, onDraw uses a fraction of 1 for position, alpha and padding, so the label shows
     * regardless of focus.
     */
    private boolean floatingLabelAlwaysShown;

    /**
     * The state the label is heading to, set before the animator starts, while
     * floatingLabelFraction is the animated progress from 0 to 1.
     */
    private boolean floatingLabelShowning;
    /**
     * Despite its name, only chooses whether the animator has a duration.
     */
    private boolean floatingLabelAnimating;
    private float floatingLabelFraction;

    /**
     * Padding from the layout, kept as the base; the padding actually applied is this plus the
     * scaled extra label space.
     */
    private int innerPaddingTop;
    private int innerPaddingBottom;
    private int innerPaddingLeft;
    private int innerPaddingRight;

    private CharSequence floatingLabelText;
    private int floatingLabelTextColor;

    /**
     * Space reserved for the label, scaled by the fraction in onDraw before being added to the
     * inner padding.
     */
    private int extraPaddingTop;
    private int extraPaddingBottom;

    /**
     * Used only to measure and draw the label, never the edited text.
     */
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The inner listener is registered on the view; the outer one holds whatever callers pass to
     * setOnFocusChangeListener.
     */
    OnFocusChangeListener innerFocusChangeListener;
    OnFocusChangeListener outerFocusChangeListener;

    /**
     * Created on first use by getLabelAnimator and reused for both start and reverse.
     */
    ObjectAnimator labelAnimator;

    public ThingCommonMaterialEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ThingCommonMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThingCommonMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview nothing is read, so every field keeps its Java default.
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonMaterialEditText);

        //When floatingLabelAlwaysShown is false,
        // the floating label is shown when the view is focused
        floatingLabelAlwaysShown = typedArray.getBoolean(R.styleable.ThingCommonMaterialEditText_thing_common_met_floatingLabelAlwaysShown, false);
        isFloatingLabelShow = typedArray.getBoolean(R.styleable.ThingCommonMaterialEditText_thing_common_met_showLable, false);
        // Read before the focus listener can call setHint(""), so it holds the real hint.
        hintText = getHint();

        floatingLabelText = typedArray.getString(R.styleable.ThingCommonMaterialEditText_thing_common_met_floatingLabelText);
        // Without an explicit label text the label repeats the hint.
        if (floatingLabelText == null) {
            floatingLabelText = hintText;
        }
        floatingLabelPadding = typedArray.getDimensionPixelSize(R.styleable.ThingCommonMaterialEditText_thing_common_met_floatingLabelPadding, getResources().getDimensionPixelSize(R.dimen.thing_dp_2));
        floatingLabelTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingCommonMaterialEditText_thing_common_met_floatingLabelTextSize, getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_t1));
        floatingLabelTextColor = typedArray.getColor(R.styleable.ThingCommonMaterialEditText_thing_common_met_floatingLabelTextColor, getResources().getColor(R.color.thing_theme_color_b1_n3));
        floatingLabelAnimating = typedArray.getBoolean(R.styleable.ThingCommonMaterialEditText_thing_common_met_floatingLabelAnimating, true);
        String accentTypefacePath = typedArray.getString(R.styleable.ThingCommonMaterialEditText_thing_common_met_accentTypeface);
        // The path is an asset path; this font goes to the label paint only.
        if (accentTypefacePath != null && !isInEditMode()) {
            accentTypeface = getCustomTypeface(accentTypefacePath);
            textPaint.setTypeface(accentTypeface);
        }
        String typefacePath = typedArray.getString(R.styleable.ThingCommonMaterialEditText_thing_common_met_typeface);
        // This font applies to the edited text itself.
        if (typefacePath != null && !isInEditMode()) {
            typeface = getCustomTypeface(typefacePath);
            setTypeface(typeface);
        }

        // release resource.
        typedArray.recycle();

        //get padding
        TypedArray paddingTypedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        });
        // The general padding is the default for each side, e.g. padding 8px with paddingLeft 16px
        // gives left 16 and the other three 8.
        int padding = paddingTypedArray.getDimensionPixelSize(0, 0);
        innerPaddingLeft = paddingTypedArray.getDimensionPixelSize(1, padding);
        innerPaddingTop = paddingTypedArray.getDimensionPixelSize(2, padding);
        innerPaddingRight = paddingTypedArray.getDimensionPixelSize(3, padding);
        innerPaddingBottom = paddingTypedArray.getDimensionPixelSize(4, padding);

        paddingTypedArray.recycle();

        // Runs after all attributes are read because initPadding needs the label size and padding,
        // and the listener reads the show flag.
        initPadding();
        initText();
        initFloatingLabel();
    }

    private void initPadding() {
        // With text size 14px and padding 2px, the top gains 16px when the label is shown and 2px
        // when it is not.
        extraPaddingTop = isFloatingLabelShow ? floatingLabelTextSize + floatingLabelPadding : floatingLabelPadding;
        extraPaddingBottom = floatingLabelPadding;
    }

    private void initText() {
        // When the field starts with text, the label starts fully shown, so the first focus does
        // not animate it in again; the text is set again and the caret moved to its end.
        if (!TextUtils.isEmpty(getText())) {
            CharSequence text = getText();
            setText(null);
            setText(text);
            setSelection(text.length());
            floatingLabelFraction = 1;
            floatingLabelShowning = true;
        }
    }

    private void initFloatingLabel() {
        // Registered through super so it is not stored as the outer listener; once this field is
        // set, later setOnFocusChangeListener calls are forwarded instead.
        super.setOnFocusChangeListener(innerFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFloatingLabelShow) {
                    if (hasFocus) {
                        // Cleared so the hint does not sit under the rising label.
                        setHint("");
                        //show the float label
                        if (!floatingLabelShowning) {
                            floatingLabelShowning = true;
                            getLabelAnimator().start();
                        }
                    } else {
                        //hide the float label
                        if (getText().length() == 0 && floatingLabelShowning) {
                            floatingLabelShowning = false;
                            getLabelAnimator().reverse();
                        }
                    }
                }
                // Redraws even when the label is off, then passes the event on to the caller's
                // listener.
                postInvalidate();
                if (outerFocusChangeListener != null) {
                    outerFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Before initFloatingLabel has run, the listener goes straight to the view; afterwards it
        // is kept and called by the inner listener, which stays registered.
        if (innerFocusChangeListener == null) {
            super.setOnFocusChangeListener(l);
        } else {
            outerFocusChangeListener = l;
        }
    }

    private ObjectAnimator getLabelAnimator(){
        if (labelAnimator == null) {
            // The animator sets the value through setFloatingLabelFraction by its name, so
            // renaming that setter breaks the animation; the setter invalidates, so each frame
            // redraws.
            labelAnimator = ObjectAnimator.ofFloat(this, "floatingLabelFraction", 0.0f, 1.0f);
        }
        // Duration is reapplied on every call, so a change to floatingLabelAnimating takes effect
        // at the next start or reverse.
        labelAnimator.setDuration(floatingLabelAnimating ? FLOATING_LABEL_ANIMATION_DURATION : 0);
        return labelAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Left and right edges in scrolled canvas coordinates, so the label stays fixed while the
        // text scrolls.
        int startPadding = getScrollX();
        int endPadding = getScrollX() + getWidth();

        if (isFloatingLabelShow && !TextUtils.isEmpty(floatingLabelText)) {
            textPaint.setTextSize(floatingLabelTextSize);
            textPaint.setAlpha(Color.alpha(floatingLabelTextColor));
            textPaint.setColor(floatingLabelTextColor);
            float labelWidth = textPaint.measureText(floatingLabelText.toString());

            // Right gravity or right-to-left layout puts the label flush right: width 300, scroll
            // 0 and label 60 give x 240.
            if ((getGravity() & Gravity.RIGHT) == Gravity.RIGHT
                    || isRTL()) {
                startPadding = (int) (endPadding - labelWidth);
            } else if ((getGravity() & Gravity.LEFT) != Gravity.LEFT) {
                startPadding += (int) ((getWidth() - getInnerPaddingLeft() - getInnerPaddingRight() - labelWidth) / 2
                        + getInnerPaddingLeft());
            }

            // Baseline y: with inner top 10, size 14 and padding 2, fraction 0 gives 26 and
            // fraction 1 gives 24, so the label rises by the padding as it appears.
            int labelHeight = (int) ((innerPaddingTop + floatingLabelTextSize + floatingLabelPadding - floatingLabelPadding * (floatingLabelAlwaysShown ? 1 : floatingLabelFraction)) + getScrollY());


            //Push the text down in step with the floating label.
            correctPaddings((int) (extraPaddingTop * (floatingLabelAlwaysShown ? 1 : floatingLabelFraction))
                    , (int) (extraPaddingBottom * (floatingLabelAlwaysShown ? 1 : floatingLabelFraction)));

            // Fades with the fraction and keeps the colour's own alpha: an opaque colour at
            // fraction 0.5 gives 255*0.5*255/256, about 127.
            textPaint.setAlpha((int) (255 * (floatingLabelAlwaysShown ? 1 : floatingLabelFraction) * Color.alpha(floatingLabelTextColor) / 256));

            // The hint comes back only when the label is fully hidden and no show is pending.
            if (floatingLabelFraction == 0.0f
                    && !floatingLabelShowning) {
                setHint(hintText);
            }
            // Drawn before super.onDraw, so the edited text paints over the label.
            canvas.drawText(floatingLabelText.toString(), startPadding, labelHeight, textPaint);
        }
        super.onDraw(canvas);
    }

    private boolean isRTL() {
        // Layout direction needs API 17; older devices are treated as left to right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        Configuration config = getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While scrolled horizontally, a press within 20dp of the left edge in the strip below the
        // text moves the caret to the start and is not consumed.
        if (getScrollX() > 0
                && event.getAction() == MotionEvent.ACTION_DOWN
                && event.getX() < Density.INSTANCE.dp2px(20, getContext())
                && event.getY() > getHeight() - extraPaddingBottom - innerPaddingBottom
                && event.getY() < getHeight() - innerPaddingBottom) {
            setSelection(0);
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Deprecated
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Adds the given extra space to the stored inner padding, bypassing this class's setPadding.
     */
    private void correctPaddings(int extraPaddingTop, int extraPaddingBottom) {
        super.setPadding(innerPaddingLeft,
                innerPaddingTop + extraPaddingTop,
                innerPaddingRight,
                innerPaddingBottom + extraPaddingBottom);
    }

    private void resetCorrectPaddings() {
        super.setPadding(innerPaddingLeft,
                innerPaddingTop,
                innerPaddingRight,
                innerPaddingBottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private Typeface getCustomTypeface(String name) {
        // The name is a path inside the app's assets.
        return Typeface.createFromAsset(getContext().getAssets(), name);
    }

    public boolean isFloatingLabelShow() {
        return isFloatingLabelShow;
    }

    /**
     * Reruns the init steps; initFloatingLabel registers a fresh inner listener, and the caller's
     * listener stays in the outer field.
     */
    public void setFloatingLabelShow(boolean isFloatingLabelShow) {
        this.isFloatingLabelShow = isFloatingLabelShow;
        initPadding();
        initText();
        initFloatingLabel();
        invalidate();
    }

    public boolean isFloatingLabelAlwaysShown() {
        return floatingLabelAlwaysShown;
    }

    public void setFloatingLabelAlwaysShown(boolean floatingLabelAlwaysShown) {
        this.floatingLabelAlwaysShown = floatingLabelAlwaysShown;
        invalidate();
    }

    public Typeface getAccentTypeface() {
        return accentTypeface;
    }

    public void setAccentTypeface(Typeface accentTypeface) {
        this.accentTypeface = accentTypeface;
        this.textPaint.setTypeface(accentTypeface);
        postInvalidate();
    }

    public CharSequence getFloatingLabelText() {
        return floatingLabelText;
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        // Null falls back to the hint as it reads now, which is empty while the focus listener has
        // cleared it.
        this.floatingLabelText = floatingLabelText == null ? getHint() : floatingLabelText;
        postInvalidate();
    }

    public int getFloatingLabelPadding() {
        return floatingLabelPadding;
    }

    public void setFloatingLabelPadding(int floatingLabelPadding) {
        this.floatingLabelPadding = floatingLabelPadding;
        postInvalidate();
    }

    public int getFloatingLabelTextSize() {
        return floatingLabelTextSize;
    }

    public void setFloatingLabelTextSize(int floatingLabelTextSize) {
        this.floatingLabelTextSize = floatingLabelTextSize;
        // Only recomputes the reserved space; the change shows at the next draw.
        initPadding();
    }

    public int getFloatingLabelTextColor() {
        return floatingLabelTextColor;
    }

    public void setFloatingLabelTextColor(int floatingLabelTextColor) {
        this.floatingLabelTextColor = floatingLabelTextColor;
        postInvalidate();
    }

    public boolean isFloatingLabelAnimating() {
        return floatingLabelAnimating;
    }

    public void setFloatingLabelAnimating(boolean floatingLabelAnimating) {
        this.floatingLabelAnimating = floatingLabelAnimating;
    }

    public float getFloatingLabelFraction() {
        return floatingLabelFraction;
    }

    /**
     * Called by the label animator on each frame as well as by callers.
     */
    public void setFloatingLabelFraction(float floatingLabelFraction) {
        this.floatingLabelFraction = floatingLabelFraction;
        invalidate();
    }

    public int getInnerPaddingTop() {
        return innerPaddingTop;
    }

    public int getInnerPaddingBottom() {
        return innerPaddingBottom;
    }

    public int getInnerPaddingLeft() {
        return innerPaddingLeft;
    }

    public int getInnerPaddingRight() {
        return innerPaddingRight;
    }

    public void setMetTextColor(@ColorRes int colorRes) {
        // Takes a color resource id, not a color value.
        setTextColor(getResources().getColor(colorRes));
    }

    public void setMetHintTextColor(@ColorRes int colorRes) {
        setHintTextColor(getResources().getColor(colorRes));
    }

    public void setMetTextSize(float size) {
        setTextSize(size);
    }
}
