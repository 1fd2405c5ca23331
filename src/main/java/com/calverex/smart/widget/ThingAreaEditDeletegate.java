/*
 * Applies a themed look to a ThingAreaEditText. After setThemeId stores an id, loadConfig fetches
 * a ThingAreaEditBean for it from UiConfigLoader. It then pushes the hint, text and number-area
 * colors, plus the font size and style for text and number area, onto the view. A field is applied
 * only when it resolves to a non-zero value, so unset theme fields keep the view's current
 * styling. setThemeId must run before loadConfig, or nothing changes.
 */
package com.calverex.smart.widget;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.api.ConfigLoadDelegate;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingFontUtils;

class ThingAreaEditDeletegate implements ConfigLoadDelegate {

    ThingAreaEditText mView;

    String mThingThemeId;

    ThingAreaEditDeletegate(ThingAreaEditText view) {
        this.mView = view;
    }

    @Override
    public void setThemeId(String themeId) {
        this.mThingThemeId = themeId;
    }

    @Override
    public void loadConfig() {
        // With no theme id or no view there is nothing to look up or style, so the method returns
        // early.
        if (TextUtils.isEmpty(mThingThemeId) || null == mView)
            return;
        ThingAreaEditBean thingAreaEditBean = (ThingAreaEditBean) UiConfigLoader.getConfig(mThingThemeId, ThingAreaEditBean.class);
        if (null == thingAreaEditBean) {
            return;
        }
        // Placeholder (hint) color
        int colorAttr2 = ThingColorUtils.getColor(thingAreaEditBean.placeholderColor);
        if (colorAttr2 != 0) {
            mView.setHintTextColor(colorAttr2);
        }

        // Input font color
        int colorAttr3 = ThingColorUtils.getColor(thingAreaEditBean.inputFontColor);
        if (colorAttr3 != 0) {
            mView.setTextColor(colorAttr3);
        }

        // Tips (number area) color
        int colorAttr4 = ThingColorUtils.getColor(thingAreaEditBean.tipsColor);
        if (colorAttr4 != 0) {
            mView.setNumberAreaColor(colorAttr4);
        }

        // Input font style
        int[] fontAttr = ThingFontUtils.getFont(thingAreaEditBean.inputFont);
        // getFont yields a size in dp at index 0 and a Typeface style at index 1. The size is
        // converted to pixels before it is set.
        if (fontAttr[0] > 0) {
            mView.setTextSize(ThingThemeUtil.dp2px(mView.getContext(), fontAttr[0]));
        }
        // Style 0 (Typeface.NORMAL) is skipped, so a normal style never replaces the view's
        // existing typeface.
        if (fontAttr[1] != 0) {
            mView.setTypeface(Typeface.defaultFromStyle(fontAttr[1]));
        }

        // Tips font style
        int[] fontAttr2 = ThingFontUtils.getFont(thingAreaEditBean.tipsFont);
        if (fontAttr2[0] > 0) {
            mView.setNumberTextSize(ThingThemeUtil.dp2px(mView.getContext(), fontAttr2[0]));
        }
        if (fontAttr2[1] != 0) {
            mView.setNumberTypeface(Typeface.defaultFromStyle(fontAttr2[1]));
        }
    }

}
