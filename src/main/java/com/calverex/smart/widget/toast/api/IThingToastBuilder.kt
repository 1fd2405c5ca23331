/*
 * Fluent builder contract: each setter returns the builder so calls can chain, and show() ends the
 * chain.
 */
package com.calverex.smart.widget.toast.api

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

interface IThingToastBuilder {

    // image fun
    fun icon(draw: Drawable?): IThingToastBuilder

    fun icon(uri: Uri?): IThingToastBuilder


    // content fun
    fun content(content: String): IThingToastBuilder


    // theme fun
    fun theme(themeId: String): IThingToastBuilder


    // system fun
    fun duration(duration: Int): IThingToastBuilder

    fun showAnimation(animation: Animation?): IThingToastBuilder

    /**
     * Returns the toast handle, which cancel() can later dismiss.
     */
    fun show(): IThingToast
}
