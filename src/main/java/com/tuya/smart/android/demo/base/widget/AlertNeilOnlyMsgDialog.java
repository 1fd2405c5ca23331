package com.tuya.smart.android.demo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog that shows only a message, without buttons; builder() makes it, dismiss() closes it
 * when it is showing.
 */
public class AlertNeilOnlyMsgDialog {
    private final Context mContext;
    private Dialog mDialog;

    public AlertNeilOnlyMsgDialog(Context context) {
        mContext = context;
    }

    public AlertNeilOnlyMsgDialog builder() {
        TextView message = new TextView(mContext);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(message);
        return this;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
