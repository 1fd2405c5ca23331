/*
 * Builds a reminder dialog with a single confirm button, which runs a caller-supplied listener.
 * Call builder() first: it inflates the layout and creates both the dialog and tv_confirm.
 * setConfirmClickPositionListener, setCancelable and show use those objects directly.
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

/*
* 备孕版，接收提醒dialog
*
* */
public class PreparationRemindDialog {


    private Context context;
    private Dialog dialog;

    private TextView tv_confirm;

    public PreparationRemindDialog(Context context)
    {
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns this, so setters can be chained after it.
     */
    public PreparationRemindDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_preparation_remind, null);

        // 获取自定义Dialog布局中的控件
        tv_confirm = view.findViewById(R.id.tv_confirm);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        return this;
    }

    public PreparationRemindDialog setConfirmClickPositionListener(final ConfirmClickListener confirmClickListener)
    {
        // A null listener leaves the button with no effect. The listener is not followed by a
        // dismiss, so closing the dialog is up to the caller.
        tv_confirm.setOnClickListener(view -> {
            if (confirmClickListener != null)
            {
                confirmClickListener.onClick(view);
            }
        });
        return this;
    }

    public PreparationRemindDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 显示dialog
     */
    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false if builder() has not yet created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing when builder() has not run.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface ConfirmClickListener
    {
        void onClick(View v);
    }


}
