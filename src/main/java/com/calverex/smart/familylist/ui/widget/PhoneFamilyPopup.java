/*
 * Shows the content view on phones in a dialog that spans the screen width and is pinned to the
 * top. The dialog is created on the first show and reused, and each show reapplies the window
 * settings and sets the given view as its content. The listener passed to show is called at once,
 * before the dialog appears, not when it closes.
 */
package com.calverex.smart.familylist.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calverex.smart.uispecs.component.util.Utils;

public class PhoneFamilyPopup implements HomeFamilyPopup {

    private Dialog mDialog;
    private final Context mContext;

    public PhoneFamilyPopup(Context activity) {
        mContext = activity;
    }

    @Override
    public void show(View view, View anchor, OnPopDismissListener listener) {
        // Fired before the dialog opens; nothing here calls it on close.
        if (listener != null) {
            listener.onDismiss();
        }
        if (mDialog == null) {
            mDialog = new FunListDialog(mContext);
        }
        customTopDialog(mDialog, view);
        mDialog.show();
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    
    private void customTopDialog(Dialog customDialog, View customView) {
        Window window = customDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Decor padding is cleared so the content really spans the full screen width set
            // below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = Utils.getScreenWidth(customDialog.getContext());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // The last of these calls wins: both a tap outside and the back key dismiss the dialog.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(customView);
    }
}
