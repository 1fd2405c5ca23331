package com.calverex.smart.widget.common.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.calverex.smart.widget.ThingSimpleDraweeView

/**
 * A button wrapper for [ThingCommonCell] to customize its functional button.
 */
class CellFunctionButtonWrapper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created once and reused; it is attached only while no custom view is shown.
     */
    private val thingSimpleDraweeView = ThingSimpleDraweeView(context)

    /**
     * The custom view placed in [CellFunctionButtonWrapper].
     */
    var customButtonView: View? = null

    /**
     * Update the drawable of this wrapper.
     * If a custom view is needed, pass the view to [setCustomButtonView] instead.
     */
    fun setImageURI(uri: String?) {
        ensureImageView()
        thingSimpleDraweeView.setImageURI(uri)
    }

    /**
     * Update the drawable of this wrapper.
     * If a custom view is needed, pass the view to [setCustomButtonView] instead.
     */
    fun setImageResource(@DrawableRes resId: Int) {
        ensureImageView()
        thingSimpleDraweeView.setActualImageResource(resId)
    }

    /**
     * Update the drawable of this wrapper.
     * If a custom view is needed, pass the view to [setCustomButtonView] instead.
     */
    fun setImageDrawable(drawable: Drawable?) {
        ensureImageView()
        thingSimpleDraweeView.setImageDrawable(drawable)
    }

    /**
     * Make sure only one exhibit view - [thingSimpleDraweeView] here - in [CellFunctionButtonWrapper].
     */
    private fun ensureImageView() {
        // A custom view occupies slot 0; it is removed and forgotten so getImageDrawable returns
        // the image again.
        if (childCount > 0 && getChildAt(0) != thingSimpleDraweeView) {
            removeAllViews()
            customButtonView = null
        }
        if (childCount == 0) {
            // -1, -1 are MATCH_PARENT width and height.
            addView(thingSimpleDraweeView, -1, -1)
        }
    }

    /**
     * Get the drawable of this wrapper.
     * It will always return null if using custom view instead.
     */
    fun getImageDrawable(): Drawable? {
        // The image view keeps its last drawable while detached, so the custom view check decides
        // what is reported.
        return if (customButtonView != null) null else thingSimpleDraweeView.getDrawable()
    }

    /**
     * Use a custom view as function button in ThingCommonCell.
     * @param buttonView The view to act as the button view; if null, no view is added.
     * @param layoutParams If null, [LayoutParams] - MATCH_PARENT, MATCH_PARENT - will be used.
     */
    fun setCustomButtonView(buttonView: View?, layoutParams: LayoutParams?) {
        // The wrapper holds at most one child, whether image or custom view.
        if (childCount > 0) {
            removeAllViews()
        }
        // Passing null clears the wrapper and leaves it empty until an image setter adds the image
        // view back.
        customButtonView = buttonView
        // Defaults to MATCH_PARENT in both directions when none are given.
        val params = layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (buttonView != null) {
            addView(buttonView, params)
        }
    }

}
