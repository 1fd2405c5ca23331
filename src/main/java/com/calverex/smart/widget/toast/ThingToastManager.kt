/*
 * Collects toast settings through chained builder calls that each return the same instance, and
 * creates a platform Toast only in show(). Every show() call builds a new view tree and shows it
 * at once. It returns a handle bound to that one Toast.
 */
package com.calverex.smart.widget.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.calverex.smart.widget.toast.api.IThingToast
import com.calverex.smart.widget.toast.api.IThingToastBuilder

/**
 * Builds a toast that shows an optional icon above its text, in the middle of the screen.
 */
class ThingToastManager private constructor(private val context: Context) : IThingToastBuilder {
    /**
     * The two icon sources exclude each other: each icon() call clears the other, so the last call
     * decides.
     */
    private var iconDrawable: Drawable? = null
    private var iconUri: Uri? = null
    private var content: String = ""
    private var themeId: String? = null
    private var duration: Int = Toast.LENGTH_SHORT
    private var animation: Animation? = null

    override fun icon(draw: Drawable?): IThingToastBuilder {
        iconDrawable = draw
        iconUri = null
        return this
    }

    override fun icon(uri: Uri?): IThingToastBuilder {
        iconUri = uri
        iconDrawable = null
        return this
    }

    override fun content(content: String): IThingToastBuilder {
        this.content = content
        return this
    }

    override fun theme(themeId: String): IThingToastBuilder {
        this.themeId = themeId
        return this
    }

    override fun duration(duration: Int): IThingToastBuilder {
        this.duration = duration
        return this
    }

    override fun showAnimation(animation: Animation?): IThingToastBuilder {
        this.animation = animation
        return this
    }

    override fun show(): IThingToast {
        val density = context.resources.displayMetrics.density
        // 16 dp is converted to pixels and truncated, for example 40 px at density 2.5, and
        // applied on all four sides.
        val padding = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            tag = themeId
        }
        if (iconDrawable != null || iconUri != null) {
            val iv = ImageView(context)
            if (iconDrawable != null) {
                iv.setImageDrawable(iconDrawable)
            } else {
                iv.setImageURI(iconUri)
            }
            root.addView(iv)
        }
        val tv = TextView(context).apply { text = content }
        root.addView(tv)
        @Suppress("DEPRECATION")
        val toast = Toast(context).apply {
            view = root
            // Qualified because inside apply the bare name would mean the Toast's own duration
            // property.
            duration = this@ThingToastManager.duration
            setGravity(Gravity.CENTER, 0, 0)
        }
        // Starts on the new root before the toast is shown; later show() calls on the handle do
        // not restart it.
        animation?.let { root.startAnimation(it) }
        toast.show()
        // The handle reuses this Toast and its view: show() displays it again and cancel() hides
        // it.
        return object : IThingToast {
            override fun show() {
                toast.show()
            }

            override fun cancel() {
                toast.cancel()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): IThingToastBuilder {
            // applicationContext keeps any Activity passed in from being held by the builder or
            // its views.
            return ThingToastManager(context.applicationContext)
        }
    }
}
