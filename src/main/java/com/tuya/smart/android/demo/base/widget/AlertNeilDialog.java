/*
 * Follows the same build-and-refill model as the plain alert, on the dialog_alert_neil layout, and
 * adds a text input and left or centred message alignment. builder() must run before any other
 * call, because every view field is null until then. Unlike the plain alert, a button's listener
 * replaces the default close. A listener that checks the input can therefore keep the dialog open
 * and call dismiss() itself, using getInput and getView to read the text and reach the field.
 */
package com.tuya.smart.android.demo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.android.demo.R;

/**
 * A dialog with an optional title, message (centred or left-aligned), text input and two buttons;
 * built once with builder() and refilled for each use after setGone(). A button with a listener
 * leaves closing to the listener; one without closes the dialog.
 */
public class AlertNeilDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private EditText mEtInput;
    private TextView mBtnNeg;
    private TextView mBtnPos;
    private View mBtnLine;

    public AlertNeilDialog(Context context) {
        mContext = context;
    }

    public AlertNeilDialog builder() {
        View view = View.inflate(mContext, R.layout.dialog_alert_neil, null);
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mTvMsg = view.findViewById(R.id.tv_dialog_msg);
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

    /** Hides every part and clears the input, before the dialog is filled again. */
    public AlertNeilDialog setGone() {
        mTvTitle.setVisibility(View.GONE);
        mTvMsg.setVisibility(View.GONE);
        // The message is centred again here, so a setMsgLeft from an earlier use does not carry
        // over.
        mTvMsg.setGravity(Gravity.CENTER);
        mEtInput.setVisibility(View.GONE);
        // The text is cleared, so a reused dialog does not show the last entry.
        mEtInput.setText("");
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos.setVisibility(View.GONE);
        mBtnLine.setVisibility(View.GONE);
        return this;
    }

    public AlertNeilDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertNeilDialog setMsg(String msg) {
        mTvMsg.setText(msg);
        // Centred explicitly, so calling setMsg after setMsgLeft switches the alignment back.
        mTvMsg.setGravity(Gravity.CENTER);
        mTvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertNeilDialog setMsgLeft(String msg) {
        mTvMsg.setText(msg);
        // START follows the layout direction, so the text sits on the right in right-to-left
        // languages.
        mTvMsg.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mTvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertNeilDialog setMsgTextSize(int sp) {
        // Given in sp, so the size scales with the user's font setting; setGone does not reset it,
        // and it stays for later uses.
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    /** Shows the input filled with text, the cursor at its end. */
    public AlertNeilDialog setInput(String text) {
        mEtInput.setVisibility(View.VISIBLE);
        mEtInput.setText(text);
        // The cursor moves to the end so that typing appends: for "Kitchen" the selection becomes
        // 7.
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

    public AlertNeilDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public AlertNeilDialog setPositiveButton(String text, int colorRes, View.OnClickListener listener) {
        bindButton(mBtnPos, text, colorRes, listener);
        return this;
    }

    public AlertNeilDialog setNegativeButton(String text, int colorRes, View.OnClickListener listener) {
        bindButton(mBtnNeg, text, colorRes, listener);
        return this;
    }

    private void bindButton(TextView button, String text, int colorRes, final View.OnClickListener listener) {
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(mContext, colorRes));
        button.setVisibility(View.VISIBLE);
        // With a listener the dialog stays open until the listener calls dismiss(); without one, a
        // click only closes it.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismiss();
            }
        });
        // The divider shows only once both buttons are visible, for example after both
        // setPositiveButton and setNegativeButton have run.
        boolean both = mBtnPos.getVisibility() == View.VISIBLE && mBtnNeg.getVisibility() == View.VISIBLE;
        mBtnLine.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Only a showing dialog is dismissed, so repeated calls are harmless.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
