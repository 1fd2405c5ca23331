/*
 * Converts a drawable to a bitmap, reusing the drawable's own bitmap when it already has the asked
 * size.
 */
package com.calverex.smart.uicommoncomponents

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object BitmapUtils {
    /**
     * Draws [drawable] into a new ARGB_8888 bitmap of [width] x [height] px (at least 1 x 1),
     * stretching it over the whole bitmap.
     */
    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        // Reuse depends on size alone, and the returned bitmap is then the drawable's own, so
        // changing it changes the drawable too.
        if (drawable is BitmapDrawable && drawable.bitmap != null
            && drawable.bitmap.width == w && drawable.bitmap.height == h) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds are saved and restored so the drawable draws as before wherever else it is used.
        val oldBounds = drawable.copyBounds()
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        drawable.bounds = oldBounds
        return bitmap
    }
}
