/*
 * Wraps a platform Dialog around the dialog_alert layout, and builder() looks up its views once.
 * builder() must be called before any setter, because the view fields stay null until then. Each
 * setter makes visible the part it fills, so the dialog shows only what the caller set, and
 * setGone resets it for reuse. A button always closes the dialog after its listener runs. The
 * divider between the buttons shows only when both are visible.
 */
package com.tuya.smart.android.demo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.android.demo.R;

/**
 * A message dialog with an optional title and one or two buttons; built once with builder() and
 * refilled for each use after setGone(). A button click runs its listener and closes the dialog.
 */
public class AlertDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mBtnNeg;
    private TextView mBtnPos;
    private View mBtnLine;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        // Inflated with no parent; setContentView later places it in the dialog's window.
        View view = View.inflate(mContext, R.layout.dialog_alert, null);
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mTvMsg = view.findViewById(R.id.tv_dialog_msg);
        mBtnNeg = view.findViewById(R.id.btn_dialog_neg);
        mBtnPos = view.findViewById(R.id.btn_dialog_pos);
        mBtnLine = view.findViewById(R.id.v_dialog_btn_line);
        mDialog = new Dialog(mContext);
        // Must come before setContentView, because a window feature can't be requested once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Starts with every part hidden, so any part the caller never sets stays out of view.
        setGone();
        return this;
    }

    /** Hides the title, the message and both buttons, before the dialog is filled again. */
    public AlertDialog setGone() {
        mTvTitle.setVisibility(View.GONE);
        mTvMsg.setVisibility(View.GONE);
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos.setVisibility(View.GONE);
        mBtnLine.setVisibility(View.GONE);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mTvMsg.setText(msg);
        mTvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setPositiveButton(String text, int colorRes, final View.OnClickListener listener) {
        bindButton(mBtnPos, text, colorRes, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, int colorRes, final View.OnClickListener listener) {
        bindButton(mBtnNeg, text, colorRes, listener);
        return this;
    }

    private void bindButton(TextView button, String text, int colorRes, final View.OnClickListener listener) {
        button.setText(text);
        // colorRes is a color resource id resolved against the context; an unknown id throws.
        button.setTextColor(ContextCompat.getColor(mContext, colorRes));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // The dialog closes after the listener, and also when there is none, so a listener
            // never has to dismiss it.
            dismiss();
        });
        // Checked after this button is made visible: setting the positive and then the negative
        // button shows the line on the second call.
        boolean both = mBtnPos.getVisibility() == View.VISIBLE && mBtnNeg.getVisibility() == View.VISIBLE;
        mBtnLine.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Only a showing dialog is dismissed, so calling this twice, or before show, does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
