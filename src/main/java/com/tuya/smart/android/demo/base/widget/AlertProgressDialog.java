/*
 * Inflates the progress layout into a title-less Dialog and keeps its title, bar and percent views
 * for chained setters. builder() must be called before any setter, show() or dismiss(). The bar
 * and the percent text are set separately, so the caller keeps them in step.
 */
package com.tuya.smart.android.demo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

/**
 * A progress dialog (firmware updates): a title, a bar from 0 to 100 and a percent text.
 */
public class AlertProgressDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private ProgressBar mProgressBar;
    private TextView mTvPercent;

    public AlertProgressDialog(Context context) {
        mContext = context;
    }

    public AlertProgressDialog builder() {
        View view = View.inflate(mContext, R.layout.dialog_alert_progress, null);
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mProgressBar = view.findViewById(R.id.pb_dialog_progress);
        mTvPercent = view.findViewById(R.id.tv_dialog_percent);
        // Fixes the scale at 100 so setProgress values read as percent, whatever max the layout
        // sets.
        mProgressBar.setMax(100);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public AlertProgressDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /** Progress from 0 to 100. */
    public AlertProgressDialog setProgress(int progress) {
        // Clamps before setting, so 130 becomes 100 and -5 becomes 0.
        mProgressBar.setProgress(Math.max(0, Math.min(100, progress)));
        return this;
    }

    public AlertProgressDialog setpercent(String percent) {
        // Only the text changes; the bar is left as it is.
        mTvPercent.setText(percent);
        return this;
    }

    public AlertProgressDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
