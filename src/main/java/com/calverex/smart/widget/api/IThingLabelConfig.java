/*
 * Adds label styling to the base config: corner radius and border width in pixels, plus border and
 * fill colors given as one int or a state list.
 */
package com.calverex.smart.widget.api;

import android.content.res.ColorStateList;

import androidx.annotation.ColorInt;

public interface IThingLabelConfig extends IThingBaseConfig {

    void setCornerRadiusInPx(float radius);

    void setBorderWidthInPx(float width);

    void setBorderColor(@ColorInt int borderColor);

    void setBorderColor(ColorStateList colorStateList);

    void setFillColor(@ColorInt int backgroundColor);

    void setFillColor(ColorStateList backgroundColor);

}
