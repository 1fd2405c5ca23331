/*
 * Builds AppCompat AlertDialogs, shows them and returns them, so callers can dismiss them or
 * attach more listeners. The confirmation variants chain together. The OK form passes the
 * platform's OK text to the custom-text form. The five-argument form adds a cancel listener to the
 * dialog the four-argument form has already shown. The list dialog closes itself before the
 * caller's listener runs. The loading dialog can't be cancelled, so only the caller can close it.
 */
package com.tuya.smart.android.demo.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.demo.R;

/**
 * Ready-made dialogs: a confirmation with OK and Cancel, a list to pick one entry from and a
 * loading dialog.
 */
public class DialogUtil {

    /** Shows msg with OK and Cancel; listener gets BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static AlertDialog simpleConfirmDialog(Context context, String msg,
                                                  DialogInterface.OnClickListener listener) {
        // android.R.string.ok gives the platform's localised OK text, so callers need not carry
        // their own string.
        return simpleConfirmDialog(context, msg, context.getString(android.R.string.ok), listener);
    }

    /** Like the three-argument version, with positiveText on the confirm button. */
    public static AlertDialog simpleConfirmDialog(Context context, String msg, String positiveText,
                                                  DialogInterface.OnClickListener listener) {
        // One listener serves both buttons; it tells them apart by its which argument.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        // The dialog is shown before it is returned, so the caller always gets a dialog that is
        // already on screen.
        dialog.show();
        return dialog;
    }

    /**
     * Like the four-argument version; cancelListener hears the dialog being cancelled (back key or
     * a tap outside) as BUTTON_NEUTRAL.
     */
    public static AlertDialog simpleConfirmDialog(Context context, String msg, String positiveText,
                                                  DialogInterface.OnClickListener listener,
                                                  final DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = simpleConfirmDialog(context, msg, positiveText, listener);
        if (cancelListener != null) {
            // A cancel calls neither button's callback, so it is reported as BUTTON_NEUTRAL to a
            // listener that switches on which. With a null cancelListener a cancel reports
            // nothing.
            dialog.setOnCancelListener(d -> cancelListener.onClick(d, DialogInterface.BUTTON_NEUTRAL));
        }
        return dialog;
    }

    /** Shows items under title; a click calls listener with the entry's position and closes it. */
    public static AlertDialog listSelectDialog(Context context, String title, String[] items,
                                               final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .create();
        // The handler is set after create() because it needs the dialog in order to dismiss it.
        // The dialog closes before the caller's listener runs, so that listener can open another
        // dialog without this one still showing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.show();
        return dialog;
    }

    /** Shows a loading dialog with msg that the user can't cancel; the caller dismisses it. */
    public static AlertDialog simpleLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.dialog_loading_progress, null);
        TextView tvMessage = view.findViewById(R.id.tv_loading_message);
        tvMessage.setText(msg);
        // With setCancelable(false) neither the back key nor an outside tap closes it; only a
        // dismiss() call on the returned dialog does.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
