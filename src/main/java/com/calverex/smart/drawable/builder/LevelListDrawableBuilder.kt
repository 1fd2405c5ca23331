/*
 * Collects Level entries in the order they are added, and build puts each one into a new
 * LevelListDrawable with its min and max, so the drawable whose range holds the current level is
 * shown.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable

/**
 * Builds a [LevelListDrawable] from [Level]s (a drawable with its min and max level, 0 by default).
 */
class LevelListDrawableBuilder {
    private val levels = ArrayList<Level>()

    fun addLevel(level: Level) = apply { levels.add(level) }

    fun build(): Drawable = LevelListDrawable().apply {
        // A Level whose min and max are both left at 0 matches level 0 only.
        levels.forEach { addLevel(it.min, it.max, it.drawable) }
    }

    class Level(val drawable: Drawable) {
        var min = 0
            private set
        var max = 0
            private set

        fun setMin(min: Int) = apply { this.min = min }

        fun setMax(max: Int) = apply { this.max = max }
    }
}
