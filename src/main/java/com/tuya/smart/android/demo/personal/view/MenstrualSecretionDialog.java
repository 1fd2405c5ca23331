/*
 * Shows a full-width picker sheet anchored to the bottom of the screen, with five rows that each
 * carry a checkbox icon, and reports the chosen row number through a callback when save is tapped.
 * The class extends Dialog only as a shell. The constructor builds a separate inner Dialog,
 * inflates the layout into it and has ButterKnife fill the row and icon fields from it, and show,
 * hide and dismiss all forward to that inner dialog. mIndex holds the current choice: the
 * constructor seeds it and the icons, each row tap rewrites both, and the save handler reads it.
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

public class MenstrualSecretionDialog extends Dialog {
    /**
     * The window that is actually displayed; the overridden show, hide and dismiss all act on this
     * inner dialog, not on the outer one created by super(context).
     */
    Dialog dialog;
    private Unbinder unbinder;
    /**
     * Selected row number, 1 to 5, or 0 when nothing is selected; the constructor may also store
     * any other int it is given, and save reports that value as is until a row is tapped.
     */
    private int mIndex = 0;
    /**
     * Looked up with findViewById in the constructor rather than bound by annotation.
     */
    TextView blue_tooth_btn_save,blue_tooth_btn_cancel;
    /**
     * Set through setDialogOnClickListener and called by the save button; it must be set before
     * save is tapped because it is invoked without a null check.
     */
    DialogOnClickListener dialogOnClickListener;

    /**
     * Row containers; the generated binding attaches a click listener to each one that calls the
     * matching onClickSecretion method.
     */
    @BindView(R.id.rl_secretion_1)
    RelativeLayout rl_secretion_1;
    @BindView(R.id.rl_secretion_2)
    RelativeLayout rl_secretion_2;
    @BindView(R.id.rl_secretion_3)
    RelativeLayout rl_secretion_3;
    @BindView(R.id.rl_secretion_4)
    RelativeLayout rl_secretion_4;
    @BindView(R.id.rl_secretion_5)
    RelativeLayout rl_secretion_5;

    /**
     * Selection icons; after any row tap at most one shows the select drawable, and none do when
     * mIndex is 0.
     */
    @BindView(R.id.secretion_checkbox_1)
    ImageView secretion_checkbox_1;
    @BindView(R.id.secretion_checkbox_2)
    ImageView secretion_checkbox_2;
    @BindView(R.id.secretion_checkbox_3)
    ImageView secretion_checkbox_3;
    @BindView(R.id.secretion_checkbox_4)
    ImageView secretion_checkbox_4;
    @BindView(R.id.secretion_checkbox_5)
    ImageView secretion_checkbox_5;


    /**
     * Builds and configures the inner dialog but does not show it, so show() must be called
     * afterwards; mIndex is the row to preselect.
     */
    public MenstrualSecretionDialog(Context context, int mIndex) {
        super(context);
        this.context = context;
        // The parameter shadows the field, so the explicit this. is needed here and in the save
        // lambda below.
        this.mIndex = mIndex;
        dialog = new Dialog(context);
        // The content must be set before binding, because the binding looks up every row and icon
        // in this layout and throws IllegalStateException if any id is absent.
        dialog.setContentView(R.layout.menstrual_secretion_dialog);
        // Binds against the inner dialog, whose content holds the views, rather than against this
        // outer dialog.
        unbinder = ButterKnife.bind(this, dialog);
        //设置尺寸
        Window window = dialog.getWindow();
        // A white background with zero padding lets the content reach the screen edges.
        window.getDecorView().setBackgroundResource(R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);

        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with MATCH_PARENT width and WRAP_CONTENT height, this pins the window as a
        // sheet along the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialog_style);
        // The changes made to lp take effect only once they are passed back here.
        window.setAttributes(lp);
        // Both ids must exist in the layout, or the setOnClickListener calls below throw
        // NullPointerException.
        blue_tooth_btn_save = (TextView) dialog.findViewById(R.id.blue_tooth_btn_save);
        blue_tooth_btn_cancel = (TextView) dialog.findViewById(R.id.blue_tooth_btn_cancel);
        blue_tooth_btn_save.setOnClickListener((View view) -> {
            // This reads the field at click time, so any taps made since construction count. A
            // bare mIndex would name the constructor parameter and always report the initial
            // value. The callback runs before the dialog closes.
            dialogOnClickListener.confirmedDo(this.mIndex);
            dismiss();
        });
        // Cancel closes the dialog without calling the listener, so the choice is discarded.
        blue_tooth_btn_cancel.setOnClickListener((View view) -> dismiss());
        // Seeds the icons for the preselected row. For 0, or any value outside 1 to 5, no branch
        // runs and the icons keep whatever the layout defines.
        if (mIndex == 1) {
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 1;
        } else if (mIndex == 2) {
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 2;
        } else if (mIndex == 3) {
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 3;
        }else if (mIndex == 4) {
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 4;
        }else if (mIndex == 5) {
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            this.mIndex = 5;
        }
    }

    /**
     * Toggles row 1. If it is not selected, it becomes the only row showing the select icon and
     * mIndex becomes 1; if it is already selected, every icon is cleared and mIndex becomes 0. For
     * example, with mIndex 3 a tap here gives 1, and a second tap gives 0.
     */
    @OnClick({R.id.rl_secretion_1})
    public void onClickSecretion1() {
        if (mIndex != 1) {
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 1;
        } else {
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    /**
     * Same toggle for row 2: mIndex becomes 2, or 0 if it was already 2.
     */
    @OnClick({R.id.rl_secretion_2})
    public void onClickSecretion2() {
        if (mIndex != 2) {
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 2;
        } else {
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    /**
     * Same toggle for row 3: mIndex becomes 3, or 0 if it was already 3.
     */
    @OnClick({R.id.rl_secretion_3})
    public void onClickSecretion3() {
        if (mIndex != 3) {
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 3;
        } else {
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }
    /**
     * Same toggle for row 4: mIndex becomes 4, or 0 if it was already 4.
     */
    @OnClick({R.id.rl_secretion_4})
    public void onClickSecretion4() {
        if (mIndex != 4) {
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 4;
        } else {
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }
    /**
     * Same toggle for row 5: mIndex becomes 5, or 0 if it was already 5.
     */
    @OnClick({R.id.rl_secretion_5})
    public void onClickSecretion5() {
        if (mIndex != 5) {
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_select);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 5;
        } else {
            secretion_checkbox_5.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_1.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_2.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_3.setImageResource(R.drawable.ic_menstrual_record_default);
            secretion_checkbox_4.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }
    Context context;

    /**
     * A later call replaces the earlier listener; only the listener set when save is tapped
     * receives the value.
     */
    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    @Override
    public void show() {
        // Shows the inner dialog built in the constructor; the outer Dialog itself is not shown.
        dialog.show();
    }

    @Override
    public void hide() {
        dialog.hide();
    }

    @Override
    public void dismiss() {
        // Both buttons also reach this method. It closes the inner dialog but leaves mIndex and
        // the icons as they are, so showing the same instance again restores the last choice.
        dialog.dismiss();
    }


    /**
     * confirmedDo receives mIndex as it stands when save is tapped: 1 to 5 for a row, 0 when the
     * selection was cleared, or the constructor's value if no row was tapped.
     */
    public interface DialogOnClickListener {
        void confirmedDo(int trs);
    }
}
