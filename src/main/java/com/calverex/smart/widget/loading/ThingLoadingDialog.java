/*
 * Shows a centered loading dialog with a spinning icon and optional tip text, and can close itself
 * after a delay. setData builds the content view from a ThingToastDataBean, applies theme styling,
 * schedules the auto-close runnable and sets the window's dim and focus flags; the controller
 * calls it before show. onDismiss is the shared close path for the timer, the back key and outside
 * callers. It returns early for a destroyed Activity; otherwise it closes the dialog if it is
 * showing and drops any pending timer.
 */
package com.calverex.smart.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.bean.ThingToastDataBean;
import com.calverex.smart.widget.utils.ToastUtils;

public class ThingLoadingDialog extends Dialog {

    private Context mContext;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * dialog, so the timed close runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * setData posts this for a timed close, and onDismiss removes it so that an early close leaves
     * no pending callback.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onDismiss();
        }
    };

    public ThingLoadingDialog(Context context) {
        super(context, R.style.ThingBaseUIToastLoading);
        mContext = context;
        // Gravity is set on the window at construction, so every instance is centered whatever
        // data it gets later.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; //设置提示框的位置
        window.setAttributes(lp);
    }

    public void setData(ThingToastDataBean dataBean) {
        if (dataBean == null) return;
        View root = LayoutInflater.from(mContext).inflate(R.layout.widget_thing_toast_loading, null);
        setContentView(root);

        ThingTextView tvTip = root.findViewById(R.id.tv_tip);
        ThingImageView imageView = root.findViewById(R.id.iv_icon);
        imageView.setImageResource(R.drawable.thing_base_ui_ic_loading_56dp);
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.thing_base_ui_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        // A linear interpolator keeps the spinner at a constant speed instead of easing in and out
        // on each turn.
        imageView.startAnimation(rotate);

        // Null or empty tips hide the text with GONE so it takes no space; setText still runs with
        // the same value.
        if (dataBean.tips != null && !dataBean.tips.isEmpty()) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        tvTip.setText(dataBean.tips);
        // With a theme id, the callback falls back to default styling when setTitleTheme reports
        // that the id is not a theme id.
        if (TextUtils.isEmpty(dataBean.thingThemeID)) {
            ToastUtils.defaultTheme(root);
        } else {
            ToastUtils.setViewTheme(mContext, dataBean.thingThemeID, root);
            ToastUtils.setTitleTheme(dataBean.thingThemeID, tvTip, imageView, (isThemeId)->{
                if (!isThemeId){
                    ToastUtils.defaultTheme(root);
                }
            });
        }
        // Values from 1 to 99 count as seconds and are written back into the bean as milliseconds,
        // so 3 becomes 3000; 100 and above are taken as milliseconds already.
        if (dataBean.dismissTime > 0 && dataBean.dismissTime < 100) {
            dataBean.dismissTime = dataBean.dismissTime * 1000;
        }
        // Only delays above 1000 ms schedule a close: 2 becomes 2000 and is posted, but 1 becomes
        // exactly 1000 and is not, and 0 or a negative value leaves the dialog open until it is
        // dismissed.
        if (dataBean.dismissTime > 1000) {
            L.d("loading", "postDelayed");
            handler.postDelayed(runnable, dataBean.dismissTime);
        }

        Window window = this.getWindow();
        if (dataBean.dimBehind) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        } else {
            // Without dimming the window is not focusable, so it does not take key input focus and
            // touches outside it go to the window behind.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void onDismiss() {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
        }
        if (isShowing()) {
            // cancel itself dismisses and notifies any cancel listener, so the dismiss after it
            // finds the dialog already closed.
            cancel();
            dismiss();
        }
        if (handler != null) {
            // This runs last so that it covers both a close before the timer fires and the timer's
            // own call.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * The back key goes through onDismiss instead of the default cancel, so the pending timer is
     * cleared as well.
     */
    @Override
    public void onBackPressed() {
        onDismiss();
    }
}
