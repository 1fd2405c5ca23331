/*
 * Built on the dialog_alert_neil_input layout, with the same builder()-then-setters order as the
 * other alert classes, so builder() must come first. The input field is always visible: setGone
 * empties its text and hint instead of hiding it, and setInput and setHint fill it. A button's
 * listener replaces the default close, so it can read getInput, check the text and call dismiss()
 * itself. Without a listener, a click just closes the dialog.
 */
package com.tuya.smart.android.demo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.android.demo.R;

/**
 * A text input dialog with a title, a confirm button and a cancel button; built once with
 * builder() and refilled for each use after setGone(). A button with a listener leaves closing to
 * the listener; one without closes the dialog.
 */
public class AlertNeilInputDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private EditText mEtInput;
    private TextView mBtnNeg;
    private TextView mBtnPos;
    private View mBtnLine;

    public AlertNeilInputDialog(Context context) {
        mContext = context;
    }

    public AlertNeilInputDialog builder() {
        View view = View.inflate(mContext, R.layout.dialog_alert_neil_input, null);
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mEtInput = view.findViewById(R.id.et_dialog_input);
        mBtnNeg = view.findViewById(R.id.btn_dialog_neg);
        mBtnPos = view.findViewById(R.id.btn_dialog_pos);
        mBtnLine = view.findViewById(R.id.v_dialog_btn_line);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        setGone();
        return this;
    }

    /** Hides the title and the buttons and empties the input and its hint. */
    public AlertNeilInputDialog setGone() {
        mTvTitle.setVisibility(View.GONE);
        mEtInput.setText("");
        // The hint is cleared too, so a hint from an earlier use does not reappear under an empty
        // field.
        mEtInput.setHint("");
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos.setVisibility(View.GONE);
        mBtnLine.setVisibility(View.GONE);
        return this;
    }

    public AlertNeilInputDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertNeilInputDialog setHint(String hint) {
        mEtInput.setHint(hint);
        return this;
    }

    public AlertNeilInputDialog setInput(String text) {
        mEtInput.setText(text);
        // The cursor goes to the end of the new text: for "Home" the selection becomes 4.
        mEtInput.setSelection(mEtInput.getText().length());
        return this;
    }

    public String getInput() {
        return mEtInput.getText().toString();
    }

    /** The input field (for hiding the soft keyboard). */
    public View getView() {
        return mEtInput;
    }

    public AlertNeilInputDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public AlertNeilInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(mBtnPos, text, listener);
        return this;
    }

    /**
     * Binds the button first and then sets its color; the two-argument overload keeps the layout's
     * color.
     */
    public AlertNeilInputDialog setPositiveButton(String text, int colorRes, View.OnClickListener listener) {
        bindButton(mBtnPos, text, listener);
        mBtnPos.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /** The cancel button. */
    public AlertNeilInputDialog setNegativeButton(View.OnClickListener listener) {
        // The label is the platform's localised cancel text, so callers pass only a listener.
        bindButton(mBtnNeg, mContext.getString(android.R.string.cancel), listener);
        return this;
    }

    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each bind replaces the earlier click handler, so only the last listener set for a button
        // runs.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismiss();
            }
        });
        // The divider shows only when both buttons are visible, which needs both a positive and a
        // negative button set since the last setGone.
        boolean both = mBtnPos.getVisibility() == View.VISIBLE && mBtnNeg.getVisibility() == View.VISIBLE;
        mBtnLine.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Only a showing dialog is dismissed, so calling this twice or before show does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
