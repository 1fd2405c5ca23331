/*
 * Keeps at most one loading dialog, in the static sLoadingDialog. showLoading closes the current
 * dialog before it builds and shows the next one, and hideLoading closes it. Every read and write
 * of that field goes through runOnMain, so it is only touched on the main thread and callers on
 * background threads need no locking. createLoadingDialog touches no shared state and can be used
 * on its own.
 */
package com.tuya.smart.android.demo.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

/**
 * One shared loading dialog (a spinner and a message): showLoading replaces the one shown before,
 * hideLoading closes it. Both may be called from any thread.
 */
public class ProgressUtil {

    private static Dialog sLoadingDialog;
    /**
     * Bound to the main looper, so any work posted to it runs on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showLoading(Context context, int resId) {
        showLoading(context, context.getString(resId));
    }

    public static void showLoading(final Context context, final String message) {
        runOnMain(() -> {
            dismiss();
            // A finishing Activity can't host a new window, so nothing is shown; the earlier
            // dialog has still been closed by then.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            sLoadingDialog = createLoadingDialog(context, message);
            sLoadingDialog.show();
        });
    }

    public static void hideLoading() {
        runOnMain(ProgressUtil::dismiss);
    }

    /** A spinner dialog with the message under it; the caller shows and closes it. */
    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_loading_progress, null);
        TextView tvMessage = view.findViewById(R.id.tv_loading_message);
        tvMessage.setText(message);
        // A null or empty message hides the text view, so only the spinner shows.
        tvMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static void dismiss() {
        if (sLoadingDialog != null) {
            try {
                if (sLoadingDialog.isShowing()) {
                    sLoadingDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // the window of its screen is gone already
            }
            // Cleared even when dismiss threw, so the next showLoading starts with no dialog.
            sLoadingDialog = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once; from other threads it is queued, so a show and
        // a hide from one thread still take effect in the order they were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
