/*
 * Wraps an Android Dialog holding the common time picker with cancel and done buttons. Options
 * arrive through the setters or the Builder, and the real Dialog is built on the first show() and
 * then reused. Button texts, position and outside-touch behaviour are therefore read only at that
 * moment, while the click, show and dismiss listeners are looked up from the fields each time they
 * fire. Done passes the picker's live bean to the positive listener. Cancel resets the picker to
 * the current time and passes a newly constructed bean.
 */
package com.calverex.smart.widget.common.timepicker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.Density
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

/**
 * The primary constructor only stores the context; every option keeps its default (pop up from the
 * bottom, no dismiss on outside touch) until a setter changes it.
 */
class ThingCommonTimePickerDialog(private val context: Context) :
    IThingCommonTimePickerDialog {
    private var positiveButton: CharSequence? = null
    private var onPositiveClickListener: OnTimePickerClickListener? = null
    private var cancelButton: CharSequence? = null
    private var oncancelButtonClickListener: OnTimePickerClickListener? = null
    private var onShowListener: OnShowListener? = null
    private var onDismissListener: OnDismissListener? = null
    private var fromBottom: Boolean = true
    private var dismissOnTouchOutside: Boolean = false
    /**
     * Null until the first show(), then kept and reused for the rest of this wrapper's life.
     */
    private var realDialog: Dialog? = null
    private var thingTvCancel: ThingTextView? = null
    private var thingTvDone: ThingTextView? = null
    private var thingTimePicker: ThingCommonTimePicker? = null

    /**
     * Copies every Builder value through the public setters, so the instance starts as if each
     * setter had been called.
     */
    private constructor(builder: Builder) : this(builder.context) {
        setPositiveButton(builder.positiveButton)
        setOnPositiveClickListener(builder.onPositiveButtonClickListener)
        setCancelButton(builder.cancelButton)
        setOncancelButtonClickListener(builder.oncancelButtonClickListener)
        setOnShowListener(builder.onShowListener)
        setOnDismissListener(builder.onDismissListener)
        setFromBottom(builder.fromBottom)
        setDismissOnTouchOutside(builder.dismissOnTouchOutside)
    }

    /**
     * 获取正按钮显示的文本内容
     * @return
     */
    override fun getPositiveButton(): CharSequence? {
        return positiveButton
    }

    /**
     * 设置正按钮显示的文本
     * @param positiveButton
     */
    override fun setPositiveButton(positiveButton: CharSequence?) {
        this.positiveButton = positiveButton
    }

    /**
     * 获取正按钮的点击事件
     * @return 正按钮的点击事件
     */
    override fun getOnPositiveClickListener(): OnTimePickerClickListener? {
        return onPositiveClickListener
    }

    /**
     * 设置正按钮的点击事件
     * @param onPositiveClickListener 正按钮的点击事件
     */
    override fun setOnPositiveClickListener(onPositiveClickListener: OnTimePickerClickListener?) {
        this.onPositiveClickListener = onPositiveClickListener
    }

    /**
     * 获取负按钮显示的文本内容
     * @return
     */
    override fun getCancelButton(): CharSequence? {
        return cancelButton
    }

    /**
     * 设置负按钮显示的文本
     * @param cancelButton
     */
    override fun setCancelButton(cancelButton: CharSequence?) {
        this.cancelButton = cancelButton
    }

    /**
     * 获取负按钮的点击事件
     * @return 负按钮的点击事件
     */
    override fun getOncancelButtonClickListener(): OnTimePickerClickListener? {
        return oncancelButtonClickListener
    }

    /**
     * 设置负按钮的点击事件
     * @param oncancelButtonClickListener 负按钮的点击事件
     */
    override fun setOncancelButtonClickListener(oncancelButtonClickListener: OnTimePickerClickListener?) {
        this.oncancelButtonClickListener = oncancelButtonClickListener
    }

    /**
     * 获取dialog显示监听
     * @return dialog的显示监听
     */
    override fun getOnShowListener(): OnShowListener? {
        return onShowListener
    }

    /**
     * 设置dialog的显示监听
     * @param onShowListener dialog的显示监听
     */
    override fun setOnShowListener(onShowListener: OnShowListener?) {
        this.onShowListener = onShowListener
    }

    /**
     * 获取dialog隐藏监听
     * @return dialog的隐藏监听
     */
    override fun getOnDismissListener(): OnDismissListener? {
        return onDismissListener
    }

    /**
     * 设置dialog的隐藏监听
     * @param onDismissListener dialog的隐藏监听
     */
    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        this.onDismissListener = onDismissListener
    }

    /**
     * 获取是否从底部弹出
     * @return 是否从底部弹出
     */
    override fun getFromBottom(): Boolean {
        return fromBottom
    }

    /**
     * 设置是否从底部弹出
     * @param fromBottom 是否从底部弹出
     */
    override fun setFromBottom(fromBottom: Boolean) {
        this.fromBottom = fromBottom
    }

    override fun getDismissOnTouchOutside(): Boolean {
        return dismissOnTouchOutside
    }

    override fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean) {
        this.dismissOnTouchOutside = dismissOnTouchOutside
    }

    /**
     * 显示dialog
     */
    override fun show() {
        // Only the first call builds the Dialog. Later calls reshow the same one, which keeps its
        // picker position and the texts read when it was built.
        if (realDialog == null) {
            realDialog = createRealDialog()
        }
        realDialog?.show()
    }

    /**
     * 隐藏dialog
     */
    override fun dismiss() {
        // Does nothing before the first show(), since realDialog is still null then.
        realDialog?.dismiss()
    }

    private fun createRealDialog(): Dialog {
        val realDialog = Dialog(context)
        // Inflated with no parent because setContentView attaches it below.
        val customView =
            LayoutInflater.from(context)
                .inflate(R.layout.thing_common_timepicker_dialog_view, null, false)
        thingTvCancel = customView.findViewById(R.id.thing_tv_cancel)
        thingTvDone = customView.findViewById(R.id.thing_tv_done)
        thingTimePicker = customView.findViewById(R.id.thing_time_picker)

        // Resets the picker to the current time and reports a newly constructed bean rather than
        // the selection, then dismisses.
        thingTvCancel?.setOnClickListener {
            thingTimePicker?.setPickerTime(null)
            oncancelButtonClickListener?.timePickerCallback(ThingCommonTimePickerBean())
            dismiss()
        }
        // Inside apply, the listener is the dialog's field while getPickerTimeBean is the
        // picker's. The listener gets the picker's shared bean, not a copy, and is skipped if the
        // picker view was not found.
        thingTvDone?.setOnClickListener {
            thingTimePicker?.apply {
                onPositiveClickListener?.timePickerCallback(getPickerTimeBean())
            }
            dismiss()
        }
        // The texts are copied only here, so setting them after the first show() does not change
        // the buttons.
        thingTvCancel?.text = cancelButton
        thingTvDone?.text = positiveButton
        realDialog.setContentView(customView)
        realDialog.setCanceledOnTouchOutside(dismissOnTouchOutside)
        // Both callbacks pass this wrapper object, not the Android Dialog, to the listeners.
        realDialog.setOnShowListener {
            onShowListener?.onShow(this)
        }
        realDialog.setOnDismissListener {
            onDismissListener?.onDismiss(this)
        }
        // The window spans the full width. From the bottom, it sits 46dp above the bottom edge
        // with the bottom animation; otherwise it is centred.
        val dialogWindow: Window? = realDialog.window
        if (dialogWindow != null) {
            val wlp = dialogWindow.attributes
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            if (fromBottom) {
                wlp.gravity = Gravity.BOTTOM
                wlp.y = Density.dp2px(46f, context).toInt()
                wlp.windowAnimations = R.style.ThingCommonDialogBottomAnimation
            } else {
                wlp.gravity = Gravity.CENTER;
            }
            // Dividing the theme colour's alpha by 255 gives the 0..1 fraction that dimAmount
            // takes. The transparent drawable replaces the window's default background.
            wlp.dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f
            dialogWindow.attributes = wlp
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return realDialog;
    }

    /**
     * Collects options and hands them to the private constructor in create(); its defaults match
     * the dialog's (fromBottom true, dismissOnTouchOutside false).
     */
    class Builder(val context: Context) {
        internal var positiveButton: CharSequence? = null
        internal var onPositiveButtonClickListener: OnTimePickerClickListener? = null
        internal var cancelButton: CharSequence? = null
        internal var oncancelButtonClickListener: OnTimePickerClickListener? = null
        internal var onShowListener: OnShowListener? = null
        internal var onDismissListener: OnDismissListener? = null
        internal var fromBottom: Boolean = true
        internal var dismissOnTouchOutside: Boolean = false

        @JvmOverloads
        fun setPositiveButton(text: CharSequence?, listener: OnTimePickerClickListener? = null): Builder {
            positiveButton = text
            onPositiveButtonClickListener = listener
            return this
        }

        @JvmOverloads
        fun setCancelButton(text: CharSequence?, listener: OnTimePickerClickListener? = null): Builder {
            cancelButton = text
            oncancelButtonClickListener = listener
            return this
        }

        fun setOnShowListener(listener: OnShowListener?): Builder {
            onShowListener = listener
            return this
        }

        fun setOnDismissListener(listener: OnDismissListener?): Builder {
            onDismissListener = listener
            return this
        }

        fun setFromBottom(fromBottom: Boolean): Builder {
            this.fromBottom = fromBottom
            return this
        }

        fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder {
            this.dismissOnTouchOutside = dismissOnTouchOutside
            return this
        }

        /**
         * Each call makes a new, independent dialog wrapper.
         */
        fun create(): ThingCommonTimePickerDialog {
            return ThingCommonTimePickerDialog(this)
        }

        /**
         * Creates and shows a new dialog without returning it; to dismiss it from code, keep the
         * result of create() instead.
         */
        fun show() {
            create().show()
        }
    }
}
