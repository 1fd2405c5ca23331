/*
 * Styles a bold, single-line, centered button from two integer settings, type and size. These come
 * from XML attributes at construction or from the property setters later. setButtonStyle turns
 * them into text size, pressed and disabled colors, width bounds, corner radius, an outline or a
 * fill, and a pixel height, and setButtonHeight writes that height into the layout params. A
 * one-shot pre-draw listener runs both steps before the first frame, because layout params are
 * usually absent while the constructor runs. After that, a size change reapplies the height
 * directly, while a type change only restyles.
 */
package com.calverex.smart.widget.common.button

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.drawable.builder.ColorStateListBuilder
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.core.extension.asColorWithAlpha
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.common.button.api.IThingCommonButton

/**
 * The common button component extended from [ThingButton].
 * Its height is applied to its layout params before the first draw.
 * @see IThingCommonButton
 */
class ThingCommonButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThingButton(context, attrs, defStyleAttr), IThingCommonButton {

    /**
     * Backing field that initAttrs writes to directly, so reading XML skips the restyle that the
     * public setter would trigger.
     */
    private var _buttonType = 0

    private var _buttonSize = 0

    @IThingCommonButton.ButtonType
    override var buttonType: Int
        get() = _buttonType
        set(value) {
            _buttonType = value
            setButtonStyle()
        }

    @IThingCommonButton.ButtonSize
    override var buttonSize: Int
        get() = _buttonSize
        set(value) {
            _buttonSize = value
            setButtonStyle()
            // Layout params are null until the view has a parent or is given params; in that case
            // the pre-draw pass applies the height instead.
            if (layoutParams != null) setButtonHeight()
        }

    /**
     * Pixel height computed by setButtonStyle; it stays 0 until the first style pass, which makes
     * setButtonHeight a no-op before then.
     */
    private var buttonHeight: Int = 0

    /**
     * Kept in a field so that doOnPreDraw can unregister this exact instance.
     */
    private val onPreDrawListener: ViewTreeObserver.OnPreDrawListener =
        ViewTreeObserver.OnPreDrawListener { doOnPreDraw() }

    init {
        // Without attributes both settings stay 0, which means TYPE_PRIMARY and SIZE_LARGE.
        if (attrs != null) initAttrs(attrs)
        this.isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        // Only horizontal padding is set, from theme dimen P4 converted from dp to px; the height
        // comes from buttonHeight instead.
        setPadding(
            ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4)),
            0,
            ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4)),
            0
        )

        typeface = Typeface.DEFAULT_BOLD

        this.isClickable = true
        //Subscribe to pre-draw event and set the button size
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    /**
     * Refresh lazily by [onPreDrawListener]
     */
    private fun doOnPreDraw(): Boolean {
        //Unsubscribe
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
        // Because the listener is removed first, this pass runs once; later changes go through the
        // buttonType and buttonSize setters.
        setButtonStyle()
        setButtonHeight()
        // Returning true lets the pending frame draw.
        return true
    }

    private fun initAttrs(attributeSet: AttributeSet) {
        context.obtainStyledAttributes(
            attributeSet,
            R.styleable.ThingCommonButton
        ).run {
            this@ThingCommonButton._buttonType =
                getInt(R.styleable.ThingCommonButton_thing_common_button_type, 0)
            this@ThingCommonButton._buttonSize =
                getInt(R.styleable.ThingCommonButton_thing_common_button_size, 0)
            // The TypedArray must be recycled only after both values are read.
            recycle()
        }
    }

    private fun setButtonStyle() {
        // Any size other than SIZE_SMALL, including unknown values, is styled as large.
        val isSmallSize = buttonSize == IThingCommonButton.SIZE_SMALL
        // Text size
        setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            ThingTheme.getDimen(if (isSmallSize) DimenType.T4 else DimenType.T6)
        )

        // Text color
        val textColor = ContextCompat.getColor(
            context, when (buttonType) {
                IThingCommonButton.TYPE_PRIMARY -> {
                    R.color.thing_theme_color_m1_n1
                }
                IThingCommonButton.TYPE_SECONDARY -> {
                    R.color.thing_theme_color_m1
                }
                IThingCommonButton.TYPE_PRIMARY_GUIDE -> {
                    R.color.thing_theme_color_m4_n1
                }
                IThingCommonButton.TYPE_SECONDARY_GUIDE -> {
                    R.color.thing_theme_color_m4
                }
                else -> {
                    // Unknown type values fall back to the primary text color.
                    R.color.thing_theme_color_m1_n1
                }
            }
        )
        // States are added in the order pressed, then disabled, then the empty default set;
        // Android's ColorStateList takes the first matching entry, so the default has to come
        // last.
        val textColorStateList = ColorStateListBuilder()
            .addState(
                textColor.asColorWithAlpha(0.85f),
                intArrayOf(android.R.attr.state_pressed)
            )
            .apply {
                // Disabled state
                if (buttonType == IThingCommonButton.TYPE_PRIMARY || buttonType == IThingCommonButton.TYPE_SECONDARY
                    || buttonType == IThingCommonButton.TYPE_SECONDARY_GUIDE) {
                    // TYPE_PRIMARY_GUIDE and unknown types get no disabled entry, so their
                    // disabled text keeps the full color.
                    addState(
                        textColor.asColorWithAlpha(0.2f),
                        intArrayOf(-android.R.attr.state_enabled)
                    )
                }
            }
            .addState(textColor, intArrayOf())
            .build()
        this.setTextColor(textColorStateList)

        // Min width
        minWidth = if (isSmallSize) {
            // Small buttons are at least 99dp wide and large ones at least 199dp; both are capped
            // at 343dp.
            ThingThemeUtil.dp2px(context, 99f)
        } else {
            ThingThemeUtil.dp2px(context, 199f)
        }

        // Max width
        maxWidth = ThingThemeUtil.dp2px(context, 343f)

        // Refresh button height
        val heightDimen = if (isSmallSize) ThingTheme.getDimen("T4.h") else ThingTheme.getDimen(
            "T6.h"
        )
        // Vertical space plus the theme line height. For example, a T6.h of 20 gives dp2px(44) for
        // a large button, and a T4.h of 16 gives dp2px(32) for a small one.
        buttonHeight = if (isSmallSize) {
            ThingThemeUtil.dp2px(context, 16 + heightDimen)
        } else {
            ThingThemeUtil.dp2px(context, 24 + heightDimen)
        }

        // Corner radius
        setCornerRadiusInPx(ThingTheme.getDimen(
            context,
            if (isSmallSize) R.dimen.thing_theme_dimen_c1_2 else R.dimen.thing_theme_dimen_c1_1
        ))

        // Border width
        val isBorderNeeded =
            buttonType == IThingCommonButton.TYPE_SECONDARY || buttonType == IThingCommonButton.TYPE_SECONDARY_GUIDE

        //Background / Border color
        val isResponseGuide = buttonType == IThingCommonButton.TYPE_PRIMARY_GUIDE || buttonType == IThingCommonButton.TYPE_SECONDARY_GUIDE
        // Guide types use color m4 and the other types use m1, for both fill and outline.
        val backgroundColor =
            ContextCompat.getColor(
                context,
                if (isResponseGuide) R.color.thing_theme_color_m4 else R.color.thing_theme_color_m1
            )

        val backgroundColorStateList = ColorStateListBuilder()
            .addState(
                backgroundColor.asColorWithAlpha(0.85f),
                intArrayOf(android.R.attr.state_pressed)
            )
            .addState(
                backgroundColor.asColorWithAlpha(0.2f),
                intArrayOf(-android.R.attr.state_enabled)
            )
            .addState(backgroundColor, intArrayOf())
            .build()
        // Secondary types draw a 1dp outline over a transparent fill. Primary types fill instead,
        // and setting the border width to 0 clears any outline left by an earlier secondary type.
        if (isBorderNeeded) {
            setBorderWidthInPx(resources.getDimension(R.dimen.thing_dp_1))
            setBorderColor(backgroundColorStateList)
            setFillColor(Color.TRANSPARENT)
        } else {
            setBorderWidthInPx(0f)
            setFillColor(backgroundColorStateList)
        }
    }

    private fun setButtonHeight() {
        // Skips the update until a style pass has produced a positive height.
        if (buttonHeight > 0) {
            // Throws if the view has no layout params; callers ensure they exist (pre-draw
            // callback or a size change on a view with layout params).
            val layoutParams = this.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = buttonHeight
            // Reassigning layoutParams makes the view request a new layout; changing the height
            // field alone would not.
            this.layoutParams = layoutParams
        }
    }

}
