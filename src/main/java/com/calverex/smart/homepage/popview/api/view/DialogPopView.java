/*
 * Adapts an Android Dialog to IPopView: show and dismiss are forwarded to the dialog, and the
 * listener setters wrap pop view listeners in Dialog listeners. The crowd-out flag is kept in a
 * field that dismiss writes and that the wrapped dismiss listener reads when it fires.
 */
package com.calverex.smart.homepage.popview.api.view;

import android.app.Dialog;
import android.content.DialogInterface;

import com.calverex.smart.homepage.popview.api.IPopView;
import com.calverex.smart.homepage.popview.api.OnPopViewDismissListener;
import com.calverex.smart.homepage.popview.api.OnPopViewShowListener;

public class DialogPopView implements IPopView {

    private Dialog mDialog;

    /**
     * Only dismiss(boolean) writes this, so a dismissal that bypasses it, such as the user closing
     * the dialog, reports whatever value the last call left, false at first.
     */
    private boolean isCrowdOut;

    public DialogPopView(Dialog dialog) {
        this.mDialog = dialog;
    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void dismiss(boolean isCrowdOut) {
        // Stored before dismissing so that the wrapped dismiss listener reads the flag for this
        // dismissal.
        this.isCrowdOut = isCrowdOut;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void setOnDismissListener(OnPopViewDismissListener onDismissListener) {
        // A null listener is ignored and does not clear one set earlier; a non-null one replaces
        // the dialog's single dismiss listener.
        if (mDialog != null && onDismissListener != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissListener.onDismiss(isCrowdOut);
                }
            });
        }
    }

    @Override
    public void setOnShowListener(OnPopViewShowListener onPopViewShowListener) {
        if (mDialog != null && onPopViewShowListener != null) {
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onPopViewShowListener.onShow();
                }
            });
        }
    }

    /**
     * Throws if mDialog is null, because it is not null-checked here; a dialog with no owner
     * activity is treated as showable.
     */
    @Override
    public boolean isCanShow() {
        if (mDialog.getOwnerActivity() != null && mDialog.getOwnerActivity().isFinishing()) {
            return false;
        }
        return true;
    }
}
