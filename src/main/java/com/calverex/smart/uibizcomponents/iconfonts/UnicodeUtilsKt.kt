/*
 * Parses a hex code point such as "41" into its character, "A".
 */
@file:JvmName("UnicodeUtilsKt")

package com.calverex.smart.uibizcomponents.iconfonts

/**
 * unicode 转 CharSequence
 */
fun String.encode(): String {
    val char = Character.toChars(Integer.parseInt(this, 16))
    return String(char)
}
