/*
 * Extends the marker IDialogListener, so a dialog holding a generic listener can test for this
 * kind and call it.
 */
package com.calverex.smart.uispecs.component.dialog;

/**
 * Told when the user confirms or cancels a dialog, with the dialog's data; returning true
 * closes the dialog.
 */
public interface BooleanConfirmAndCancelListener extends IDialogListener {

    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
