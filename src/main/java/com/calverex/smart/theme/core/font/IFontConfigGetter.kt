/*
 * Contract for getting the theme's font name and turning a family name into a font file path.
 */
package com.calverex.smart.theme.core.font

interface IFontConfigGetter {

    fun getFontName(): String

    fun getFontPath(familyName: String): String
}
