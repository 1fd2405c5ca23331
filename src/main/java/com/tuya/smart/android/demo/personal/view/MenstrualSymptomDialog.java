/*
 * Shows a full-width picker sheet anchored to the bottom of the screen, with three symptom rows,
 * and reports the selected symptom code through a callback when save is tapped. It follows the
 * same pattern as the secretion dialog. The outer Dialog is a shell: an inner Dialog holds the
 * layout and the ButterKnife-bound views, and show, hide and dismiss forward to it. mIndex is
 * seeded by the constructor, toggled by the row taps and read by the save handler.
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;

public class MenstrualSymptomDialog extends Dialog {
    /**
     * The window that is actually displayed; the overridden show, hide and dismiss act on it.
     */
    Dialog dialog;
    private Unbinder unbinder;
    /**
     * Codes follow the tap handlers, not the field order: 1 nausea, 2 constipation, 3 abdominal,
     * and 0 for none. Any other value passed to the constructor is kept until a row is tapped.
     */
    private int mIndex = 0;
    TextView blue_tooth_btn_save,blue_tooth_btn_cancel;
    /**
     * Must be set before save is tapped, since save calls it without a null check.
     */
    DialogOnClickListener dialogOnClickListener;

    @BindView(R.id.rl_nausea)
    RelativeLayout rl_nausea;
    @BindView(R.id.rl_abdominal)
    RelativeLayout rl_abdominal;
    @BindView(R.id.rl_constipation)
    RelativeLayout rl_constipation;

    @BindView(R.id.nausea_checkbox)
    ImageView nausea_checkbox;
    @BindView(R.id.abdominal_checkbox)
    ImageView abdominal_checkbox;
    @BindView(R.id.constipation_checkbox)
    ImageView constipation_checkbox;


    /**
     * Configures the inner dialog but does not show it, so call show() afterwards.
     */
    public MenstrualSymptomDialog(Context context, int mIndex) {
        super(context);
        this.context = context;
        // The parameter shadows the field, so the explicit this. is needed here and in the save
        // lambda.
        this.mIndex = mIndex;
        dialog = new Dialog(context);
        // Content must be set before binding, because the bound ids are looked up in this layout.
        dialog.setContentView(R.layout.menstrual_symptom_dialog);
        // Binds against the inner dialog, which holds the inflated views.
        unbinder = ButterKnife.bind(this, dialog);
        //设置尺寸
        Window window = dialog.getWindow();
        window.getDecorView().setBackgroundResource(R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);

        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with full width and wrapped height, this places the window as a sheet along the
        // bottom edge.
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialog_style);
        // The changes made to lp take effect only once they are passed back here.
        window.setAttributes(lp);
        blue_tooth_btn_save = (TextView) dialog.findViewById(R.id.blue_tooth_btn_save);
        blue_tooth_btn_cancel = (TextView) dialog.findViewById(R.id.blue_tooth_btn_cancel);
        blue_tooth_btn_save.setOnClickListener((View view) -> {
            // Reads the field at click time; a bare mIndex would report the constructor argument
            // instead. The callback runs before the dialog closes.
            dialogOnClickListener.confirmedDo(this.mIndex);
            dismiss();
        });
        // Cancel closes the dialog without calling the listener.
        blue_tooth_btn_cancel.setOnClickListener((View view) -> dismiss());
        // Seeds the icons for the preselected code; for 0, or values outside 1 to 3, the icons
        // keep what the layout defines.
        if (mIndex == 1) {
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 1;
        } else if (mIndex == 2) {
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 2;
        } else if (mIndex == 3) {
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 3;
        }
    }

    /**
     * Toggles nausea: if it is unselected, it becomes the only selected icon and mIndex becomes 1;
     * otherwise everything clears to 0. For example, with mIndex 2 a tap gives 1, and a second tap
     * gives 0.
     */
    @OnClick({R.id.rl_nausea})
    public void onClickNausea() {
        if (mIndex != 1) {
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 1;
        } else {
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    /**
     * Same toggle for constipation, code 2.
     */
    @OnClick({R.id.rl_constipation})
    public void onClickConstipation() {
        if (mIndex != 2) {
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 2;
        } else {
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    /**
     * Same toggle for abdominal, code 3.
     */
    @OnClick({R.id.rl_abdominal})
    public void onClickAbdominal() {
        if (mIndex != 3) {
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 3;
        } else {
            abdominal_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            nausea_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            constipation_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    Context context;

    /**
     * A later call replaces the earlier listener.
     */
    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    @Override
    public void show() {
        // Shows the inner dialog; the outer Dialog is not shown.
        dialog.show();
    }

    @Override
    public void hide() {
        dialog.hide();
    }

    @Override
    public void dismiss() {
        // Closes the inner dialog without resetting mIndex, so a reshown instance keeps its last
        // choice.
        dialog.dismiss();
    }


    /**
     * confirmedDo receives mIndex at the moment save is tapped, using the codes listed at the
     * field.
     */
    public interface DialogOnClickListener {
        void confirmedDo(int trs);
    }
}
