package com.calverex.smart.widget.common.timepicker

/**
 * Dialog that wraps a time picker with a positive button and a cancel button. Both button
 * listeners receive a ThingCommonTimePickerBean. The show and dismiss listeners receive this
 * interface, not the platform Dialog. Button texts and window options are read when the dialog is
 * first built, so set them before show().
 */
interface IThingCommonTimePickerDialog {

    /**
     * 获取正按钮显示的文本内容
     * @return
     */
    fun getPositiveButton(): CharSequence?
    /**
     * 设置正按钮显示的文本
     * @param positiveButton
     */
    fun setPositiveButton(positiveButton: CharSequence?)
    /**
     * 获取正按钮的点击事件
     * @return 正按钮的点击事件
     */
    fun getOnPositiveClickListener(): OnTimePickerClickListener?
    /**
     * 设置正按钮的点击事件
     * @param onPositiveClickListener 正按钮的点击事件
     */
    fun setOnPositiveClickListener(onPositiveClickListener: OnTimePickerClickListener?)

    /**
     * 获取负按钮显示的文本内容
     * @return
     */
    fun getCancelButton(): CharSequence?
    /**
     * 设置负按钮显示的文本
     * @param cancelButton
     */
    fun setCancelButton(cancelButton: CharSequence?)
    /**
     * 获取负按钮的点击事件
     * @return 负按钮的点击事件
     */
    fun getOncancelButtonClickListener(): OnTimePickerClickListener?
    /**
     * 设置负按钮的点击事件
     * @param oncancelButtonClickListener 负按钮的点击事件
     */
    fun setOncancelButtonClickListener(oncancelButtonClickListener: OnTimePickerClickListener?)

    /**
     * 获取dialog显示监听
     * @return dialog的显示监听
     */
    fun getOnShowListener(): OnShowListener?
    /**
     * 设置dialog的显示监听
     * @param onShowListener dialog的显示监听
     */
    fun setOnShowListener(onShowListener: OnShowListener?)

    /**
     * 获取dialog隐藏监听
     * @return dialog的隐藏监听
     */
    fun getOnDismissListener(): OnDismissListener?
    /**
     * 设置dialog的隐藏监听
     * @param onDismissListener dialog的隐藏监听
     */
    fun setOnDismissListener(onDismissListener: OnDismissListener?)

    /**
     * 获取是否从底部弹出
     * @return 是否从底部弹出
     */
    fun getFromBottom(): Boolean
    /**
     * 设置是否从底部弹出
     * @param fromBottom 是否从底部弹出
     */
    fun setFromBottom(fromBottom: Boolean)

    /**
     * 获取是否允许点击外部dismiss
     * @return 是否允许点击外部dismiss
     */
    fun getDismissOnTouchOutside(): Boolean
    /**
     * 设置是否允许点击外部dismiss
     * @param dismissOnTouchOutside 是否允许点击外部dismiss
     */
    fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean)

    /**
     * 显示dialog
     */
    fun show()

    /**
     * 隐藏dialog
     */
    fun dismiss()
}
