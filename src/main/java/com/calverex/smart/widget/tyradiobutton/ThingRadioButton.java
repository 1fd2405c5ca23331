/*
 * A radio button that applies a theme config before its first draw and forces its compound
 * drawables to a set pixel size. init reads the theme id and the drawable width and height from
 * XML attributes, gives the id to a ThingRadioButtonDelegate, and registers a one-shot pre-draw
 * listener that calls the delegate's loadConfig. The four cached drawables and the two size fields
 * are shared state. Every path that changes them ends in setDrawable, which resizes the drawables
 * and passes them on to the TextView: XML, setCompoundDrawables, setDrawableSize and the delegate.
 */
package com.calverex.smart.widget.tyradiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.api.IThingBaseConfig;

public class ThingRadioButton extends AppCompatRadioButton implements IThingBaseConfig {

    /**
     * Holds the theme id and writes the loaded config back onto this view; assigned in init, so it
     * is null only while the superclass constructor is still running.
     */
    ThingRadioButtonDelegate mDelegate;

    /**
     * Target drawable size in pixels; a value of 0 or less in either leaves drawable bounds as
     * they are.
     */
    int imageWidth;
    int imageHeight;

    /**
     * Copies of the four compound drawables, kept so setDrawable can resize and reapply them.
     * These null initializers run after the superclass constructor returns and wipe anything the
     * overridden setCompoundDrawables stored during it, which is why init reloads them with
     * getDrawables.
     */
    Drawable drawableLeft = null;
    Drawable drawableTop = null;
    Drawable drawableRight = null;
    Drawable drawableBottom = null;

    public ThingRadioButton(Context context) {
        super(context);
        init(null);
    }

    public ThingRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        registerViewTreeObserver();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThingRadioButton);
        String tid = typedArray.getString(R.styleable.ThingRadioButton_thingThemeID);
        mDelegate = new ThingRadioButtonDelegate(this);
        if (!TextUtils.isEmpty(tid)) {
            mDelegate.setThemeId(tid);
        }
        imageWidth = typedArray.getDimensionPixelSize(R.styleable.ThingRadioButton_drawableWidth, 0);
        imageHeight = typedArray.getDimensionPixelSize(R.styleable.ThingRadioButton_drawableHeight, 0);
        typedArray.recycle();

        // Reload first so setDrawable works on the drawables the TextView already holds, not on
        // the nulls left by field initialization.
        getDrawables();
        setDrawable();
    }

    public void setThingThemeId(String tid) {
        if (mDelegate != null) {
            mDelegate.setThemeId(tid);
        }
    }

    /**
     * Used by the delegate with sizes already in pixels; the cached drawables are resized at once.
     */
    public void setDrawableSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        setDrawable();
    }

    private void getDrawables() {
        // compound drawables are ordered left, top, right, bottom
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            switch (i) {
                case 0:
                    drawableLeft = drawables[i];
                    break;
                case 1:
                    drawableTop = drawables[i];
                    break;
                case 2:
                    drawableRight = drawables[i];
                    break;
                case 3:
                    drawableBottom = drawables[i];
                    break;
            }
        }
    }

    /**
     * Caches the new drawables before applying them, so a later size change can still resize them;
     * with no positive size set they keep the bounds the caller gave.
     */
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        drawableLeft = left;
        drawableTop = top;
        drawableRight = right;
        drawableBottom = bottom;
        setDrawable();
    }

    /**
     * Stretches each non-null drawable to exactly imageWidth by imageHeight from the origin,
     * ignoring its own aspect ratio, e.g. sizes 48 and 24 give every drawable bounds 0, 0, 48, 24.
     */
    void setDrawable() {
        if (imageWidth > 0 && imageHeight > 0) {
            if (drawableLeft != null) {
                drawableLeft.setBounds(0, 0, imageWidth, imageHeight);
            }
            if (drawableTop != null) {
                drawableTop.setBounds(0, 0, imageWidth, imageHeight);
            }
            if (drawableRight != null) {
                drawableRight.setBounds(0, 0, imageWidth, imageHeight);
            }
            if (drawableBottom != null) {
                drawableBottom.setBounds(0, 0, imageWidth, imageHeight);
            }
        }

        // Calls the superclass directly, since going through the override would store the same
        // values and call back into this method without end.
        super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    private void registerViewTreeObserver() {
        // Loading at the first pre-draw rather than in the constructor means a theme id set in
        // code after construction, but before drawing, is still used.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mDelegate != null) {
                    mDelegate.loadConfig();
                }
                // Removing itself makes this listener load the config once, so a theme id changed
                // after the first draw is not applied by it; returning true lets the frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    public void setThemeId(String id) {
        setThingThemeId(id);
    }
}
