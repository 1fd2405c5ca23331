/*
 * Wraps a transparent-background AlertDialog that holds a circular progress ring and two text
 * lines that start hidden, all inflated once in the constructor. The ring starts out spinning. The
 * first showProgress call stops the spin and moves to animated values, while showProgressSpin
 * zeroes the value and spins again. mSpin records which of the two modes is active. showDialog and
 * hideDialog act only when the context is an Activity that is not finishing. A state listener
 * compares each animation state with the previous one to report when an animation has carried the
 * value to 100.
 */
package com.calverex.smart.uispecs.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.circleprogress.AnimationState;
import com.calverex.smart.uispecs.component.circleprogress.CircleProgressView;
import com.calverex.smart.uispecs.component.util.TypefaceUtil;
import com.calverex.smart.uispecs.component.util.Utils;

public class ProgressView {
    protected final Context mContext;
    protected AlertDialog mAlertDialog;
    protected TextView mProgressDesc;
    protected TextView mProgressTip;
    protected CircleProgressView mCircleProgressView;
    protected boolean mSpin;
    private boolean mCanBackDismissed = true;
    private OnAnimationFinishListener mAnmationFinishlistener;
    /**
     * Last state seen by the animation listener, so it can detect an ANIMATING-to-IDLE change.
     * onDestroy resets it to IDLE.
     */
    private AnimationState mPreAnimState = AnimationState.IDLE;

    /**
     * Despite the name, showDialog applies this as the window width. It defaults to 195dp
     * converted to pixels.
     */
    private int mHeight = 0;

    public ProgressView(Context context) {
        mContext = context;
        mHeight = Utils.convertDpToPixel(context, 195.0F);
        initDialog();
    }

    private void initDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.uispces_dialog_progress, null);
        mAlertDialog = new AlertDialog.Builder(mContext).setView(contentView).create();
        // Removes the dialog's default window background so only the inflated layout is drawn.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDesc = contentView.findViewById(R.id.tv_upgrade_device_cut_off);
        mProgressTip = contentView.findViewById(R.id.tv_upgrade_progress_tip);
        mProgressDesc.setVisibility(View.GONE);
        mProgressTip.setVisibility(View.GONE);
        mCircleProgressView = contentView.findViewById(R.id.circleView);
        mCircleProgressView.setTextTypeface(TypefaceUtil.getNumberFont(mContext));

        mCircleProgressView.setValue(0);
        mCircleProgressView.spin();
        mCircleProgressView.setBarWidth(7);
        mCircleProgressView.setOnAnimationStateChangedListener(animationState -> {
            // Fires only on a change from ANIMATING to IDLE with the current value at 100 or more.
            // For example, an animation that stops at 60 gives no callback, but one that stops at
            // 100 does.
            if (mPreAnimState == AnimationState.ANIMATING && animationState == AnimationState.IDLE) {
                if (null != mAnmationFinishlistener) {
                    if (null != mCircleProgressView) {
                        float value = mCircleProgressView.getCurrentValue();
                        if (value >= 100) {
                            mAnmationFinishlistener.OnAnimationFinish();
                        }
                    }
                }
            }
            // Stored after the check, so the next callback is compared against this state.
            mPreAnimState = animationState;
        });
        // Matches the spin() call above, so the first showProgress knows it must stop spinning.
        mSpin = true;

        mAlertDialog.setCanceledOnTouchOutside(false);

        /**
         * 消费返回键事件
         */
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When back-dismiss is disabled, returning true consumes the key. Otherwise the
                // dialog cancels itself, which reaches any cancel listener, and false is returned.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!mCanBackDismissed) {
                        return true;
                    }
                    mAlertDialog.cancel();
                }
                return false;
            }
        });
    }

    public void setOnViewCancelListener(final DialogInterface.OnCancelListener listener) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnCancelListener(listener);
        }
    }

    public void setOnViewDismissListener(final DialogInterface.OnDismissListener listener) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(listener);
        }
    }

    /**
     * Both colours are set so the ring looks the same in value mode and spin mode.
     */
    public void setBarColor(int color) {
        mCircleProgressView.setBarColor(color);
        mCircleProgressView.setSpinBarColor(color);
    }

    public void setTextColor(int color) {
        mCircleProgressView.setTextColor(color);
    }

    public void setBgBarColor(int color) {
        mCircleProgressView.setRimColor(color);
    }


    /**
     * 点击物理返回键不再隐藏对话框，默认为可隐藏
     */
    public void setDialogCannotCancel() {
        mCanBackDismissed = false;
    }

    /**
     * Stops the spin at most once, then passes the target to the ring's animated setter.
     */
    public void showProgress(int progress) {
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        mCircleProgressView.setValueAnimated(progress);
    }

    /**
     * Same as the overload above, but with an explicit animation duration.
     */
    public void showProgress(int progress, long duration) {
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        mCircleProgressView.setValueAnimated(progress, duration);
    }

    /**
     * The value is zeroed on every call, even when already spinning, so no stale progress remains.
     */
    public void showProgressSpin() {
        mCircleProgressView.setValue(0);
        if (mSpin) {
            return;
        }
        mCircleProgressView.spin();
        mSpin = true;
    }

    public void showTip(String message) {
        mProgressTip.setVisibility(View.VISIBLE);
        // Skips setText when the text is unchanged.
        if (!mProgressTip.getText().equals(message)) {
            mProgressTip.setText(message);
        }
    }

    public void showDesc(String msgTip) {
        mProgressDesc.setVisibility(View.VISIBLE);
        if (!mProgressDesc.getText().equals(msgTip)) {
            mProgressDesc.setText(msgTip);
        }
    }

    public void hideDialog() {
        if (isShow()) {
            // For a non-Activity context or a finishing Activity, the dialog is left as it is.
            if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                mAlertDialog.dismiss();
            }
        }
    }

    /**
     * Only takes effect when showDialog next opens the dialog, because the width is applied there.
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    public void showDialog() {
        if (!isShow()) {
            if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                mAlertDialog.show();
                // The width is changed after show(), so it is applied to the dialog's live window
                // attributes.
                WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
                params.width = mHeight;
                mAlertDialog.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * 在UI组件摧毁之前对内部状态和属性进行重置，并关闭对话框
     */
    public void onDestroy() {
        // Stops spinning, zeroes the value, clears view animations and resets the tracked state,
        // then hides the dialog, so a reused instance starts clean.
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        mCircleProgressView.setValue(0);
        mCircleProgressView.clearAnimation();
        mPreAnimState = AnimationState.IDLE;
        hideDialog();
    }

    /**
     * Serves as the guard for both showDialog and hideDialog.
     */
    public boolean isShow() {
        return mAlertDialog.isShowing();
    }


    public void setDescTextSize(int textSize) { //单位 sp
        mProgressDesc.setTextSize(textSize);
    }

    public void setTipTextSize(int textSize) { //单位 sp
        mProgressTip.setTextSize(textSize);
    }

    public void setDescTextColor(int color) {
        mProgressDesc.setTextColor(color);
    }

    public void setTipTextColor(int color) {
        mProgressTip.setTextColor(color);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        mAnmationFinishlistener = listener;
    }

    /**
     * Callback invoked from the ring's state listener when an animation ends at 100 or above.
     */
    public interface OnAnimationFinishListener {
        void OnAnimationFinish();
    }
}
