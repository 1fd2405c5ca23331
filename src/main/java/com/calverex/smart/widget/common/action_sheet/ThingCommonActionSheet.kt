/*
 * Builds and shows a bottom-anchored list dialog with an optional title, a list of options and a
 * cancel button. The Builder collects settings, and the secondary constructor copies them onto the
 * sheet's properties. show() builds the Dialog once through createDialog, which reads those
 * properties only at that moment. Choosing a default option calls onSelectListener and then
 * dismisses the dialog. The cancel button, a tap outside the content and the back key all go
 * through Dialog.cancel, so onCancelListener fires for each of them but not after a selection.
 */
package com.calverex.smart.widget.common.action_sheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.dp2px
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet

/**
 * 通用底部列表弹窗
 */
class ThingCommonActionSheet(val context: Context) : IThingCommonActionSheet {

    override var title: CharSequence? = null
    override var titleView: View? = null
    override var options: List<CharSequence> = emptyList()
    override var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    override var cancelButtonText: CharSequence? = null
    override var onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
    override var onCancelListener: IThingCommonActionSheet.OnCancelListener? = null

    /**
     * Stays null until the first show() and is reused after that, so property changes made after
     * the first show are never applied.
     */
    private var dialog: Dialog? = null

    override fun show() {
        if (dialog == null) {
            dialog = createDialog()
        }
        dialog?.show()
    }

    private fun createDialog(): Dialog {
        val dialog = Dialog(context)
        val contentView = View.inflate(context, R.layout.thing_common_actionsheet_content_layout, null)
        dialog.setContentView(contentView)

        // Height for the title row and the cancel button: 32 dp plus the theme's T6.h dimension,
        // converted to pixels. For example, a theme value of 16 gives 48 dp.
        val itemSize = context.dp2px(32 + ThingTheme.getDimen("T6.h"))

        // 标题
        val titleViewComponent = contentView.findViewById<ThingTextView>(R.id.titleView)
        // A custom titleView takes precedence over title. The built-in text view is hidden and the
        // custom view is inserted at index 0 of contentLayout, above the list, keeping its own
        // height rather than itemSize.
        titleView?.let {
            titleViewComponent.visibility = View.GONE
            val contentLayout = contentView.findViewById<LinearLayout>(R.id.contentLayout)

            // Gives the view full-width, wrap-content params when it has none, so it fits the
            // vertical LinearLayout.
            if (it.layoutParams == null) {
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            contentLayout.addView(it, 0)
        } ?: let {
            // A null or empty title hides the built-in row.
            if (title.isNullOrEmpty()) {
                titleViewComponent.visibility = View.GONE
            } else {
                titleViewComponent.visibility = View.VISIBLE
                titleViewComponent.text = title
            }

            // The height is set even when the row is GONE, which takes no space anyway.
            titleViewComponent.layoutParams = titleViewComponent.layoutParams.apply {
                height = itemSize
            }
        }


        // 列表
        val optionsView = contentView.findViewById<RecyclerView>(R.id.optionsView)
        optionsView.layoutManager = LinearLayoutManager(context)
        optionsView.addItemDecoration(OptionDivider(context))
        // A custom adapter replaces the options list entirely. Neither onSelectListener nor the
        // automatic dismiss is wired for it.
        if (customOptionsAdapter != null) {
            optionsView.adapter = customOptionsAdapter
        } else {
            val optionsAdapter = OptionsAdapter(context, options)
            // The clicked position indexes options. The listener receives the sheet, the index and
            // the text, and the dialog is then dismissed rather than cancelled, so
            // onCancelListener is not called.
            optionsAdapter.onItemClickListener = {
                onSelectListener?.onSelect(this, it, options[it])
                dialog.dismiss()
            }
            optionsView.adapter = optionsAdapter
        }

        // 取消按钮
        val cancelButton = contentView.findViewById<ThingButton>(R.id.cancelButton)
        // A null or empty text leaves the button's text from the layout unchanged.
        if (!cancelButtonText.isNullOrEmpty()) {
            cancelButton.text = cancelButtonText
        }
        // Routes through cancel() so that the dialog's cancel listener, and with it
        // onCancelListener, fires.
        cancelButton.setOnClickListener { cancel() }
        cancelButton.layoutParams = cancelButton.layoutParams.apply {
            height = itemSize
        }

        // 底部弹窗内容的宽高、底部边距和位置
        val contentViewLayoutParams = contentView.layoutParams as FrameLayout.LayoutParams
        // The width is min(351 dp, screen width − 2 × P3 margin). For example, a 1080 px screen at
        // density 3 with a 16 dp margin gives min(1053, 1080 − 96) = 984 px.
        val maxWidth = context.dp2px(351f)
        val margins = context.dp2px(ThingTheme.getDimen(DimenType.P3))
        contentViewLayoutParams.width =
            maxWidth.coerceAtMost(context.resources.displayMetrics.widthPixels - 2 * margins)
        contentViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Uses the same P3 dimension as the side margins, so the gap below the content matches the
        // gaps at the sides.
        contentViewLayoutParams.bottomMargin = context.dp2px(ThingTheme.getDimen(DimenType.P3))
        contentViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

        contentView.layoutParams = contentViewLayoutParams

        // 点击布局外部区域关闭
        (contentView.parent as? ViewGroup)?.let {
            // The parent is the container that setContentView placed contentView in. Its height is
            // set to two thirds of the screen height, for example 1600 px on a 2400 px screen.
            val layoutParams = it.layoutParams
            // 设置最大高度
            layoutParams.height = context.resources.displayMetrics.heightPixels * 2 / 3
            it.layoutParams = layoutParams

            // Clicks that reach this container cancel the sheet, which closes it when the user
            // taps outside the content.
            it.setOnClickListener {
                cancel()
            }
        }

        // 点击取消回调
        dialog.setOnCancelListener {
            // Fires for the cancel button, outside taps, the back key and cancel(), but not for
            // the dismiss that follows a selection.
            onCancelListener?.onCancel(this)
        }


        // 弹窗window设置
        dialog.window?.let {
            // Window attributes: full width, bottom gravity, the sheet's animation style, and a
            // dim amount taken from the alpha of theme colour n8. For example, an alpha of 128
            // gives about 0.5.
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.windowAnimations =
                R.style.ThingCommonActionSheetAnimation
            layoutParams.dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f
            it.attributes = layoutParams

            // A transparent background and zero decor padding leave the content's own margins as
            // the only spacing.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0, 0, 0, 0)
        }

        return dialog
    }


    /**
     * Does nothing before the first show(), because dialog is still null.
     */
    override fun cancel() {
        dialog?.cancel()
    }


    /**
     * Collects settings through chained setters. Each create() produces a new sheet that holds
     * copies of these references.
     */
    class Builder(val context: Context) {
        internal var title: CharSequence? = null
        internal var titleView: View? = null
        internal var options: List<CharSequence> = emptyList()
        internal var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        internal var cancelButtonText: CharSequence? = null
        internal var onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
        internal var onCancelListener: IThingCommonActionSheet.OnCancelListener? = null

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setTitleView(view: View?): Builder {
            this.titleView = view
            return this
        }

        fun setTitle(@StringRes titleResId: Int): Builder {
            this.title = context.getText(titleResId)
            return this
        }

        /**
         * Always overwrites the select listener as well, so passing null clears a listener set
         * earlier.
         */
        fun setOptions(
            options: List<CharSequence>,
            onSelectListener: IThingCommonActionSheet.OnSelectListener? =null
        ): Builder {
            this.options = options
            this.onSelectListener = onSelectListener
            return this
        }
        /**
         * Clears any previously set select listener.
         */
        fun setOptions(options: List<CharSequence>):Builder{
            return setOptions(options,null)
        }

        fun setCustomOptionsAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?): Builder {
            this.customOptionsAdapter = adapter
            return this
        }

        fun setCancelButton(text: CharSequence?): Builder {
            this.cancelButtonText = text
            return this
        }


        /**
         * Sets the text and the cancel listener together.
         */
        fun setCancelButton(
            text: CharSequence?,
            onCancelListener: IThingCommonActionSheet.OnCancelListener
        ): Builder {
            this.cancelButtonText = text
            this.onCancelListener = onCancelListener
            return this
        }

        /**
         * Called with no argument, this removes the cancel listener.
         */
        fun setOnCancelListener(onCancelListener: IThingCommonActionSheet.OnCancelListener?=null): Builder {
            this.onCancelListener = onCancelListener
            return this
        }

        fun create(): ThingCommonActionSheet {
            return ThingCommonActionSheet(this)
        }

        /**
         * Creates and shows a new sheet on each call. No reference to it is returned, so it cannot
         * be cancelled programmatically afterwards.
         */
        fun show() {
            create().show()
        }
    }

    /**
     * Copies the builder's fields. The properties stay writable and take effect only if they are
     * changed before the first show().
     */
    constructor(builder: Builder) : this(builder.context) {
        title = builder.title
        titleView = builder.titleView
        options = builder.options
        customOptionsAdapter = builder.customOptionsAdapter
        cancelButtonText = builder.cancelButtonText
        onSelectListener = builder.onSelectListener
        onCancelListener = builder.onCancelListener
    }
}
