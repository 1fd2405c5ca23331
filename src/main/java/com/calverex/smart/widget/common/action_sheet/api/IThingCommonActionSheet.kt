package com.calverex.smart.widget.common.action_sheet.api

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The common action sheet component.
 */
interface IThingCommonActionSheet {

    /**
     * The custom view title of the action sheet.
     */
    var titleView: View?

    /**
     * The title of the action sheet.
     */
    var title: CharSequence?

    /**
     * The options list.
     */
    var options: List<CharSequence>

    /**
     * The cancel button text.
     */
    var cancelButtonText: CharSequence?

    /**
     * The new options adapter for customizing every row of the action sheet.
     */
    var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?

    /**
     * Being fired when cancel button clicked.
     */
    var onCancelListener: OnCancelListener?

    /**
     * Being fired when option selected.
     */
    var onSelectListener: OnSelectListener?

    /**
     * Cancel the action sheet.
     */
    fun cancel()

    /**
     * Popup the action sheet.
     */
    fun show()

    /**
     * Defines a callback that will be invoked when the cancel button is clicked.
     */
    interface OnCancelListener {
        // Receives the sheet that was cancelled so one listener can serve several sheets.
        fun onCancel(actionSheet: IThingCommonActionSheet)
    }

    /**
     * Defines a callback that will be invoked when an option is selected.
     * Both the option index and the action sheet itself are passed through the
     * method parameters.
     */
    interface OnSelectListener {
        /**
         * index is the position of option within the options list shown by the sheet.
         */
        fun onSelect(actionSheet: IThingCommonActionSheet, index: Int, option: CharSequence)
    }
}
