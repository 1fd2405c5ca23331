/*
 * Collects transformers in a lock-guarded list. On the first registration it hooks the
 * application's activity lifecycle, so that each activity's LayoutInflater gets a Factory2 before
 * its onCreate. That factory builds every view, through the AppCompat delegate when there is one
 * and otherwise by class name. It then hands the view with its attributes to transform, which
 * chains the matching transformers.
 */
package com.calverex.android.dynamic_resource_api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.api.MicroContext

/**
 * The program's transformer manager: from the first registration on, every activity created
 * afterwards inflates its views through a factory that hands each view and its XML attributes to
 * the registered transformers.
 */
class TransformerManagerServiceImpl : AbsTransformerManagerService() {

    /**
     * Each transformer appears once, in registration order; the list is guarded by its own monitor
     * because register and transform can run on different threads.
     */
    private val transformers = mutableListOf<ViewAttributesTransformer>()
    private var callbacksRegistered = false

    override fun register(transformer: ViewAttributesTransformer) {
        synchronized(transformers) {
            if (!transformers.contains(transformer)) {
                transformers.add(transformer)
            }
        }
        // The flag is set before the callbacks are added, so they are registered once per instance
        // however many transformers follow.
        if (!callbacksRegistered) {
            callbacksRegistered = true
            MicroContext.getApplication()?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    /**
     * Runs the transformers whose view type matches, in registration order.
     */
    fun transform(view: View, attrs: AttributeSet): View {
        var result = view
        // A snapshot, so a registration during inflation cannot disturb this loop.
        val list = synchronized(transformers) { transformers.toList() }
        for (t in list) {
            // Matching tests the current result, so a transformer that swaps the view changes
            // which later ones match, and a null return keeps the previous view.
            if (t.getViewType().isInstance(result)) {
                result = t.transform(result, attrs) ?: result
            }
        }
        return result
    }

    /**
     * Installs the factory before the activity's own onCreate, so that the activity's layout is
     * inflated through it; an inflater that already has a factory is left alone.
     */
    fun install(activity: Activity) {
        val inflater = activity.layoutInflater
        // LayoutInflater accepts a factory only once and throws if one is set again; setting
        // factory2 also fills factory, so this one check covers both.
        if (inflater.factory == null) {
            inflater.factory2 = TransformerFactory(activity)
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            install(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private inner class TransformerFactory(private val activity: Activity) : LayoutInflater.Factory2 {

        /**
         * A null return lets the inflater build the view itself, and that view is not transformed.
         */
        override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
            // AppCompat activities keep their own view substitution (AppCompatTextView, ...).
            val view = (activity as? AppCompatActivity)?.delegate?.createView(parent, name, context, attrs)
                ?: createView(name, context, attrs)
                ?: return null
            return transform(view, attrs)
        }

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
            return onCreateView(null, name, context, attrs)
        }

        private fun createView(name: String, context: Context, attrs: AttributeSet): View? {
            val inflater = LayoutInflater.from(context)
            if (name.contains('.')) {
                return tryCreate(inflater, name, null, attrs)
            }
            // A bare tag is tried with each prefix in order: TextView is found as
            // android.widget.TextView, SurfaceView only under android.view., and WebView only
            // under android.webkit.
            for (prefix in PREFIXES) {
                tryCreate(inflater, name, prefix, attrs)?.let { return it }
            }
            return null
        }

        private fun tryCreate(inflater: LayoutInflater, name: String, prefix: String?, attrs: AttributeSet): View? {
            // ClassNotFoundException and InflateException mean this prefix missed and become null;
            // any other exception reaches the inflater.
            return try {
                inflater.createView(name, prefix, attrs)
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: InflateException) {
                null
            }
        }
    }

    private companion object {
        val PREFIXES = arrayOf("android.widget.", "android.view.", "android.webkit.")
    }
}
