/*
 * Keeps a list of layers, each a drawable with its own insets, size and gravity. Every setter
 * changes the layer added most recently, and build turns the list into a LayerDrawable whose layer
 * indices match the list positions. A setter called before any add throws NoSuchElementException,
 * because last() fails on an empty list.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build

/**
 * Builds a [LayerDrawable]. [add] appends a layer; the inset, size and gravity calls that follow
 * apply to the layer added last.
 */
class LayerDrawableBuilder {
    private class Layer(val drawable: Drawable) {
        /**
         * left, top, right and bottom default to 0 and are always applied. start, end and gravity
         * stay null, and width and height stay -1, until they are set; build skips them while
         * unset.
         */
        var left = 0; var top = 0; var right = 0; var bottom = 0
        var start: Int? = null; var end: Int? = null
        var width = -1; var height = -1
        var gravity: Int? = null
    }

    private val layers = ArrayList<Layer>()

    private fun last(): Layer = layers.last()

    fun add(drawable: Drawable) = apply { layers.add(Layer(drawable)) }
    fun insetLeft(px: Int) = apply { last().left = px }
    fun insetTop(px: Int) = apply { last().top = px }
    fun insetRight(px: Int) = apply { last().right = px }
    fun insetBottom(px: Int) = apply { last().bottom = px }
    fun insetStart(px: Int) = apply { last().start = px }
    fun insetEnd(px: Int) = apply { last().end = px }
    fun width(px: Int) = apply { last().width = px }
    fun height(px: Int) = apply { last().height = px }
    fun gravity(gravity: Int) = apply { last().gravity = gravity }

    fun build(): Drawable {
        // LayerDrawable draws its layers in array order, so the first layer added ends up at the
        // bottom.
        val layerDrawable = LayerDrawable(layers.map { it.drawable }.toTypedArray())
        layers.forEachIndexed { index, layer ->
            layerDrawable.setLayerInset(index, layer.left, layer.top, layer.right, layer.bottom)
            // Relative insets, layer size and gravity need API 23; on older devices only the
            // absolute insets take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layer.start?.let { layerDrawable.setLayerInsetStart(index, it) }
                layer.end?.let { layerDrawable.setLayerInsetEnd(index, it) }
                if (layer.width >= 0) layerDrawable.setLayerWidth(index, layer.width)
                if (layer.height >= 0) layerDrawable.setLayerHeight(index, layer.height)
                layer.gravity?.let { layerDrawable.setLayerGravity(index, it) }
            }
        }
        return layerDrawable
    }
}
