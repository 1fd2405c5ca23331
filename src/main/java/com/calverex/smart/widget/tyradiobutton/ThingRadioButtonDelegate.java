/*
 * Applies a themed text and drawable style to a ThingRadioButton. The view passes a theme id in
 * through setThemeId and later calls loadConfig, which looks up the config bean for that id and
 * copies its font size, font style, text color and drawable size onto the view.
 */
package com.calverex.smart.widget.tyradiobutton;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.api.ConfigLoadDelegate;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingFontUtils;

class ThingRadioButtonDelegate implements ConfigLoadDelegate {
    String mThingThemeId;
    ThingRadioButton mView;

    ThingRadioButtonBean mConfigBean;

    ThingRadioButtonDelegate(ThingRadioButton view) {
        mView = view;
    }

    @Override
    public void setThemeId(String themeId) {
        mThingThemeId = themeId;
    }

    @Override
    public void loadConfig() {
        // Without a theme id or a view, or when the loader returns no config, the view is left
        // unchanged.
        if (TextUtils.isEmpty(mThingThemeId)) {
            return;
        }

        if (mView == null) {
            return;
        }

        mConfigBean = (ThingRadioButtonBean) UiConfigLoader.getConfig(mThingThemeId, ThingRadioButtonBean.class);
        if (mConfigBean == null) {
            return;
        }

        // Element 0 is a text size in dp and element 1 a Typeface style; a size of 0 or less and
        // NORMAL count as unset and keep the view's current values.
        int[] font = ThingFontUtils.getFont(mConfigBean.font);
        if (font[0] > 0) {
            mView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font[0]);
        }

        if (font[1] != Typeface.NORMAL) {
            Typeface typeface = Typeface.defaultFromStyle(font[1]);
            mView.setTypeface(typeface, font[1]);
        }

        int color = ThingColorUtils.getColor(mConfigBean.color);
        // Transparent doubles as the unset value, so a config cannot make the text fully
        // transparent.
        if (color != Color.TRANSPARENT) {
            mView.setTextColor(color);
        }

        // Only the width decides whether to resize; the height is converted as well, but the view
        // applies the size only when both results are positive.
        if (mConfigBean.imageWidth > 0) {
            int imageWidth = ThingThemeUtil.dp2px(mView.getContext(), mConfigBean.imageWidth);
            int imageHeight = ThingThemeUtil.dp2px(mView.getContext(), mConfigBean.imageHeight);
            mView.setDrawableSize(imageWidth, imageHeight);
            mView.setDrawable();
        }
    }

}
