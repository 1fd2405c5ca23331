/*
 * Defines named colour constants as six-digit #RRGGBB hex strings with no alpha channel.
 */
package com.calverex.smart.theme.config.bean

object ThemeColor {
    const val WHITE = "#FFFFFF"
    const val BLACK = "#000000"
    const val GREY = "#F8F8F8"
    const val BLUE = "#1989FA"
    const val ORANGE = "#FF5A28"
    const val GREEN  = "#00CC99"
    const val RED = "#FF4444"
    const val ASSIST_BLACK = "#1A1A1A"
}
