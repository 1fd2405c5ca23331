/*
 * Keeps the inner drawable for subclasses. drawable() returns this cast to T, so a chain keeps the
 * subclass's own setters; the cast holds when each subclass names itself as T.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable

/**
 * Base of the builders that wrap one inner [drawable] (scale, transition, ...). [drawable] sets
 * the wrapped drawable; [build] creates the wrapper.
 */
@Suppress("UNCHECKED_CAST")
abstract class DrawableWrapperBuilder<T : DrawableWrapperBuilder<T>> {
    protected var drawable: Drawable? = null

    fun drawable(drawable: Drawable): T {
        this.drawable = drawable
        return this as T
    }

    abstract fun build(): Drawable
}
