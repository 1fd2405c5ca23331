/*
 * Wraps one `Toast` with a custom view. The setters change that view and toast, and `show` applies
 * the duration and shows it, so one object can be shown again with a new status. Every method
 * except the constructor and `setShowTime` uses fields that `InitToast` fills in.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.demo.R;

/**
 * A toast with an icon and a message telling the result of a record operation: setStatus picks
 * success or failure and the operation (0 added, 1 changed, 2 deleted); setShowTime sets how long
 * it stays (ms, 2000 or less a short toast, more a long one). InitToast must run before the rest.
 */
public class ToastFormat {

    private final Context mContext;
    private Toast mToast;
    private View mView;
    private ImageView mIvStatus;
    private TextView mTvMessage;
    /**
     * The default of 2000 gives a short toast.
     */
    private int mShowTime = 2000;

    public ToastFormat(Context context) {
        this.mContext = context;
    }

    public void InitToast() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_toast_format, null);
        mIvStatus = mView.findViewById(R.id.iv_toast_status);
        mTvMessage = mView.findViewById(R.id.tv_toast_message);
        // The toast is built with the application context, while its view is inflated with the
        // given context.
        mToast = new Toast(mContext.getApplicationContext());
        mToast.setView(mView);
    }

    public void setGravity(int gravity) {
        mToast.setGravity(gravity, 0, 0);
    }

    public void setShowTime(int time) {
        this.mShowTime = time;
    }

    public void setStatus(boolean success, int type) {
        mIvStatus.setImageResource(success ? R.drawable.bg_toast_success : R.drawable.bg_toast_fail);
        int text;
        if (type == 0) {
            text = success ? R.string.tv_record_toast_add_success : R.string.tv_record_toast_add_fail;
        } else if (type == 1) {
            text = success ? R.string.tv_record_toast_edit_success : R.string.tv_record_toast_edit_fail;
        } else {
            text = success ? R.string.tv_record_toast_delete_success : R.string.tv_record_toast_delete_fail;
        }
        mTvMessage.setText(text);
    }

    public void show() {
        // Only two lengths exist, so 1500 gives short, 3000 gives long, and the exact time isn't
        // used.
        mToast.setDuration(mShowTime > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
    }
}
