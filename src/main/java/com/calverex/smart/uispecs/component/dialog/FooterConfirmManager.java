/*
 * Footer with one confirm text whose click sends the content manager's data, or "" without one, to
 * onConfirm and dismisses the dialog only if that returns true. The listener comes before the
 * label in the constructor.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * 确认
 *
 */

public class FooterConfirmManager extends IFooterManager {
    private String confirm;

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener, String confirm) {
        super(context, R.layout.uipsecs_item_family_dialog_footer_confirm, listener);
        this.confirm = confirm;
        initView();
    }

    private void initView() {
        TextView tvConfirm = mContentView.findViewById(R.id.tv);
        tvConfirm.setText(confirm);
        ViewUtil.preventRepeatedClick(tvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContentManager is set only after FamilyDialog.show calls handleData.
                if (mListener != null && mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }
}
