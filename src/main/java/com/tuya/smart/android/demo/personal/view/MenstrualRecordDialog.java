/*
 * Shows a choice of three options, first day, last day or delete, and reports the chosen one as an
 * index when save is tapped. The class is itself a Dialog, but it creates a second Dialog that
 * holds the layout. It binds the annotated fields and click methods to that inner dialog through
 * ButterKnife and forwards show, hide and dismiss to it. The three row handlers behave like a
 * radio group: each marks its own checkbox, clears the other two and sets mIndex.
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;

public class MenstrualRecordDialog extends Dialog {

    @BindView(R.id.rl_first_day)
    RelativeLayout rl_first_day;
    @BindView(R.id.rl_last_day)
    RelativeLayout rl_last_day;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(R.id.first_day_default_checkbox)
    ImageView first_day_default_checkbox;
    @BindView(R.id.last_day_default_checkbox)
    ImageView last_day_default_checkbox;
    @BindView(R.id.delete_default_checkbox)
    ImageView delete_default_checkbox;

    TextView blue_tooth_btn_save;
    TextView blue_tooth_btn_cancel;

    Dialog dialog;
    private Unbinder unbinder;
    DialogOnClickListener dialogOnClickListener;
    Context context;
    /**
     * 0 means nothing is chosen, 1 first day, 2 last day and 3 delete; the save button passes this
     * value on.
     */
    private  int mIndex = 0 ;
    private boolean isFirstDay;
    private boolean isLastDay;


    /**
     * isFirstDay and isLastDay are unboxed into the fields, so a null argument throws
     * NullPointerException.
     */
    public MenstrualRecordDialog(Context context, Boolean isFirstDay, Boolean isLastDay) {
        super(context);
        this.context = context;
        this.isFirstDay = isFirstDay;
        this.isLastDay = isLastDay;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.menstrual_record_dialog);
        // Binding must happen before the preselection below, because the row handlers write to the
        // bound ImageViews.
        unbinder = ButterKnife.bind(this, dialog);
        Window window = dialog.getWindow();

        // The inner window spans the full width, wraps its height and sits at the bottom with no
        // padding.
        window.getDecorView().setBackgroundResource(R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialog_style);
        window.setAttributes(lp);
        blue_tooth_btn_save = dialog.findViewById(R.id.blue_tooth_btn_save);
        blue_tooth_btn_cancel = dialog.findViewById(R.id.blue_tooth_btn_cancel);
        // A listener must be set through setDialogOnClickListener before save is tapped; otherwise
        // this call throws NullPointerException and the dialog stays open.
        blue_tooth_btn_save.setOnClickListener(view ->{
            dialogOnClickListener.confirmedDo(mIndex);
            dismiss();
        });
        blue_tooth_btn_cancel.setOnClickListener(view -> {
            dismiss();
        });
        // Preselection: if both flags are true, the last-day call runs second and wins, leaving
        // mIndex at 2.
        if (isFirstDay){
            onClickFirstDay();
        }
        if (isLastDay){
            onClickLastDay();
        }
    }


    /**
     * Clears all three checkboxes and sets mIndex back to 0, so a later save reports no choice.
     */
    public void initClick(){
        first_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        last_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        delete_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        mIndex = 0;
    }


    @OnClick(R.id.rl_first_day)
    public void onClickFirstDay() {
        first_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
        last_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        delete_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        mIndex = 1;
    }

    @OnClick(R.id.rl_last_day)
    public void onClickLastDay() {
        last_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
        first_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        delete_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        mIndex = 2;
    }

    @OnClick(R.id.rl_delete)
    public void onClickDelete() {
        delete_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
        last_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        first_day_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        mIndex = 3;

    }
    public interface DialogOnClickListener {
        void  confirmedDo(int index);
    }

    public void  setDialogOnClickListener(DialogOnClickListener dialogOnClickListener){
        this.dialogOnClickListener =dialogOnClickListener;
    }

    public  void setLastDay(boolean isLastDay){
        this.isLastDay = isLastDay;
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
}
