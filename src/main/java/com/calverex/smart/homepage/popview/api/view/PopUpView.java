/*
 * Adapts a PopupWindow shown below an anchor view to IPopView. The crowd-out flag is stored in a
 * field and handed to the window's dismiss listener. The show listener is kept here and called
 * directly after showAsDropDown.
 */
package com.calverex.smart.homepage.popview.api.view;

import android.view.View;
import android.widget.PopupWindow;

import com.calverex.smart.homepage.popview.api.IPopView;
import com.calverex.smart.homepage.popview.api.OnPopViewDismissListener;
import com.calverex.smart.homepage.popview.api.OnPopViewShowListener;

public class PopUpView implements IPopView {

    private PopupWindow mPopupWindow;

    private OnPopViewShowListener mOnPopViewShowListener;

    private boolean isCrowdOut;

    private View anchor;

    public PopUpView(PopupWindow popupWindow, View anchor) {
        this.mPopupWindow = popupWindow;
        this.anchor = anchor;
    }

    public void show() {
        // Nothing happens unless both the window and the anchor exist; when they do, the show
        // listener runs synchronously right after the window is displayed.
        if (mPopupWindow != null && anchor != null) {
            mPopupWindow.showAsDropDown(anchor);
            if (mOnPopViewShowListener != null) {
                mOnPopViewShowListener.onShow();
            }
        }
    }

    @Override
    public void dismiss(boolean isCrowdOut) {
        this.isCrowdOut = isCrowdOut;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void setOnDismissListener(OnPopViewDismissListener onDismissListener) {
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onDismissListener.onDismiss(isCrowdOut);
                }
            });
        }
    }

    @Override
    public void setOnShowListener(OnPopViewShowListener onPopViewShowListener) {
        if (mPopupWindow != null) {
            // The listener is kept only when a window exists, so with a null window it is dropped.
            this.mOnPopViewShowListener = onPopViewShowListener;
        }
    }

    @Override
    public boolean isCanShow() {
        // Always true here, whereas DialogPopView checks whether the dialog's owner activity is
        // finishing.
        return true;
    }
}
