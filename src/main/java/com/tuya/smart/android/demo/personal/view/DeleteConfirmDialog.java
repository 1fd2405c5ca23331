/*
 * Wraps a plain Dialog that asks the user to confirm a deletion, built from a layout with cancel,
 * confirm and content text views. builder() must run first, because it inflates the layout and
 * creates the dialog that the listener setters, setCancelable and show use. Those setters return
 * this, so calls can be chained before show().
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.SystemUtil;

public class DeleteConfirmDialog {
    private Context context;
    private Dialog dialog;

    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_content;

    public DeleteConfirmDialog(Context context) {
        this.context = context;
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    public DeleteConfirmDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_baby_delete, null);
        // 获取自定义Dialog布局中的控件
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // The span colours a fixed character range of the layout's text: characters 6 to 9 when
        // SystemUtil reports Chinese, and 26 to 40 otherwise. The text must be at least 10 or 41
        // characters long, or setSpan throws IndexOutOfBoundsException.
        tv_content = view.findViewById(R.id.tv_content);
        ForegroundColorSpan  span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff96f0e2));
        SpannableStringBuilder style = new SpannableStringBuilder(tv_content.getText().toString());
        if (SystemUtil.isZh(context)) {
            style.setSpan(span, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(span, 26, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tv_content.setText(style);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public DeleteConfirmDialog setClickPosition(EditTextInputListener listener) {
        setClickPositionListener(listener);
        return this;
    }
    /**
     * Cancel runs the listener, if there is one, and then always dismisses the dialog.
     */
    public DeleteConfirmDialog setClickPositionListener(final EditTextInputListener listener) {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
    /**
     * Confirm runs the listener but does not dismiss, so the caller decides when to close the
     * dialog.
     */
    public DeleteConfirmDialog setConfirmClickPositionListener(final EditTextInputListener listener) {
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

    public DeleteConfirmDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
    /**
     * The null checks let isShowing and dismiss be called before builder() without throwing.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
    public void dismiss() {
        if (dialog != null){
            dialog.dismiss();
        }
    }
    
    public interface EditTextInputListener {
        void onClick(View view);
    }
}
