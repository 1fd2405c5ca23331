/*
 * Collects optional bitmap settings and applies them in build to the drawable from the base
 * builder, or to a new empty BitmapDrawable when none is set. A null option leaves the drawable's
 * own value alone, while gravity, auto-mirroring and both tile modes are always written. Tint and
 * tint mode apply to any drawable; the rest only to a BitmapDrawable. Each setter returns the
 * builder, so calls chain before build.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity

/**
 * A [DrawableWrapperBuilder] for the attributes of a bitmap drawable. The options are applied to
 * the wrapped drawable when it is a [BitmapDrawable]; any other drawable is returned as given
 * (tint and auto-mirroring apply to every drawable).
 */
class BitmapDrawableBuilder : DrawableWrapperBuilder<BitmapDrawableBuilder>() {
    /**
     * null means "not set": build leaves that property of the drawable as it was.
     */
    private var antialias: Boolean? = null
    private var dither: Boolean? = null
    private var filter: Boolean? = null
    private var mipMap: Boolean? = null
    private var tileModeX: Int? = null
    private var tileModeY: Int? = null
    /**
     * Defaults to FILL and is always written to a BitmapDrawable, so an unset gravity replaces
     * whatever the drawable had.
     */
    private var gravity = Gravity.FILL
    private var autoMirrored = false
    private var tint: Int? = null
    private var tintMode: Int? = null

    fun antialias(value: Boolean) = apply { antialias = value }
    fun dither(value: Boolean) = apply { dither = value }
    fun filter(value: Boolean) = apply { filter = value }
    fun mipMap(value: Boolean) = apply { mipMap = value }
    fun tileModeX(mode: Int) = apply { tileModeX = mode }
    fun tileModeY(mode: Int) = apply { tileModeY = mode }
    fun gravity(gravity: Int) = apply { this.gravity = gravity }
    fun isAutoMirrored(value: Boolean) = apply { autoMirrored = value }
    fun tint(color: Int) = apply { tint = color }
    fun tintMode(mode: Int) = apply { tintMode = mode }

    override fun build(): Drawable {
        // With no drawable set, an empty BitmapDrawable is created, so build always returns a
        // drawable.
        val result = drawable ?: BitmapDrawable()
        if (result is BitmapDrawable) {
            antialias?.let { result.setAntiAlias(it) }
            dither?.let { @Suppress("DEPRECATION") result.setDither(it) }
            filter?.let { result.isFilterBitmap = it }
            mipMap?.let { result.setMipMap(it) }
            // Always called: an unset axis maps to null, which turns tiling off in that direction.
            // Example: tileModeX(1) alone gives REPEAT across and no tiling down.
            result.setTileModeXY(tileMode(tileModeX), tileMode(tileModeY))
            result.gravity = gravity
        }
        // Written on every build, so without isAutoMirrored(true) the drawable ends up not
        // mirrored.
        result.isAutoMirrored = autoMirrored
        // One colour for every state, since ColorStateList.valueOf builds a single-colour list.
        tint?.let { result.setTintList(ColorStateList.valueOf(it)) }
        // A mode value outside the listed ones falls back to SRC_IN.
        tintMode?.let { result.setTintMode(toPorterDuffMode(it)) }
        return result
    }

    /** XML tile mode values: -1 disabled, 0 clamp, 1 repeat, 2 mirror. */
    private fun tileMode(value: Int?): Shader.TileMode? = when (value) {
        0 -> Shader.TileMode.CLAMP
        1 -> Shader.TileMode.REPEAT
        2 -> Shader.TileMode.MIRROR
        else -> null
    }

    companion object {
        /** XML tintMode values (as in the framework's attrs): 3 src_over, 5 src_in, 9 src_atop, 14 multiply, 15 screen, 16 add. */
        internal fun toPorterDuffMode(value: Int): PorterDuff.Mode = when (value) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> PorterDuff.Mode.SRC_IN
        }
    }
}
