/*
 * Builds an alarm dialog that can appear over other apps. The constructor picks a context able to
 * host an overlay window, builder() inflates the layout and sets the overlay window type, and
 * setContent fills the title and text for one alarm. builder() must come before setContent, the
 * listener setter, setCancelable and show, which read the fields it sets; isShowing and dismiss
 * instead check for a missing dialog. Showing an overlay window needs the draw-over-other-apps
 * permission granted to the app.
 */
package com.tuya.smart.android.demo.socks.view;

import android.app.Dialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

/**
 * The alarm pop-up of the smart sock, shown by BluetoothService over any screen (an overlay
 * window, as BleTipsDialog): setContent chooses the alarm, 0 heart rate, 1 temperature, 2 blood
 * oxygen. The confirm button goes to the listener, which dismisses the dialog.
 */
public class SockTipsDialog {
    private final Context context;
    private Dialog dialog;
    private TextView tv_title;
    private TextView tv_content_type;
    private TextView tv_confirm;

    public SockTipsDialog(Context context) {
        // Above Android 11, a dialog shown from a context that is not a screen needs a window
        // context of the overlay type, so one is made on the default display; older versions use
        // the given context as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Context dc = context.createDisplayContext(context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY));
            this.context = dc.createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
        } else {
            this.context = context;
        }
    }

    public SockTipsDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sock_notification, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content_type = view.findViewById(R.id.tv_content_type);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Android 8 and later require TYPE_APPLICATION_OVERLAY for an app's overlay windows;
        // earlier versions take TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        return this;
    }

    public SockTipsDialog setConfirmClickPositionListener(final ConfirmListener listener) {
        // With a null listener the click does nothing and the dialog stays open, since no
        // dismissal is wired here.
        tv_confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public SockTipsDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** 0 heart rate, 1 temperature, 2 blood oxygen; another value keeps the texts shown before. */
    public SockTipsDialog setContent(int type) {
        if (type == 0) {
            tv_title.setText(context.getString(R.string.sock_heart_alarm));
            tv_content_type.setText(context.getString(R.string.sock_heart_alarm_content));
        } else if (type == 1) {
            tv_title.setText(context.getString(R.string.temperature_tips));
            tv_content_type.setText(context.getString(R.string.baby_current_temperature));
        } else if (type == 2) {
            tv_title.setText(context.getString(R.string.sock_blood_alarm));
            tv_content_type.setText(context.getString(R.string.sock_blood_alarm_content));
        }
        // Set for every type, so the confirm text is filled even when the type matched none of the
        // alarms.
        tv_confirm.setText(context.getString(R.string.ty_confirm));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        // False before builder() has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface ConfirmListener {
        void onClick(View v);
    }
}
