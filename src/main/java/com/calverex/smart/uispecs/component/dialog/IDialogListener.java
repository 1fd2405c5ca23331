package com.calverex.smart.uispecs.component.dialog;

/**
 * Base type of the listeners that dialogs report user actions to; each dialog content checks
 * for the listener kind it knows (confirm/cancel, item click, ...).
 */
public interface IDialogListener {
}
