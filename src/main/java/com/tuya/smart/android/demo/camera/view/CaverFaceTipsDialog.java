/*
 * Builds a two-button tips dialog that is shown as an overlay window. The constructor only chooses
 * the context. builder() inflates the layout, finds both buttons and creates the Dialog, so it has
 * to run before the listener setters, setCancelable or show. Those calls then chain on the same
 * instance, and isShowing and dismiss fall back to no-ops while no dialog exists.
 */
package com.tuya.smart.android.demo.camera.view;

import android.app.Dialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

public class CaverFaceTipsDialog {
    private Context context;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private LinearLayout linear_breath;
    private ImageView iv_type;
    /**
     * Stays null until builder() runs.
     */
    private Dialog dialog;

    public CaverFaceTipsDialog(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The check is strictly greater than R, so API 30 itself uses the passed context
        // unchanged. Newer versions use a window context for the default display with the overlay
        // type, and that context is used for both inflation and the Dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Context displayContext = context.createDisplayContext(context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY));
            this.context = displayContext.createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
        } else {
            this.context = context;
        }

    }

    /**
     * Must be called first, because the other setters and show use the fields assigned here. A
     * typical chain is new CaverFaceTipsDialog(ctx).builder().setCancelable(false).show().
     */
    public CaverFaceTipsDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ipc_caver_face, null);
        // 获取自定义Dialog布局中的控件
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);


        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 因为这个type是8.0（26）才拥有的，如果API是25的话，是没有这个type这个属性的
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            // API 25 and lower use the older system alert window type.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        return this;
    }

    /**
     * A null listener makes the button do nothing. A click never dismisses the dialog by itself,
     * so the listener has to call dismiss.
     */
    public CaverFaceTipsDialog setConfirmClickListener(final EditTextInputListener listener) {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }


    /**
     * Same wrapping as the confirm button: a null listener is ignored, and the dialog is not
     * dismissed.
     */
    public CaverFaceTipsDialog setCancelClickListener(final EditTextInputListener listener) {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }


    public CaverFaceTipsDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }




    /**
     * Returns false before builder() has created the dialog.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Does nothing before builder().
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shared by both buttons; v is the TextView that was clicked.
     */
    public interface EditTextInputListener {
        void onClick(View v);
    }

}
