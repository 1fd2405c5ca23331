/*
 * Footer with a single styled confirm text. The two shorter constructors pass a default color and
 * a 16 size to the full one, which inflates the layout through the superclass and then styles the
 * text in initView. A click calls onConfirm with an empty string and closes the dialog only when
 * the listener returns true.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * 底部确认按钮
 *
 */

public class FooterBottomManager extends IFooterManager {
    private String confirm;
    private boolean isBold;
    private int txtColor;
    private float txtSize;

    public FooterBottomManager(Context context, String confirm, BooleanConfirmAndCancelListener listener) {
        // Bold defaults to true with the title text color.
        this(context, confirm, true, context.getResources().getColor(R.color.uispecs_text_color_title), 16f, listener);
    }

    public FooterBottomManager(Context context, String confirm, boolean isBold, BooleanConfirmAndCancelListener listener) {
        this(context, confirm, isBold, context.getResources().getColor(R.color.thing_theme_color_b4_n2), 16f, listener);
    }

    public FooterBottomManager(Context context, String confirm, boolean isBold, int txtColor, float txtSize, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_footer_bottom, listener);
        this.confirm = confirm;
        this.isBold = isBold;
        this.txtColor = txtColor;
        this.txtSize = txtSize;
        initView();
    }

    private void initView() {
        TextView tvConfirm = (TextView) mContentView.findViewById(R.id.tv);
        tvConfirm.setTextColor(txtColor);
        // The float overload of setTextSize treats the value as sp.
        tvConfirm.setTextSize(txtSize);
        TextPaint tp = tvConfirm.getPaint();
        if (isBold) {
            // Boldness is drawn by the paint, so the typeface itself is unchanged.
            tp.setFakeBoldText(true);
        }
        tvConfirm.setText(confirm);
        ViewUtil.preventRepeatedClick(tvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mListener.onConfirm("")) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        // Clearing the reference stops a later click from dismissing a second
                        // time.
                        mDialog = null;
                    }
                }
            }
        });
    }
}
