/*
 * Footer with cancel and confirm texts that pass the content manager's data to the listener and
 * close the dialog when the listener returns true. The content manager arrives through handleData,
 * which FamilyDialog.show calls after adding the footer. If isNotEmpty is set and the content is
 * an input, confirm stays dimmed and unclickable while the input is empty.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * 确认+取消
 *
 */

public class FooterConfirmAndCancelManager extends IFooterManager {
    private TextView mTvCancle;
    private TextView mTvConfirm;
    private String cancle;
    private String confirm;
    /**
     * Only read in handleData, so setting it after initView in the second constructor still takes
     * effect.
     */
    private boolean isNotEmpty = false;

    public FooterConfirmAndCancelManager(Context context, String cancle, String confirm, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, listener);
        this.cancle = cancle;
        this.confirm = confirm;
        initView();
    }

    public FooterConfirmAndCancelManager(Context context, String cancle, String confirm, boolean isNotEmpty, BooleanConfirmAndCancelListener listener) {
        this(context, cancle, confirm, listener);
        this.isNotEmpty = isNotEmpty;
    }

    private void initView() {
        mTvCancle = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);

        // An empty label leaves that text view at its layout visibility.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }


        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data is "" when no content manager has been handed over.
                if (mListener != null && mListener.onCancel(mContentManager == null ? "" : mContentManager.getData())) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void handleData(IContentManager contentManager) {
        super.handleData(contentManager);
        if (isNotEmpty && mContentManager instanceof ContentInputManager) {
            // String.valueOf turns a null result into "null", which is not empty, so a null input
            // counts as filled.
            if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) mContentManager).getData()))) {
                // Alpha 0.2 dims confirm, and setClickable(false) stops it taking clicks.
                mTvConfirm.setAlpha(0.2f);
                mTvConfirm.setClickable(false);
            } else {
                mTvConfirm.setAlpha(1f);
                mTvConfirm.setClickable(true);
            }
            ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    if (TextUtils.isEmpty(text)) {
                        mTvConfirm.setAlpha(0.2f);
                        mTvConfirm.setClickable(false);
                    } else {
                        mTvConfirm.setAlpha(1f);
                        mTvConfirm.setClickable(true);
                    }
                }
            });
        }
    }


    /**
     * Note the order: the confirm color comes first, then the cancel color.
     */
    public void setConfirmAndCancelColor(int colorConfirm, int colorCanel) {
        mTvCancle.setTextColor(colorCanel);
        mTvConfirm.setTextColor(colorConfirm);
    }

    public void setConfirmBold(boolean isBold) {
        if (isBold) {
            // defaultFromStyle swaps in the default font family, not just the weight.
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setCancelBold(boolean isBold) {
        if (isBold) {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
