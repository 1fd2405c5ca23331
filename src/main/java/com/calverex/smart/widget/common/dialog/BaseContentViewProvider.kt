/*
 * Builds the body view of an IThingCommonDialog. It inflates a shared content layout, then shows
 * or hides the close button, title, message and custom view depending on what the dialog supplies.
 * Last, it inflates a buttons layout chosen by the subclass and appends it. Subclasses decide
 * whether the close button and divider appear, which buttons layout is used and, optionally, the
 * button height; everything else is read from the dialog. Each button click first calls that
 * button's own listener, then the shared listener with index 0, 1 or 2, then dismisses the dialog
 * if dismissOnAction is set.
 */
package com.calverex.smart.widget.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

abstract class BaseContentViewProvider(val dialog: IThingCommonDialog) :
    IContentViewProvider {
    /**
     * These flags are computed once, at construction, from the dialog's labels. Subclasses use
     * them to pick a buttons layout, and getContentView uses them for button visibility.
     */
    internal val hasNegativeButton = !dialog.negativeButton.isNullOrEmpty()
    internal val hasNeutralButton = !dialog.neutralButton.isNullOrEmpty()

    abstract val showCloseButton: Boolean
    abstract val showDivider: Boolean

    // -1 keeps the button height defined by the buttons layout
    open fun customButtonHeightPixels(context: Context): Int {
        return -1
    }

    /**
     * The layout may omit any of positiveButton, negativeButton or neutralButton; a missing button
     * is found as null and is skipped.
     */
    abstract fun getButtonsLayoutId(): Int

    override fun getContentView(context: Context): View {
        // The view is inflated without a parent, so the caller attaches it. The cast requires the
        // layout's root to be a LinearLayout, because the buttons row is appended to it as the
        // last child.
        val contentView =
            View.inflate(
                context,
                R.layout.thing_common_dialog_content_layout,
                null
            ) as LinearLayout
        val closeButton = contentView.findViewById<ThingImageView>(R.id.closeButton)
        val titleView = contentView.findViewById<ThingTextView>(R.id.titleView)
        val messageView = contentView.findViewById<ThingTextView>(R.id.messageView)
        val messageScrollView = contentView.findViewById<ScrollView>(R.id.messageScrollView)
        val customViewContainer = contentView.findViewById<FrameLayout>(R.id.customViewContainer)

        val hasTitle = dialog.title.isNullOrEmpty().not()
        val hasMessage = dialog.message.isNullOrEmpty().not()
        val hasCustomView = dialog.customView != null

        if (showCloseButton) {
            closeButton.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.GONE
        }
        // The listener is set even when the button is hidden. It dismisses the dialog whether or
        // not dismissOnAction is set.
        closeButton.setOnClickListener{
            dialog.dismiss()
        }

        // This top margin goes to the title, or to the message when there is no title: P3 spacing
        // beside a visible close button, P8 otherwise.
        val topMarginPx = ThingThemeUtil.dp2px(
            context,
            ThingTheme.getDimen(if (showCloseButton) DimenType.P3 else DimenType.P8)
        )
        if (hasTitle) {
            titleView.visibility = View.VISIBLE
            titleView.text = dialog.title
            (titleView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = topMarginPx
                // The title gets a P4 bottom margin above a custom view, or P6 when it stands
                // alone. When a message follows and there is no custom view, the layout's own
                // margin is kept.
                if (hasCustomView) {
                    bottomMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4))
                } else if (!hasMessage) {
                    bottomMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P6))
                }

                // Reassigning layoutParams requests a new layout so the changed margins take
                // effect.
                titleView.layoutParams = this
            }
        } else {
            titleView.visibility = View.GONE
        }

        customViewContainer.removeAllViews()
        if (hasCustomView) {
            // addView throws if the custom view already has a parent, for example when
            // getContentView runs twice for the same dialog.
            customViewContainer.addView(dialog.customView)
        }

        messageView.gravity = dialog.messageGravity
        if (hasMessage) {
            messageScrollView.visibility = View.VISIBLE
            messageView.text = dialog.message
            // With a custom view, the message sits P2 below it. With no title, the message takes
            // the title's top margin. With a title and no custom view, the layout's margin stays.
            if (hasCustomView) {
                (messageScrollView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P2))
                    messageScrollView.layoutParams = this
                }
            } else if (!hasTitle) {
                (messageScrollView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = topMarginPx
                    messageScrollView.layoutParams = this
                }
            }
        } else {
            messageScrollView.visibility = View.GONE
        }

        val buttonsDivider = contentView.findViewById<View>(R.id.buttonsDivider)
        if (showDivider) {
            buttonsDivider.visibility = View.VISIBLE
        } else {
            buttonsDivider.visibility = View.GONE
        }

        val buttonWrapperLayoutId = getButtonsLayoutId()
        // The row is inflated against contentView only to get matching LayoutParams; it is not
        // attached until every button is configured.
        val buttonsView = LayoutInflater.from(context)
            .inflate(buttonWrapperLayoutId, contentView, false)

        val positiveButton = buttonsView.findViewById<ThingButton>(R.id.positiveButton)
        // The positive button's visibility is never changed here, so it shows whenever the layout
        // contains it.
        positiveButton?.text = dialog.positiveButton
        positiveButton?.setOnClickListener {
            // Index 0 means positive, 1 negative and 2 neutral. The specific listener runs before
            // the shared one, and dismissal comes last.
            dialog.onPositiveButtonClickListener?.onClick(dialog, 0)
            dialog.onButtonClickListener?.onClick(dialog, 0)
            dismissOnAction()
        }

        val negativeButton = buttonsView.findViewById<ThingButton>(R.id.negativeButton)
        negativeButton?.text = dialog.negativeButton
        negativeButton?.setOnClickListener {
            dialog.onNegativeButtonClickListener?.onClick(dialog, 1)
            dialog.onButtonClickListener?.onClick(dialog, 1)
            dismissOnAction()
        }
        negativeButton?.visibility = if (hasNegativeButton) View.VISIBLE else View.GONE

        val neutralButton = buttonsView.findViewById<ThingButton>(R.id.neutralButton)
        neutralButton?.text = dialog.neutralButton
        neutralButton?.setOnClickListener {
            dialog.onNeutralButtonClickListener?.onClick(dialog, 2)
            dialog.onButtonClickListener?.onClick(dialog, 2)
            dismissOnAction()
        }
        neutralButton?.visibility = if (hasNeutralButton) View.VISIBLE else View.GONE

        val customButtonHeight = customButtonHeightPixels(context)
        // For example, the primary provider returns T6.h plus 32 dp converted to pixels, which is
        // applied to every button present.
        if (customButtonHeight != -1) {
            positiveButton?.apply {
                val layoutParams = layoutParams as ViewGroup.LayoutParams
                layoutParams.height = customButtonHeight
                this.layoutParams = layoutParams
            }
            negativeButton?.apply {
                val layoutParams = layoutParams as ViewGroup.LayoutParams
                layoutParams.height = customButtonHeight
                this.layoutParams = layoutParams
            }
            neutralButton?.apply {
                val layoutParams = layoutParams as ViewGroup.LayoutParams
                layoutParams.height = customButtonHeight
                this.layoutParams = layoutParams
            }
        }

        contentView.addView(buttonsView)

        return contentView
    }

    /**
     * Only button clicks pass through here; the close button always dismisses.
     */
    private fun dismissOnAction() {
        if (dialog.dismissOnAction) {
            dialog.dismiss()
        }
    }
}
