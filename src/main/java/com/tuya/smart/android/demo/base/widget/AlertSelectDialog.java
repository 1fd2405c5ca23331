/*
 * Inflates a two-row chooser into a title-less Dialog and keeps its views. builder() hides
 * everything, and each chained call (setTitle, selectOpen, selectClose) reveals only what it
 * fills. Both rows go through bindRow, which sets the text, the check mark and the click listener
 * together.
 */
package com.tuya.smart.android.demo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

/**
 * A dialog to choose between two options (on / off, event / continuous): each row shows its text
 * and a check mark when its text is the current value; a row click runs its listener.
 */
public class AlertSelectDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private View mRowOpen;
    private TextView mTvOpen;
    private ImageView mIvOpen;
    private View mRowClose;
    private TextView mTvClose;
    private ImageView mIvClose;

    public AlertSelectDialog(Context context) {
        mContext = context;
    }

    public AlertSelectDialog builder() {
        View view = View.inflate(mContext, R.layout.dialog_alert_select, null);
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mRowOpen = view.findViewById(R.id.rl_select_open);
        mTvOpen = view.findViewById(R.id.tv_select_open);
        mIvOpen = view.findViewById(R.id.iv_select_open);
        mRowClose = view.findViewById(R.id.rl_select_close);
        mTvClose = view.findViewById(R.id.tv_select_close);
        mIvClose = view.findViewById(R.id.iv_select_close);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Starting hidden means a caller that sets only a title and one row shows just those.
        setGone();
        return this;
    }

    /** Hides the title and both options, before the dialog is filled again. */
    public AlertSelectDialog setGone() {
        mTvTitle.setVisibility(View.GONE);
        mRowOpen.setVisibility(View.GONE);
        mRowClose.setVisibility(View.GONE);
        return this;
    }

    public AlertSelectDialog setTitle(String title) {
        mTvTitle.setText(title);
        // The title appears only once its text is set, undoing the hide from setGone.
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /** The first option; checked when text equals current. */
    public AlertSelectDialog selectOpen(String text, String current, View.OnClickListener listener) {
        bindRow(mRowOpen, mTvOpen, mIvOpen, text, current, listener);
        return this;
    }

    /** The second option; checked when text equals current. */
    public AlertSelectDialog selectClose(String text, String current, View.OnClickListener listener) {
        bindRow(mRowClose, mTvClose, mIvClose, text, current, listener);
        return this;
    }

    private void bindRow(View row, TextView tv, ImageView check, String text, String current,
                         View.OnClickListener listener) {
        tv.setText(text);
        // The check is INVISIBLE rather than GONE, so the row keeps its layout whether checked or
        // not. A null text is never checked. For example, selectOpen("on", "on", l) shows the mark
        // and selectClose("off", "on", l) does not.
        check.setVisibility(text != null && text.equals(current) ? View.VISIBLE : View.INVISIBLE);
        row.setVisibility(View.VISIBLE);
        // A click only runs the listener; the dialog stays open unless the listener calls
        // dismiss().
        row.setOnClickListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Closes only a showing dialog; builder() must have run first.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
