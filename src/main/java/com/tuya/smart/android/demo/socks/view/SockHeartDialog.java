/*
 * Bottom sheet with a two-thumb range slider from 60 to 220. It is built on a separate inner
 * Dialog that holds the layout, the ButterKnife-bound slider and both buttons. The show, hide and
 * dismiss overrides forward to that inner dialog, so the outer Dialog is not shown through these
 * methods. Save passes the rounded thumb values to the listener given to setDialogOnClickListener
 * and then closes the dialog. Cancel only closes it.
 */
package com.tuya.smart.android.demo.socks.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaygoo.widget.NewRangeSeekBar;
import com.tuya.smart.android.demo.R;

public class SockHeartDialog extends Dialog {

    Dialog dialog;
    Context context;
    DialogOnClickListener dialogOnClickListener;
    private Unbinder unbinder;

    TextView blue_tooth_btn_save;
    TextView blue_tooth_btn_cancel;

    @BindView(R.id.temp_seekbar)
    NewRangeSeekBar temp_seekbar;

    public SockHeartDialog(Context context, float lowValue, float highValue) {
        super(context);
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.sock_heart_dialog);
        // Must come after setContentView so that temp_seekbar can be found among the inner
        // dialog's views. The slider calls below rely on it being non-null.
        unbinder = ButterKnife.bind(this, dialog);//绑定控件
        Window window = dialog.getWindow();
        window.getDecorView().setBackgroundResource(R.color.white);//设置dialog背景色
        window.getDecorView().setPadding(0, 0, 0, 0);//设置padding
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//dialog height = wrap_content
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//dialog width = match_parent
        layoutParams.gravity = Gravity.BOTTOM;//dialog 出现的位置在底部
        window.setWindowAnimations(R.style.dialog_style);//dialog出现时有动画效果
        // Changes to the attributes object only take effect once they are written back here.
        window.setAttributes(layoutParams);

        // The range is set before the starting thumb values are applied.
        temp_seekbar.setRange(60, 220);
        temp_seekbar.setProgress(lowValue, highValue);
        // The pattern "0" shows whole numbers on the indicator, which matches the rounding done on
        // save.
        temp_seekbar.setIndicatorTextDecimalFormat("0");

        blue_tooth_btn_save = (TextView) dialog.findViewById(R.id.blue_tooth_btn_save);
        blue_tooth_btn_cancel = (TextView) dialog.findViewById(R.id.blue_tooth_btn_cancel);

        //添加dialog点击事件
        blue_tooth_btn_save.setOnClickListener(view -> {
            // A listener must be set before save is tapped. Math.round sends a thumb resting at
            // 72.5 as 73.
            dialogOnClickListener.confirmedDo(
                    Math.round(temp_seekbar.getLeftSeekBar().getProgress()),
                    Math.round(temp_seekbar.getRightSeekBar().getProgress())
            );
            // Goes through the override below, so it is the inner dialog that closes.
            dismiss();
        });

        //添加dialog点击事件
        blue_tooth_btn_cancel.setOnClickListener(view -> dismiss());
    }

    /**
     * 设置dialog点击事件接口
     **/
    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    /**
     * dialog点击事件接口
     **/
    public interface DialogOnClickListener {
        void confirmedDo(int lowValue, int highValue);
    }


    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void hide() {
        dialog.hide();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Moves both thumbs on an already built dialog without redoing the window setup.
     */
    public void setValue(float lowValue, float highValue) {
        temp_seekbar.setProgress(lowValue, highValue);
    }
}
