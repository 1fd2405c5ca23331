/*
 * Gets the app font name from ThemeConfig and maps a font family name to a relative .ttf path
 * under thingTheme.
 */
package com.calverex.smart.theme.core.font

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

class FontConfigGetter : IFontConfigGetter {

    override fun getFontName(): String {
        return ThemeConfig.getFont(ThemeType.APP_FONT)
    }

    override fun getFontPath(familyName: String): String {
        // An empty family name yields an empty path. Otherwise "serif" becomes
        // "thingTheme/serif.ttf".
        return if (familyName == "") {
            ""
        } else {
            "thingTheme/${familyName}.ttf"
        }
    }

}
