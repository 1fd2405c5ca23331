/*
 * Shows an error prompt as a dialog that subclasses build in generateDialog, and only when the
 * context is an Activity that is neither finishing nor destroyed. The dismiss listener is taken
 * from the bean at show time. When the dialog is dismissed, the bean's showing flag is cleared and
 * that listener is notified. The last dialog built is kept so that dismiss can close it.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.calverex.smart.network.error.handler.view.IErrorUI;

public abstract class BaseDialogErrorUI implements IErrorUI {

    private static final String TAG = "BaseDialogErrorUI";
    private OnErrorTipDismissListener mDismissListener;
    /**
     * Replaced on every successful show, so dismiss only closes the most recent dialog.
     */
    private Dialog mDialog;

    @Override
    public boolean show(Context context, final ErrorTipBean errorTipBean) {
        // A non-Activity context, such as an application context, returns false without logging
        // anything.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                mDismissListener = errorTipBean.getDismissListener();
                mDialog = generateDialog(context, errorTipBean);
                if (mDialog != null) {
                    // Attached before the dialog is shown, so a dismissal by any route clears the
                    // flag and notifies the listener.
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            errorTipBean.setShowing(false);
                            if (mDismissListener != null) {
                                mDismissListener.onDismiss();
                            }
                        }
                    });
                    // Skips show when generateDialog already returned a visible dialog, so show is
                    // not called twice.
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                    return true;
                }
                L.w(TAG, "the error dialog got null from #generateDialog");

            } else {
                L.w(TAG, "your activity is not running now");
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Returning null makes show log a warning and return false.
     */
    protected abstract Dialog generateDialog(Context context, ErrorTipBean errorTipBean);
}
