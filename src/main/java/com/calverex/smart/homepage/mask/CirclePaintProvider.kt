/*
 * Function object that builds a fresh anti-aliased Paint on each call; its CLEAR transfer mode
 * erases pixels wherever it draws.
 */
package com.calverex.smart.homepage.mask

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

internal object CirclePaintProvider : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            isAntiAlias = true
        }
    }
}
