/*
 * Shows a small modal loading dialog with a themed spinner and an optional message. The
 * constructors only store the message, the cancel flag and the context. onCreate then builds the
 * view, sizes the window from the screen width, and hides the message text when it is empty. The
 * context passed in must be an Activity, because initView casts it to read the display size.
 */
package com.calverex.smart.uispecs.component.loading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * This will process showing and dismiss the loading view.
 */
public class LoadingStyleDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    private boolean mCancelable;
    private Context context;

    /**
     * Shown under the spinner; null or empty hides the text view.
     */
    private String mMessage;

    /**
     * Uses the library's dialog style and makes the dialog not cancelable.
     */
    public LoadingStyleDialog(Context context, String message) {

        this(context, R.style.LoadingStyleDialog, message, false);
    }

    public LoadingStyleDialog(Context context, int themeResId, String message, boolean cancelable) {
        super(context, themeResId);

        this.mMessage = message;
        this.mCancelable = cancelable;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Initialize the view and size it to a third of the screen width.
     */
    private void initView() {
        setContentView(R.layout.uispecs_dialog_loading);
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Window alpha 0.5 makes the whole dialog half transparent, not just its background.
        layoutParams.alpha = 0.5f;
        layoutParams.width = width / 3;
        // The window is square: on a 1080 px wide screen the dialog is 360 by 360 px.
        layoutParams.height = layoutParams.width;
        getWindow().setAttributes(layoutParams);
        setCancelable(mCancelable);
        TextView tvLoading = findViewById(R.id.tv_loading);
        ProgressBar ivLoading = findViewById(R.id.iv_loading);
        tvLoading.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        tvLoading.setText(mMessage);
        // setIndeterminateTintList needs API 21, so older devices keep the spinner's own color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivLoading.setIndeterminateTintList(createDefaultProgressBarColor());
        }

        if (TextUtils.isEmpty(mMessage)) {
            ViewUtil.setViewGone(tvLoading);
        } else {
            ViewUtil.setViewVisible(tvLoading);
        }

    }

    /**
     * Creates a default color list for the progress bar from the theme color.
     *
     * @return The color list.
     */
    private ColorStateList createDefaultProgressBarColor() {
        return ColorStateList.valueOf(ThingTheme.INSTANCE.B1().N5().getN1());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Back dismisses the dialog even when it was built as not cancelable, and the event is still
     * passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismiss the dialog on the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
