package com.calverex.smart.widget.common.dialog.api

import android.app.Dialog
import android.view.View
import androidx.annotation.IntDef

/**
 * Dialog API.
 *
 */
interface IThingCommonDialog {

    /**
     * Dialog type.
     *
     */
    @IntDef(
        DIALOG_TYPE_PRIMARY,
        DIALOG_TYPE_GUIDE,
    )
    /**
     * SOURCE retention means this check exists only for lint at compile time. At runtime
     * dialogType is a plain Int, and nothing here rejects values other than DIALOG_TYPE_PRIMARY
     * (0) or DIALOG_TYPE_GUIDE (1). The values overlap with other constant groups: 0 is also
     * BUTTON_POSITIVE and DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL. So annotating each property with
     * its matching annotation is the only thing that keeps constants from being mixed up.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class DialogType

    /**
     * Sets the dialog type.
     *
     */
    @DialogType
    var dialogType: Int

    /**
     * A boolean specifying whether this dialog is canceled when touched outside the window's bounds.
     *
     */
    var dismissOnTouchOutside: Boolean

    /**
     * A boolean specifying whether this dialog is dismissed when one of the positive / negative / neutral buttons is clicked.
     *
     */
    var dismissOnAction: Boolean

    /**
     * A text set to message.
     *
     */
    var message: CharSequence?

    /**
     * A gravity constant value to set message's gravity.
     *
     */
    var messageGravity: Int

    /**
     * A custom view set to the center of the dialog.
     *
     */
    var customView: View?

    /**
     * A text set to positive button.
     *
     */
    var positiveButton: CharSequence?

    /**
     * A text set to negative button.
     *
     */
    var negativeButton: CharSequence?

    /**
     * A text set to neutral button.
     *
     */
    var neutralButton: CharSequence?

    /**
     * Interface used to allow the creator of a dialog to run some code when a dialog button is clicked.
     *
     */
    fun interface OnClickListener {

        /**
         * This method will be invoked when a dialog button is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which The button that was clicked. It can be [BUTTON_POSITIVE], [BUTTON_NEGATIVE] or [BUTTON_NEUTRAL].
         */
        fun onClick(dialog: IThingCommonDialog, @ButtonWhich which: Int)
    }

    /**
     * Sets the callback that will be called when a dialog button is clicked.
     *
     */
    var onButtonClickListener: OnClickListener?

    /**
     * Sets the callback that will be called when the positive button is clicked.
     *
     */
    var onPositiveButtonClickListener: OnClickListener?

    /**
     * Sets the callback that will be called when the negative button is clicked.
     *
     */
    var onNegativeButtonClickListener: OnClickListener?

    /**
     * Sets the callback that will be called when the neutral button is clicked.
     *
     */
    var onNeutralButtonClickListener: OnClickListener?

    /**
     * Interface used to allow the creator of a dialog to run some code when the dialog is dismissed.
     *
     */
    fun interface OnDismissListener {
        /**
         * This method will be invoked when the dialog has been dismissed.
         *
         * @param dialog The dialog that was dismissed.
         */
        fun onDismiss(dialog: IThingCommonDialog)
    }

    /**
     * Sets the callback that will be called when the dialog is dismissed for any reason.
     *
     */
    var onDismissListener: OnDismissListener?

    /**
     * Interface used to allow the creator of a dialog to run some code when the dialog is shown.
     *
     */
    fun interface OnShowListener {
        /**
         * This method will be invoked when the dialog has been shown.
         *
         * @param dialog The dialog that was shown.
         */
        fun onShow(dialog: IThingCommonDialog)
    }

    /**
     * Set the callback that will be called when the dialog is shown.
     *
     */
    var onShowListener: OnShowListener?

    /**
     * A boolean specifying that this dialog can be canceled.
     *
     */
    var cancelable: Boolean

    /**
     * The maximum height of the dialog.
     *
     */
    var maxHeight: Int

    /**
     * Displays a close button on top right corner of the dialog.
     *
     */
    var showCloseButton: Boolean

    /**
     * Set the dialog to display from the bottom of the screen.
     *
     */
    var fromBottom: Boolean

    /**
     * Orientation for displaying two buttons in the dialog.
     *
     */
    @IntDef(
        DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL,
        DOUBLE_BUTTONS_ORIENTATION_VERTICAL,
    )
    /**
     * Kept only in source for lint. At runtime doubleButtonsOrientation takes any Int, so 0 means
     * horizontal and 1 means vertical only by convention. The related properties describe it as
     * the orientation used when two buttons are displayed.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class DoubleButtonsOrientation

    /**
     * Orientation for displaying two buttons in the dialog.
     *
     */
    @DoubleButtonsOrientation
    var doubleButtonsOrientation: Int

    /**
     * Set the title of the dialog.
     *
     */
    var title: CharSequence?

    /**
     * Show the dialog.
     *
     */
    fun show()

    /**
     * Dismiss the dialog.
     *
     */
    fun dismiss()

    /**
     * Button constants to be used with [OnClickListener], [onPositiveButtonClickListener], [onNegativeButtonClickListener] and [onNeutralButtonClickListener].
     *
     */
    @IntDef(
        BUTTON_POSITIVE,
        BUTTON_NEGATIVE,
        BUTTON_NEUTRAL,
    )
    /**
     * Kept only in source for lint, so OnClickListener.onClick receives a plain Int. Compare
     * "which" against BUTTON_POSITIVE (0), BUTTON_NEGATIVE (1) or BUTTON_NEUTRAL (2) by constant,
     * not by literal. These same numbers are reused by the dialog type and orientation constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonWhich

    /**
     * Get the actual Dialog.
     *
     */
    fun getRealDialog(): Dialog?

    companion object {

        /** Primary dialog type. */
        const val DIALOG_TYPE_PRIMARY = 0

        /** Dialog type that is used for guidance */
        const val DIALOG_TYPE_GUIDE = 1

        /** The positive button constant. */
        const val BUTTON_POSITIVE = 0

        /** The negative button constant. */
        const val BUTTON_NEGATIVE = 1

        /** The neutral button constant. */
        const val BUTTON_NEUTRAL = 2

        /** Horizontal orientation for displaying two buttons in the dialog. */
        const val DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL = 0

        /** Vertical orientation for displaying two buttons in the dialog. */
        const val DOUBLE_BUTTONS_ORIENTATION_VERTICAL = 1
    }
}
