/*
 * Wraps an Android Dialog built from dialog_sock_mode_change, whose question text depends on the
 * mode being asked about. Calls must start with builder(), which inflates the view, finds the text
 * views and creates the dialog; every other method uses those fields, which are null before it
 * runs. The cancel button is wired inside builder() to dismiss. The confirm button only runs the
 * listener given later, so that listener decides whether the dialog closes.
 */
package com.tuya.smart.android.demo.socks.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

/**
 * Asks before the socks change their measuring mode. setContent(3) asks about the change to the
 * under-arm mode, setContent(4) about the change to the foot mode; the confirm listener does the
 * change, cancel closes the dialog.
 */
public class SockModeChangeDialog {
    private final Context context;
    private Dialog dialog;
    private TextView tv_content;
    private TextView tv_confirm;

    public SockModeChangeDialog(Context context) {
        this.context = context;
    }

    public SockModeChangeDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sock_mode_change, null);
        tv_content = view.findViewById(R.id.tv_content);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // AlertDialogStyle gives the dialog its look; the view inflated above becomes its whole
        // content.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public SockModeChangeDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public SockModeChangeDialog setContent(int type) {
        // Only 3 picks the under-arm question; any other value, 4 or not, shows the foot question.
        tv_content.setText(type == 3 ? R.string.tv_sock_change_to_armpit : R.string.tv_sock_change_to_foot);
        return this;
    }

    public SockModeChangeDialog setConfirmClickPositionListener(View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
