/*
 * Styles a wrapped TextView from its XML attributes, from a theme config looked up by id, and from
 * runtime setters. The constructor reads radius, border width and border color from attributes and
 * picks the starting fill tint. setThemeId then loads normal and disabled configs and applies
 * border, background, padding, text color and text settings in turn. Theme values override
 * attribute values only where the theme supplies them. Each setter stores its value and redraws
 * the background through configBackground; the radius and width setters do so only when the value
 * changes.
 */
package com.calverex.smart.widget.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.ThingButton;
import com.calverex.smart.widget.api.IThingLabelConfig;
import com.calverex.smart.widget.bean.ThingTextViewBean;
import com.calverex.smart.widget.utils.StateListCreator;

public class TextViewProxy implements IThingLabelConfig {
    /**
     * Sentinel for "no radius given"; getDimension returns it when the attribute is missing, and
     * the config lookup uses it to detect a missing theme radius.
     */
    private static final int DEFAULT_NONE_CORNER = -1;

    private final TextView realTv;
    private final Context context;

    /**
     * Radius actually drawn, in px; starts at 0 and is set by configBorderValueByTheme or
     * setCornerRadiusInPx.
     */
    private float cornerRadius;
    private float cornerRadiusByAttr = DEFAULT_NONE_CORNER;
    private float borderWidth;

    /**
     * Applied as the view's background tint, not as the drawable's fill color.
     */
    private ColorStateList backgroudColorStateList;
    private ColorStateList borderColorStateList;

    private String themeId;
    private ThingTextViewBean uiConfigBean;
    /**
     * Its colors become the disabled-state entries of the text, border and background state lists.
     */
    private ThingTextViewBean disableUiConfigBean;

    public TextViewProxy(TextView realTv, AttributeSet attrs) {
        this.realTv = realTv;
        context = realTv.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingTextView);
        cornerRadiusByAttr = typedArray.getDimension(R.styleable.ThingTextView_cornerRadius, DEFAULT_NONE_CORNER);
        borderWidth = typedArray.getDimension(R.styleable.ThingTextView_borderWidth, 0);
        borderColorStateList = typedArray.getColorStateList(R.styleable.ThingTextView_borderColor);
        // Keeps any tint already on the view, such as one set in XML, so it is not replaced.
        ColorStateList lastBackgroundTintList = ViewCompat.getBackgroundTintList(realTv);

        // A button without a tint falls back to the default button color; a button with one, and
        // any plain TextView, keeps the existing tint, which may be null.
        if (isButton()) {
            backgroudColorStateList = (lastBackgroundTintList == null
                    ? ColorStateList.valueOf(ContextCompat.getColor(context, R.color.thing_base_ui_button_default_bgcolor))
                    : ViewCompat.getBackgroundTintList(realTv));
        } else {
            // default no background for TextView
            backgroudColorStateList = lastBackgroundTintList;
        }
        typedArray.recycle();
    }

    @Override
    public void setThemeId(String themeId) {
        this.themeId = themeId;
        // Every call reruns all styling steps, so changing the theme id restyles the view in full.
        configUi();
    }

    private boolean isButton() {
        return realTv instanceof ThingButton;
    }

    /**
     * Order matters: configBorderValueByTheme must fill radius, width and the color lists before
     * configBackground builds the drawable from them.
     */
    private void configUi() {
        boolean emptyThemeId = TextUtils.isEmpty(themeId);
        // An empty id leaves both configs null, and each step then falls back to its field values
        // or applies nothing.
        uiConfigBean = emptyThemeId ? null : UiConfigLoader.getConfig(themeId, ThingTextViewBean.class);
        disableUiConfigBean = emptyThemeId ? null : UiConfigLoader.getDisableConfig(themeId, ThingTextViewBean.class);

        // border config
        configBorderValueByTheme();
        // background config
        configBackground();
        // ui padding config
        configPadding();
        // text color config
        configTextColor();
        // text size and type config
        configTextSize();
    }

    private void configBorderValueByTheme() {
        // Buttons default to a pill shape of half the measured height, so 96 px tall gives 48 px;
        // before layout the height is 0, so the default is 0. Other views keep their current
        // radius.
        int defaultRadius = isButton()? realTv.getMeasuredHeight() / 2 : (int) cornerRadius;
        // A theme width replaces the attribute width only when it is nonzero.
        borderWidth = (uiConfigBean != null && uiConfigBean.getBorderWidth(context) != 0)? uiConfigBean.getBorderWidth(context) : borderWidth;
        // The first lookup, with the sentinel as fallback, only tests whether the theme sets a
        // radius; the second uses defaultRadius as its fallback. Without a theme radius, an
        // attribute radius wins over the default.
        cornerRadius = (uiConfigBean != null && DEFAULT_NONE_CORNER != uiConfigBean.getCornerRadius(context, DEFAULT_NONE_CORNER))
                ? uiConfigBean.getCornerRadius(context, defaultRadius)
                : ((DEFAULT_NONE_CORNER == cornerRadiusByAttr) ? defaultRadius : cornerRadiusByAttr);
        int rawColor = (uiConfigBean == null)? Color.TRANSPARENT : uiConfigBean.getBorderBGColor();
        int disableColor = (disableUiConfigBean == null)? Color.TRANSPARENT : disableUiConfigBean.getBorderBGColor();
        ColorStateList borderColorStateList = StateListCreator.createColorState(rawColor, disableColor);
        // A null state list keeps the earlier border colors from attributes or a setter.
        this.borderColorStateList = borderColorStateList == null ? this.borderColorStateList : borderColorStateList;

        rawColor = (uiConfigBean == null)? Color.TRANSPARENT : uiConfigBean.getBackgroundColor();
        disableColor = (disableUiConfigBean == null)? Color.TRANSPARENT : disableUiConfigBean.getBackgroundColor();
        ColorStateList backgroundColorStateList = StateListCreator.createColorState(rawColor, disableColor);
        // Same rule for the fill: a null list keeps the tint chosen in the constructor or by
        // setFillColor.
        this.backgroudColorStateList = backgroundColorStateList == null ? this.backgroudColorStateList : backgroundColorStateList;
    }

    private void configBackground() {
        boolean needSet = false;
        MaterialShapeDrawable borderDrawable;
        // Reuses an existing shape drawable, so repeated calls restyle it rather than creating a
        // new one each time.
        if (realTv.getBackground() instanceof MaterialShapeDrawable) {
            borderDrawable = (MaterialShapeDrawable) realTv.getBackground();
        } else {
            borderDrawable = new MaterialShapeDrawable();
        }

        // The shape is installed only when width or radius is positive; with both at 0, the view's
        // background and tint stay untouched, and stored colors apply on a later call once one of
        // them is positive.
        if (0f < borderWidth || 0 < cornerRadius) {
            borderDrawable.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius).build());
            borderDrawable.setStrokeWidth(borderWidth);
            borderDrawable.setStrokeColor(borderColorStateList);
            if (null != backgroudColorStateList) {
                // The fill is set as a tint on the view, and it colors the shape drawable
                // installed just below.
                ViewCompat.setBackgroundTintList(realTv, backgroudColorStateList);
            }
            needSet = true;
        }

        if (needSet) {
            realTv.setBackground(borderDrawable);
        }
    }

    private void configPadding() {
        // Padding changes only when the config declares it; otherwise the current padding stays.
        if (uiConfigBean != null && uiConfigBean.hasPaddingConfig()) {
            realTv.setPadding(
                    uiConfigBean.getLeftPadding(context),
                    uiConfigBean.getTopPadding(context),
                    uiConfigBean.getRightPadding(context),
                    uiConfigBean.getBottomPadding(context)
            );
        }
    }

    private void configTextColor() {
        int rawColor = uiConfigBean == null? Color.TRANSPARENT : uiConfigBean.getColor();
        int disableColor = disableUiConfigBean == null? Color.TRANSPARENT : disableUiConfigBean.getColor();
        ColorStateList stateList = StateListCreator.createColorState(rawColor, disableColor);
        // A null state list leaves the current text color unchanged.
        if (stateList != null) {
            realTv.setTextColor(stateList);
        }
    }

    private void configTextSize() {
        if (uiConfigBean == null) {
            return;
        }

        // The size is set in dip, so a config value of 14 gives 14 dp and ignores the user's font
        // scale.
        if (uiConfigBean.getTextSize(context) > 0) {
            realTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfigBean.getTextSize(context));
        }
        // Keeps the current typeface family and applies only the style from the config.
        realTv.setTypeface(realTv.getTypeface(), uiConfigBean.getTypeStype());

        int lineSpace = uiConfigBean.getLineSpace(context);
        if (lineSpace > 0) {
            // Adds lineSpace px between lines with a multiplier of 1, so 4 adds 4 px.
            realTv.setLineSpacing(lineSpace, 1.0f);
        }

        // The current gravity is passed to the config, which returns the gravity to apply.
        realTv.setGravity(uiConfigBean.gravity(realTv.getGravity()));

        int textOverflow = uiConfigBean.getTextOverflow();
        // A value of 0 ellipsizes at the end and 1 scrolls as a marquee; any other value leaves
        // ellipsizing unchanged.
        if (textOverflow == 0) {
            realTv.setEllipsize(TextUtils.TruncateAt.END);
        } else if (1 == textOverflow) {
            realTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        int lines = uiConfigBean.getNumberOfLines();
        // A value of 0 sets no line limit and keeps the current maximum.
        if (lines != 0) {
            realTv.setMaxLines(lines);
        }
    }

    @Override
    public void setCornerRadiusInPx(float radius) {
        // Exact float comparison: repeating the same value skips the redraw.
        boolean equals = (cornerRadius == radius);
        if (!equals) {
            this.cornerRadius = radius;
            configBackground();
        }
    }

    @Override
    public void setBorderWidthInPx(float width) {
        boolean equals = (borderWidth == width);
        if (!equals) {
            this.borderWidth = width;
            configBackground();
        }
    }

    @Override
    public void setBorderColor(int borderColor) {
        // Wraps the single color in a state list that uses it for every state.
        setBorderColor(ColorStateList.valueOf(borderColor));
    }

    @Override
    public void setBorderColor(ColorStateList borderColorStateList) {
        // Replaces the theme or attribute border colors and redraws even when the list is
        // unchanged.
        this.borderColorStateList = borderColorStateList;
        configBackground();
    }

    @Override
    public void setFillColor(int backgroundColor) {
        setFillColor(ColorStateList.valueOf(backgroundColor));
    }

    @Override
    public void setFillColor(ColorStateList backgroundColor) {
        // Replaces the theme or attribute tint; it becomes visible only when configBackground
        // installs the shape.
        this.backgroudColorStateList = backgroundColor;
        configBackground();
    }
}
