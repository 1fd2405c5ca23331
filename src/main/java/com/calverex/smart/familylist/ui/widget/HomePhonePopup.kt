/*
 * Shows a content view as an overlay inside the activity's own content frame, not a separate
 * window. show wraps it in one lazily built full-size root and attaches that root; dismiss
 * detaches it and notifies the listener from the last show.
 */
package com.calverex.smart.familylist.ui.widget

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class HomePhonePopup(private val activity: Activity) : HomeFamilyPopup {

    /**
     * The same root is reused by every show call, and a tap that no child consumes closes the
     * popup.
     */
    private val rootView: FrameLayout by lazy {
        FrameLayout(activity).apply {
            setBackgroundColor(Color.parseColor("#80000000"))
            setOnClickListener {
                dismiss()
            }
        }
    }

    private var dismissListener: OnPopDismissListener? = null

    override fun show(contentView: View, anchor: View?, listener: OnPopDismissListener?) {
        // The listener is kept until this popup is dismissed, and dismiss first removes any earlier
        // instance so the root view is never attached twice.
        dismiss()
        dismissListener = listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.elevation = 10f
        }

        // From Q on, the first child's top margin is raised to the cutout's top safe inset if
        // larger, e.g. margin 8 and inset 24 gives 24. This requires contentView to be a
        // ViewGroup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val child = (contentView as ViewGroup).getChildAt(0)
            val oldTopMargin = (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            val cutout = activity.windowManager.defaultDisplay.cutout
            val top = cutout?.safeInsetTop ?: 0
            if (top > oldTopMargin) {
                (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
            }
        }

        // Drops the view from an earlier show, so only the new one is shown.
        rootView.removeAllViews()
        rootView.addView(contentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        content.addView(rootView)
    }

    override fun dismiss() {
        val parent = rootView.parent
        // Only an attached root is removed and reported, so a second dismiss notifies nobody.
        if (parent != null) {
            (parent as ViewGroup).removeView(rootView)
            dismissListener?.onDismiss()
        }
    }
}
