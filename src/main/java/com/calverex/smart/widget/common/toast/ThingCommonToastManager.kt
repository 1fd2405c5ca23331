/*
 * Builds toasts that carry one of the preset icons from ThingCommonToastStyleEnum, on top of
 * ThingToastManager's builder. A caller gets an instance from newBuilder and calls style, which
 * returns the underlying IThingToastBuilder so the rest of the toast is configured there.
 */
package com.calverex.smart.widget.common.toast

import android.content.Context

import androidx.core.content.ContextCompat

import com.calverex.smart.widget.common.toast.api.IThingCommonToastBuilder
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.toast.ThingToastManager
import com.calverex.smart.widget.toast.api.IThingToastBuilder

class ThingCommonToastManager private constructor(val context: Context) : IThingCommonToastBuilder {

    /**
     * Resolves the preset's drawable. If it resolves to null, the builder comes back without an
     * icon rather than failing.
     */
    override fun style(style: ThingCommonToastStyleEnum): IThingToastBuilder {
        val drawable = ContextCompat.getDrawable(context, style.drawabelRes)
        return ThingToastManager.newBuilder(context).let {
            if (drawable != null) {
                it.icon(drawable)
            }
            it
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): IThingCommonToastBuilder {
            // Keeps the application context, so the builder does not hold on to an Activity. The
            // private constructor makes this the only way to get an instance.
            return ThingCommonToastManager(context.applicationContext)
        }
    }
}
