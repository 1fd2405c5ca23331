/*
 * Rewrites theme-related attributes of newly inflated views with values resolved through
 * OptToolBox, so colors, tints, drawables and card corner radius can follow a dynamic theme.
 * openDynamicTheme registers the single transformer tr with the transformer manager service once.
 * After that, the manager passes views with their XML attributes to tr.transform. While
 * ThingTheme's dynamic toggle is off, transform does nothing; otherwise it picks at most one
 * type-specific handler by instance check and then always runs handleBackground on the same view.
 * Each handler walks the AttributeSet in order, so when both the bare and the prefixed spelling of
 * an attribute are present, the later one wins.
 */
package com.calverex.smart.theme.dynamic.resource

import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.ActionBarContainer
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.calverex.android.dynamic_resource_api.AbsTransformerManagerService
import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox.optColor
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox.optDrawable
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox.optPx
import com.calverex.smart.theme.dynamic.resource.util.Logger
import com.calverex.smart.theme.dynamic.resource.util.ReflectionUtil

object ThemeDynamicResource {
    /**
     * Keeps openDynamicTheme from registering tr more than once for the life of this object;
     * nothing here resets it.
     */
    private var hasTRRegister = false
    /**
     * Attribute names are compared exactly with getAttributeName; bare and prefixed forms are both
     * listed so either spelling is matched.
     */
    private const val attributeTextColor = "textColor"
    private const val attributeAndroidTextColor = "android:textColor"
    private const val attributeTextColorHint = "textColorHint"
    private const val attributeAndroidTextColorHint = "android:textColorHint"
    private const val attributeDrawableTint = "drawableTint"
    private const val attributeAndroidDrawableTint = "android:drawableTint"
    private const val attributeTint = "tint"
    private const val attributeAndroidTint = "android:tint"
    private const val attributeAppTint = "app:tint"
    private const val attributeCardCornerRadius = "cardCornerRadius"
    private const val attributeCardBackgroundColor = "cardBackgroundColor"
    private const val attributeStyle = "style"
    private const val attributeBackground = "background"
    private const val attributeAndroidBackground = "android:background"
    private const val attributeBackgroundTint = "backgroundTint"
    private const val attributeAndroidBackgroundTint = "android:backgroundTint"
    private const val attributeForegroundTint = "foregroundTint"
    private const val attributeAndroidForegroundTint = "android:foregroundTint"
    /**
     * A single transformer instance shared by every call; it keeps no per-view state, so
     * everything it uses comes from the view and attributes passed in.
     */
    private val tr = object : ViewAttributesTransformer {
        override fun transform(view: View?, attrs: AttributeSet?): View? {
            if (!ThingTheme.isDynamicToggleOn()) {
                return view
            }
            // With no view, no attributes or an empty set there is nothing to rewrite, so the view
            // is passed through untouched.
            if (null == view || null == attrs || attrs.attributeCount == 0) {
                return view
            }
            // The checks are exclusive and ordered: TextView is tested first, so any TextView
            // subclass such as EditText or a button takes the text path. A view that matches none
            // of them still reaches handleBackground.
            if (isTextView(view)) {
                handleTextView(view, attrs)
            } else if (isActionBarContainer(view)) {
                handleActionBarContainer(view, attrs)
            } else if (isImageView(view)) {
                handleImageView(view, attrs)
            } else if (isCardView(view)) {
                handleCardView(view, attrs)
            }
            // Runs for every view after the type handler. For a TextView whose attributes include
            // a style, both setTextStyle and this call apply the style's background. Whichever of
            // the background and style attributes comes later in the set decides the final
            // background.
            handleBackground(view, attrs)
            return view
        }

        // Reports View as the handled type; narrowing to text, image, card and action bar views
        // happens through the instance checks in transform.
        override fun getViewType(): Class<out View> {
            return View::class.java
        }
    }

    /**
     * Only views passed to tr after registration are rewritten, so this must run before the views
     * to be themed are inflated. Logger is switched on every time this is called, not only on the
     * first call.
     */
    fun openDynamicTheme() {
        Logger.setEnable(true)
        if (!hasTRRegister) {
            // The manager is looked up by its interface name. When none is found the ?. call
            // registers nothing, and the flag is still set afterwards, so later calls skip the
            // lookup.
            val abs = MicroContext.findServiceByInterface<AbsTransformerManagerService>(AbsTransformerManagerService::class.java.name)
            abs?.register(tr)
            hasTRRegister = true
        }
    }


    /**
     * Only reached for CardView instances, so the casts inside hold. The radius string is
     * converted to pixels by optPx and applied as a Float; for example, an optPx result of 8 sets
     * the radius to 8f.
     */
    private fun handleCardView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            when (attrs.getAttributeName(i)) {
                attributeCardCornerRadius -> {
                    attrs.getAttributeValue(i).apply {
                        val dimen = optPx(view.context, this)
                        (view as CardView).radius = dimen.toFloat()
                    }
                }
                attributeCardBackgroundColor -> {
                    attrs.getAttributeValue(i).apply {
                        val color = optColor(view.context, this, view.context.theme)
                        (view as CardView).setCardBackgroundColor(color)
                    }
                }
            }
        }
    }

    /**
     * Accepts three spellings of tint, including the app: form. The tint is applied only on API 21
     * and above, where imageTintList exists, and a null color keeps the inflated tint.
     */
    private fun handleImageView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeTint ||
                name == attributeAndroidTint ||
                name == attributeAppTint
            ) {
                attrs.getAttributeValue(i).apply {
                    // Need tail check version
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val color = optColor(view.context, this, view.context.theme)
                        color?.let {
                            (view as ImageView).imageTintList = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch ends in continue, so each attribute is handled by at most one branch. The style
     * branch reads the whole set again, not just attribute i.
     */
    private fun handleTextView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeTextColor ||
                name == attributeAndroidTextColor
            ) {
                attrs.getAttributeValue(i).apply {
                    setTextColor(view, this)
                }
                continue
            }
            if (name == attributeTextColorHint ||
                name == attributeAndroidTextColorHint
            ) {
                attrs.getAttributeValue(i).apply {
                    // The hint color goes through the same lookup as the text color, and a null
                    // result keeps the inflated hint color.
                    val color = optColor(view.context, this, view.context.theme)
                    color?.let {
                        (view as TextView).setHintTextColor(it)
                    }
                }
                continue
            }
            if (name == attributeDrawableTint ||
                name == attributeAndroidDrawableTint
            ) {
                attrs.getAttributeValue(i).apply {
                    setTextDrawableTint(view, this)
                }
                continue
            }
            if (name == attributeStyle) {
                setTextStyle(view, attrs)
                continue
            }
        }
    }

    /**
     * drawbleId holds the raw attribute value string. The resolved color replaces the text color
     * only when the lookup returns non-null.
     */
    private fun setTextColor(view: View, drawbleId: String) {
        val color = optColor(view.context, drawbleId, view.context.theme)
        color?.let {
            (view as TextView).setTextColor(it)
        }
    }

    /**
     * compoundDrawableTintList exists from API 23, so below that level the attribute is ignored
     * here.
     */
    private fun setTextDrawableTint(view: View, drawbleId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val color = optColor(view.context, drawbleId, view.context.theme)
            color?.let {
                (view as TextView).compoundDrawableTintList = it
            }
        }
    }

    /**
     * Each value is resolved from attrs first, then from the style named by the style attribute,
     * then from DefaultDynamicThemeStyle as the default style resource, because defStyleAttr is 0.
     */
    private fun setTextStyle(view: View, attrs: AttributeSet) {
        val themeTypedArray = view.context.obtainStyledAttributes(
            attrs,
            R.styleable.DynamicThemeStyle,
            0, R.style.DefaultDynamicThemeStyle
        )
        // A single TypedValue is reused: getValue overwrites it, so the text color has to be
        // applied before the background read below.
        val t1 = TypedValue()
        themeTypedArray.getValue(R.styleable.DynamicThemeStyle_android_textColor, t1)
        // This overload takes the resolved TypedValue instead of a raw attribute string.
        optColor(view.context, t1)?.apply {
            (view as TextView).setTextColor(this)
        }
        themeTypedArray.getValue(R.styleable.DynamicThemeStyle_android_background, t1)
        optDrawable(view.context, t1, view.context.theme)?.apply {
            view.background = this
        }
        // Must come after the last getValue, because a recycled TypedArray can no longer be read.
        themeTypedArray.recycle()
    }

    /**
     * Applies to any view type. A background attribute replaces the drawable. backgroundTint (API
     * 21+) and foregroundTint (API 23+) only set tint lists, and both are skipped when the color
     * lookup returns null.
     */
    private fun handleBackground(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeBackground || name == attributeAndroidBackground) {
                attrs.getAttributeValue(i).apply {
                    optDrawable(view.context, this, view.context.theme)?.apply {
                        view.background = this
                    }
                }
                continue
            }
            if (name == attributeBackgroundTint || name == attributeAndroidBackgroundTint) {
                attrs.getAttributeValue(i).apply {
                    val color = optColor(view.context, this, view.context.theme)
                    color?.let {
                        // Need tail check version
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            view.backgroundTintList = it
                        }
                    }
                }
                continue
            }
            if (name == attributeForegroundTint || name == attributeAndroidForegroundTint) {
                attrs.getAttributeValue(i).apply {
                    val color = optColor(view.context, this, view.context.theme)
                    color?.let {
                        // Need tail check version
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.foregroundTintList = it
                        }
                    }
                }
                continue
            }
            // Only the background is taken from the style here; the style's text color is handled
            // by setTextStyle.
            if (name == attributeStyle) {
                val themeTypedArray = view.context.obtainStyledAttributes(
                    attrs,
                    R.styleable.DynamicThemeStyle,
                    0, R.style.DefaultDynamicThemeStyle
                )
                val t1 = TypedValue()
                themeTypedArray.getValue(R.styleable.DynamicThemeStyle_android_background, t1)
                optDrawable(view.context, t1, view.context.theme)?.apply {
                    view.background = this
                }
                themeTypedArray.recycle()
            }
        }
    }

    /**
     * Only the style attribute is used. The style's titleTextStyle supplies the title color and
     * its background supplies the toolbar background. If titleTextStyle does not resolve to a
     * resource reference, nothing is applied, including the background.
     */
    private fun handleActionBarContainer(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeStyle) {
                val themeTypedArray = view.context.obtainStyledAttributes(
                    attrs,
                    R.styleable.DynamicThemeStyle,
                    0, R.style.DefaultDynamicThemeStyle
                )
                val t1 = TypedValue()
                val t2 = TypedValue()
                themeTypedArray.getValue(R.styleable.DynamicThemeStyle_android_titleTextStyle, t1)
                themeTypedArray.getValue(R.styleable.DynamicThemeStyle_android_background, t2)
                // getValue has already copied both values into t1 and t2, so they stay usable
                // after the array is recycled.
                themeTypedArray.recycle()
                // TYPE_REFERENCE means t1.resourceId names the title style, which can then be
                // opened as a style resource to read its own textColor.
                if (t1.type == TypedValue.TYPE_REFERENCE) {
                    val tta = view.context.obtainStyledAttributes(
                        t1.resourceId,
                        R.styleable.DynamicTitleTextStyle
                    )
                    // The title text color is read into the same value that held the title style reference
                    tta.getValue(R.styleable.DynamicTitleTextStyle_android_textColor, t1)
                    // The Toolbar is looked up inside the listener, and the color, the background
                    // and the title-view change are applied again on every layout change of the
                    // container. The lambda captures t1 and t2.
                    view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                        optColor(view.context, t1)?.apply {
                            val kToolbar = view.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
                            kToolbar.setTitleTextColor(this)
                        }
                        optDrawable(view.context, t2, view.context.theme)?.apply {
                            val kToolbar = view.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
                            kToolbar.background = this
                        }
                        view.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).run {
                            // The title TextView is read from the Toolbar's mTitleTextView field
                            // by reflection. Its background is cleared only when that field holds
                            // a TextView.
                            val titleView = ReflectionUtil.getFieldValue(this, "mTitleTextView")
                            if (titleView is TextView) {
                                titleView.background = null
                            }
                        }
                    }
                    // Recycled once the listener is registered; the listener uses only t1 and t2,
                    // which already hold copied values.
                    tta.recycle()
                }
            }
        }
    }


    /**
     * Each check also returns true for subclasses, which is why the order of the checks in
     * transform matters.
     */
    private fun isTextView(view: View): Boolean {
        return TextView::class.java.isInstance(view)
    }

    private fun isImageView(view: View): Boolean {
        return ImageView::class.java.isInstance(view)
    }

    private fun isEditText(view: View): Boolean {
        return EditText::class.java.isInstance(view)
    }

    private fun isCardView(view: View): Boolean {
        return CardView::class.java.isInstance(view)
    }

    private fun isActionBarContainer(view: View): Boolean {
        return ActionBarContainer::class.java.isInstance(view)
    }
}
