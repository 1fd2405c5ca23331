/*
 * Applies a themed look to a ThingEditText. A theme id is stored first, and loadConfig later looks
 * up a ThingEditBean for it. From that bean it copies the hint color, text color, text size and
 * typeface onto the edit text, skipping each value that resolves to zero.
 */
package com.calverex.smart.widget;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calverex.smart.api.ConfigLoadDelegate;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingFontUtils;

class ThingEditConfigDelegate implements ConfigLoadDelegate {
    String mThingThemeId;
    ThingEditText mEditText;
    ThingEditBean mConfigBean;

    ThingEditConfigDelegate(ThingEditText editText) {
        mEditText = editText;
    }

    @Override
    public void setThemeId(String themeId) {
        this.mThingThemeId = themeId;
    }

    @Override
    public void loadConfig() {
        // Does nothing until a non-empty theme id has been set, so an early call leaves the view
        // unchanged.
        if (!TextUtils.isEmpty(mThingThemeId) && mEditText != null) {
            mConfigBean = (ThingEditBean) UiConfigLoader.getConfig(mThingThemeId, ThingEditBean.class);
            if (mConfigBean != null) {
                int hint = ThingColorUtils.getColor(mConfigBean.placeholderColor);
                if (0 != hint) {
                    mEditText.setHintTextColor(hint);
                }
                int color = ThingColorUtils.getColor(mConfigBean.inputFontColor);
                if (0 != color) {
                    mEditText.setTextColor(color);
                }
                // The first entry is used as a size in sp and the second as a Typeface style. A
                // non-positive size or a zero style leaves the view's current value in place.
                int[] sp = ThingFontUtils.getFont(mConfigBean.inputFont);
                if (sp[0] > 0) {
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp[0]);
                }
                if (0 != sp[1]) {
                    mEditText.setTypeface(Typeface.defaultFromStyle(sp[1]), sp[1]);
                }
            }
        }
    }
}
