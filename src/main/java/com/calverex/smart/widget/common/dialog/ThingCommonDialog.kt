/*
 * Builds and shows a themed modal dialog around a platform Dialog. Builder collects text, buttons,
 * listeners and layout flags, and create() hands them to a private constructor that copies every
 * value and builds the platform Dialog at once. The content view comes from a provider chosen by
 * dialogType and given this dialog. It is wrapped in a rounded CardView, sized and placed either
 * centered or near the bottom edge. When the context is a LifecycleOwner, the dialog observes it
 * and dismisses itself on destroy.
 */
package com.calverex.smart.widget.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.basic.wrapper.lifecycle.ThingWrapperLifecycle
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * The public constructor builds nothing, so show() creates the platform Dialog on its first call
 * from the property values at that time. After the Builder path, the Dialog already exists, so
 * later changes to layout, cancel or listener properties do not reach it.
 */
class ThingCommonDialog(private val context: Context) : IThingCommonDialog, LifecycleObserver {

    override var dialogType = 0

    override var title: CharSequence? = null

    override var message: CharSequence? = null

    override var messageGravity: Int = Gravity.CENTER_HORIZONTAL

    override var customView: View? = null

    override var doubleButtonsOrientation: Int = LinearLayout.HORIZONTAL

    override var positiveButton: CharSequence? = null

    override var onPositiveButtonClickListener: IThingCommonDialog.OnClickListener? = null

    override var negativeButton: CharSequence? = null

    override var onNegativeButtonClickListener: IThingCommonDialog.OnClickListener? = null

    override var neutralButton: CharSequence? = null

    override var onNeutralButtonClickListener: IThingCommonDialog.OnClickListener? = null

    override var onButtonClickListener: IThingCommonDialog.OnClickListener? = null

    override var onShowListener: IThingCommonDialog.OnShowListener? = null

    override var onDismissListener: IThingCommonDialog.OnDismissListener? = null

    override var dismissOnAction = true

    override var dismissOnTouchOutside = false

    override var fromBottom = false

    override var cancelable = true

    override var showCloseButton = true

    /**
     * Height in pixels for the dialog's content frame; -1 leaves the frame's height as it is, and
     * any value above -1, including 0, is applied.
     */
    override var maxHeight = -1

    /**
     * Null until built by the Builder constructor or the first show(); dismiss() keeps it, so a
     * later show() reuses the same Dialog.
     */
    private var realDialog: Dialog? = null

    /**
     * Fields are copied before createRealDialog() because that method reads them all.
     */
    private constructor(builder: Builder) : this(builder.context) {
        dialogType = builder.dialogType
        title = builder.title
        message = builder.message
        messageGravity = builder.messageGravity
        customView = builder.customView
        doubleButtonsOrientation = builder.doubleButtonsOrientation
        positiveButton = builder.positiveButton
        onPositiveButtonClickListener = builder.onPositiveButtonClickListener
        negativeButton = builder.negativeButton
        onNegativeButtonClickListener = builder.onNegativeButtonClickListener
        neutralButton = builder.neutralButton
        onNeutralButtonClickListener = builder.onNeutralButtonClickListener
        onButtonClickListener = builder.onButtonClickListener
        onShowListener = builder.onShowListener
        onDismissListener = builder.onDismissListener
        dismissOnAction = builder.dismissOnAction
        fromBottom = builder.fromBottom
        dismissOnTouchOutside = builder.dismissOnTouchOutside
        cancelable = builder.cancelable
        showCloseButton = builder.showCloseButton
        maxHeight = builder.maxHeight
        realDialog = createRealDialog()

        // Without a LifecycleOwner context, nothing dismisses the dialog automatically when its
        // screen goes away.
        if (context is LifecycleOwner) {
            ThingWrapperLifecycle(context.lifecycle).addObserver(this)
        }
    }

    override fun show() {
        if (realDialog == null) {
            realDialog = createRealDialog()
        }
        // Any exception from showing, such as the window being unable to attach, is swallowed, and
        // the caller gets no signal.
        runCatching {
            realDialog?.show()
        }
    }

    private fun createRealDialog(): Dialog {
        val realDialog = Dialog(context)

        // Elevation is zeroed through both the CardView property and ViewCompat, so only the
        // window dim sets the dialog apart. The corner radius is theme dimen C2 converted from dp.
        val container = CardView(context).apply {
            cardElevation = 0f
            ViewCompat.setElevation(this, 0f)
            radius = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.C2)).toFloat()
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4))
            addView(getContentView(dialogType))
        }

        // setContentView puts the card inside the window's content FrameLayout, and the layout
        // params cast just below relies on that.
        realDialog.setContentView(container)

        val params = container.layoutParams as FrameLayout.LayoutParams
        // Width is 351dp in bottom mode or 311dp otherwise, capped so each side keeps minMargin.
        // Example at density 2: 311dp is 622px; on a 600px-wide screen with a 40px margin,
        // maxWidth is 520, so the card is 520px wide.
        val containerWidth = ThingThemeUtil.dp2px(context, if (fromBottom) 351f else 311f)
        val minMargin = ThingThemeUtil.dp2px(
            context,
            ThingTheme.getDimen(if (fromBottom) DimenType.P3 else DimenType.P8)
        )
        val maxWidth = context.resources.displayMetrics.widthPixels - minMargin * 2
        params.width = containerWidth.coerceAtMost(maxWidth)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.bottomMargin =
            if (fromBottom) ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P3)) else 0
        params.gravity = (if (fromBottom) Gravity.BOTTOM else Gravity.CENTER_VERTICAL) or Gravity.CENTER_HORIZONTAL
        container.layoutParams = params

        // Android's Dialog turns cancelable back on when setCanceledOnTouchOutside(true) is
        // called. The else branch passes false, so a non-cancelable dialog stays non-cancelable.
        realDialog.setCancelable(cancelable)
        if (cancelable) {
            realDialog.setCanceledOnTouchOutside(dismissOnTouchOutside)
        } else {
            realDialog.setCanceledOnTouchOutside(false)
        }

        // The fixed height goes on the parent frame, not on the card, which keeps WRAP_CONTENT and
        // its gravity inside that frame.
        if (maxHeight > -1 && container.parent is ViewGroup) {
            val parent = container.parent as ViewGroup
            val parentParams = parent.layoutParams
            parentParams.height = maxHeight
            parent.layoutParams = parentParams
            // Taps on the empty part of the enlarged frame land inside the window, so the click
            // listener cancels for them. Making the card clickable stops taps on the card from
            // reaching that listener.
            if (cancelable && dismissOnTouchOutside) {
                container.isClickable = true
                parent.setOnClickListener { realDialog.cancel() }
            }
        }

        // Both listeners receive this wrapper rather than the platform Dialog.
        realDialog.setOnShowListener {
            onShowListener?.onShow(this)
        }
        realDialog.setOnDismissListener {
            onDismissListener?.onDismiss(this)
        }

        // Bottom mode also sets the slide animation style, while centered mode keeps the default
        // window animation.
        realDialog.window?.apply {
            val layoutParams = attributes.apply {
                if (fromBottom) {
                    gravity = Gravity.BOTTOM
                    windowAnimations = R.style.ThingCommonDialogBottomAnimation
                } else {
                    gravity = Gravity.CENTER
                }
                // The dim comes from the alpha channel of theme colour n8. For example, alpha 128
                // gives 128/255 ≈ 0.50.
                dimAmount = (ColorUtil.alpha(ThingTheme.B1().n8) / 255f)
            }
            // Reassigning attributes is what makes the window apply the changed copy.
            attributes = layoutParams
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return realDialog
    }

    private fun getContentView(dialogType: Int): View {
        // Only type 1 selects the guide layout; 0, the default, and every other value use the
        // primary layout.
        val provider: BaseContentViewProvider = when (dialogType) {
            1 -> ContentViewGuideProvider(this)
            else -> ContentViewPrimaryProvider(this)
        }
        return provider.getContentView(context)
    }

    /**
     * Does nothing if no platform Dialog has been built yet.
     */
    override fun dismiss() {
        realDialog?.dismiss()
    }

    /**
     * Gives callers the platform Dialog for direct tweaks, or null if it has not been built yet.
     */
    override fun getRealDialog(): Dialog? {
        return realDialog
    }

    /**
     * Dismisses on owner destroy so the dialog window is not left attached to a destroyed screen.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onLifecycleDestroy() {
        if (realDialog?.isShowing == true) {
            dismiss()
        }
    }

    /**
     * Defaults match the dialog's own, and each setter returns the builder for chaining. Values
     * are read only when create() runs.
     */
    class Builder(val context: Context) {

        internal var dialogType: Int = 0

        internal var title: CharSequence? = null

        internal var message: CharSequence? = null

        internal var messageGravity: Int = Gravity.CENTER_HORIZONTAL

        internal var customView: View? = null

        internal var doubleButtonsOrientation: Int = LinearLayout.HORIZONTAL

        internal var positiveButton: CharSequence? = null

        internal var onPositiveButtonClickListener: IThingCommonDialog.OnClickListener? = null

        internal var negativeButton: CharSequence? = null

        internal var onNegativeButtonClickListener: IThingCommonDialog.OnClickListener? = null

        internal var neutralButton: CharSequence? = null

        internal var onNeutralButtonClickListener: IThingCommonDialog.OnClickListener? = null

        internal var onButtonClickListener: IThingCommonDialog.OnClickListener? = null

        internal var onShowListener: IThingCommonDialog.OnShowListener? = null

        internal var onDismissListener: IThingCommonDialog.OnDismissListener? = null

        internal var dismissOnAction = true

        internal var dismissOnTouchOutside = false

        internal var fromBottom = false

        internal var cancelable = true

        internal var showCloseButton = true

        internal var maxHeight = -1

        fun setDialogType(dialogType: Int): Builder {
            this.dialogType = dialogType
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            this.message = message
            return this
        }

        fun setMessageGravity(gravity: Int): Builder {
            this.messageGravity = gravity
            return this
        }

        fun setCustomView(view: View?): Builder {
            this.customView = view
            return this
        }

        fun setDoubleButtonsOrientation(orientation: Int): Builder {
            this.doubleButtonsOrientation = orientation
            return this
        }

        @JvmOverloads
        fun setPositiveButton(text: CharSequence?, listener: IThingCommonDialog.OnClickListener? = null): Builder {
            this.positiveButton = text
            this.onPositiveButtonClickListener = listener
            return this
        }

        @JvmOverloads
        fun setNegativeButton(text: CharSequence?, listener: IThingCommonDialog.OnClickListener? = null): Builder {
            this.negativeButton = text
            this.onNegativeButtonClickListener = listener
            return this
        }

        @JvmOverloads
        fun setNeutralButton(text: CharSequence?, listener: IThingCommonDialog.OnClickListener? = null): Builder {
            this.neutralButton = text
            this.onNeutralButtonClickListener = listener
            return this
        }

        fun setOnButtonClickListener(listener: IThingCommonDialog.OnClickListener?): Builder {
            this.onButtonClickListener = listener
            return this
        }

        fun setOnShowListener(listener: IThingCommonDialog.OnShowListener?): Builder {
            this.onShowListener = listener
            return this
        }

        fun setOnDismissListener(listener: IThingCommonDialog.OnDismissListener?): Builder {
            this.onDismissListener = listener
            return this
        }

        /**
         * Stored for the dialog's content providers; this class itself never reads
         * dismissOnAction.
         */
        fun setDismissOnAction(dismissOnAction: Boolean): Builder {
            this.dismissOnAction = dismissOnAction
            return this
        }

        fun setFromBottom(fromBottom: Boolean): Builder {
            this.fromBottom = fromBottom
            return this
        }

        /**
         * Has effect only while cancelable is true; see createRealDialog.
         */
        fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder {
            this.dismissOnTouchOutside = dismissOnTouchOutside
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setShowCloseButton(show: Boolean): Builder {
            this.showCloseButton = show
            return this
        }

        /**
         * In pixels, applied to the content frame rather than the card.
         */
        fun setMaxHeight(maxHeight: Int): Builder {
            this.maxHeight = maxHeight
            return this
        }

        /**
         * Each call creates a new dialog and platform Dialog, so one builder can produce several
         * independent dialogs.
         */
        fun create(): ThingCommonDialog {
            return ThingCommonDialog(this)
        }

        /**
         * The created instance is not returned, so the caller can reach it only through the
         * listeners, which receive it.
         */
        fun show() {
            create().show()
        }
    }
}
