/*
 * Keeps one loading dialog in a static field shared by all methods, so at most one dialog is
 * tracked at a time. The showLoading(Context, String) forms reuse a custom Dialog from
 * getSimpleProgressDialog, only updating its message and showing it if it is hidden. The forms
 * taking a title create a fresh ProgressDialog each time, dismissing the previous dialog first.
 * hideLoading dismisses the tracked dialog and clears the field, and isShowLoading and setAlpha
 * act on whatever the field holds.
 */
package com.calverex.smart.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calverex.smart.base.R;
import com.calverex.stencil.utils.PadUtil;

public class ProgressUtil {

    private static Dialog progressDialog;

    public static void showLoading(Context context, String msg) {
        if (progressDialog == null) {
            // The dialog is built with an empty message, so the text set below is what shows.
            // Cancelling it with back clears the field, so the next call builds a fresh dialog.
            progressDialog = getSimpleProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    progressDialog = null;
                }
            });
        }
        if (!TextUtils.isEmpty(msg)) {
            if (progressDialog instanceof ProgressDialog) {
                ((ProgressDialog) progressDialog).setMessage(msg);
            } else {
                ((TextView) progressDialog.findViewById(R.id.progress_dialog_message)).setText(msg);
            }
        }
        // Guards against calling show on a dialog already on screen, so repeated calls only update
        // the message.
        if (!isShowLoading()) {
            progressDialog.show();
        }
    }


    public static void showLoading(Context context, String msg, DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog == null) {
            progressDialog = getSimpleProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    progressDialog = null;
                }
            });
        }
        // A supplied listener replaces the one that clears progressDialog. After such a cancel the
        // field keeps the cancelled dialog, and the next call shows it again.
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
        if (!TextUtils.isEmpty(msg)) {
            if (progressDialog instanceof ProgressDialog) {
                ((ProgressDialog) progressDialog).setMessage(msg);
            } else {
                ((TextView) progressDialog.findViewById(R.id.progress_dialog_message)).setText(msg);
            }
        }
        if (!isShowLoading()) {
            progressDialog.show();
        }
    }

    public static void setAlpha(float dimAmount, float alpha) {
        if (PadUtil.isPad()) {
            return;
        }
        // Needs a dialog already tracked: with none, the null access throws and the catch makes
        // the call do nothing. When PadUtil.isPad is true the method returns before this.
        try {
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            lp.dimAmount = dimAmount;
            lp.alpha = alpha;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {

        }
    }

    public static void showLoading(final Context context, final CharSequence title, final CharSequence message) {
        showLoading(context, title, message, false);
    }

    public static void showLoading(final Context context, final CharSequence title, final int messageID) {
        showLoading(context, title, messageID, false);
    }

    public static void showLoading(final Context context, final CharSequence title, final CharSequence message, final boolean isCancel) {
        showLoading(context, title, message, isCancel, false, null);
    }

    public static void showLoading(final Context context, final CharSequence title, final int messageID, final boolean isCancel) {
        showLoading(context, title, messageID, isCancel, false, null);
    }

    public static void showLoading(final Context context, final CharSequence title, final CharSequence message, final boolean isCancel, DialogInterface.OnCancelListener listener) {
        showLoading(context, title, message, isCancel, false, listener);
    }

    public static void showLoading(final Context context, final CharSequence title, final int messageID, final boolean isCancel, DialogInterface.OnCancelListener listener) {
        showLoading(context, title, messageID, isCancel, false, listener);
    }

    public static void showLoading(final Context context, final CharSequence title, final int messageID, final boolean isCancel, final boolean isCancelTouchOutSide, DialogInterface.OnCancelListener listener) {
        if (context == null) {
            return;
        }
        Resources r = context.getResources();
        // Resolves the string resource and passes it on to the CharSequence form. A null context
        // returns before getResources is reached.
        showLoading(context, title, r.getString(messageID), isCancel, isCancelTouchOutSide, listener);
    }

    public static void showLoading(final Context context, final CharSequence title, final CharSequence message, final boolean isCancel, final boolean isCancelTouchOutSide, DialogInterface.OnCancelListener listener) {
        if (context == null) {
            return;
        }
        // Any tracked dialog, of either kind, is dismissed first, since the field can point to
        // only one and the old dialog would otherwise stay on screen untracked.
        if (progressDialog != null) {
            hideLoading();
        }
        // ProgressDialog.show creates and shows an indeterminate dialog. isCancel controls
        // cancelling with back, and listener receives the cancel, so the field is not cleared on
        // cancel here.
        progressDialog = ProgressDialog.show(context, title, message, false, isCancel, listener);
        progressDialog.setCanceledOnTouchOutside(isCancelTouchOutSide);
    }

    public static void showLoading(Context context, int sourceId) {
        String res = context.getString(sourceId);

        showLoading(context, res);
    }

    public static boolean isShowLoading() {
        if (progressDialog == null) {
            return false;
        } else {
            return progressDialog.isShowing();
        }
    }

    public static void hideLoading() {
        // hide runs before dismiss, and a failing dismiss is printed and ignored. The field is set
        // to null in every case, so later calls start fresh.
        if (progressDialog != null && progressDialog.getContext() != null) {
            progressDialog.hide();
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

    public static Dialog getSimpleProgressDialog(Context context, String msg) {
        return getSimpleProgressDialog(context, msg, null);
    }

    public static Dialog getSimpleProgressDialog(Context context, String msg, DialogInterface.OnCancelListener onCancelListener) {
        Dialog dialog = new Dialog(context, R.style.Thing_Progress_Dialog);
        dialog.setContentView(R.layout.thing_progress_dialog_h);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) dialog.findViewById(R.id.progress_dialog_message)).setText(msg);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Back cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        return dialog;
    }


}
