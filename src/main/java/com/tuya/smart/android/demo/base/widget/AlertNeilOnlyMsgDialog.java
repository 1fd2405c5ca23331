/*
 * Builds a plain Dialog whose whole content is one padded TextView, then lets the caller set its
 * text and cancelability and show or close it. builder() must run first, because every other
 * method except dismiss() uses the dialog or text view it creates.
 */
package com.tuya.smart.android.demo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog that shows only a message, without buttons; builder() makes it, setTitle sets the
 * message, dismiss() closes it when it is showing.
 */
public class AlertNeilOnlyMsgDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mMessage;

    public AlertNeilOnlyMsgDialog(Context context) {
        mContext = context;
    }

    public AlertNeilOnlyMsgDialog builder() {
        TextView message = new TextView(mContext);
        // 16 dp is turned into pixels for the screen and truncated; at density 2.0 this gives 32
        // px on each side.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        mDialog = new Dialog(mContext);
        // Android requires the no-title request before setContentView adds content.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(message);
        mMessage = message;
        return this;
    }

    /** Clears the text shown before, so that a reused dialog starts empty. */
    public AlertNeilOnlyMsgDialog setGone() {
        mMessage.setText("");
        return this;
    }

    /** The one line the dialog shows. */
    public AlertNeilOnlyMsgDialog setTitle(String title) {
        mMessage.setText(title);
        return this;
    }

    public AlertNeilOnlyMsgDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The null check lets dismiss() run even if builder() was never called.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
