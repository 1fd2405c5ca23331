/*
 * Shows a bottom sheet where the user picks one of three amount levels, or none, and reports the
 * choice when they save. All the content lives on an inner Dialog, built and bound in the
 * constructor. show, hide and dismiss forward to that inner dialog. The selection is kept in
 * mIndex (0 none, 1 small, 2 middle, 3 large). The constructor sets its starting value and
 * highlight, each row click toggles it, and the save button passes it to the registered listener.
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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

/**
 * The class extends Dialog, but the window that appears on screen is the inner `dialog` field, not
 * this instance.
 */
public class MenstrualVolumDialog extends Dialog {
    @BindView(R.id.rl_small)
    RelativeLayout rl_small;
    @BindView(R.id.rl_middle)
    RelativeLayout rl_middle;
    @BindView(R.id.rl_big)
    RelativeLayout rl_big;
    @BindView(R.id.small_default_checkbox)
    ImageView small_default_checkbox;//小：1
    @BindView(R.id.middle_default_checkbox)
    ImageView middle_default_checkbox;//中：2
    @BindView(R.id.large_default_checkbox)
    ImageView large_default_checkbox;//大：3

    /**
     * Found by id after binding rather than through annotations; they carry the save and cancel
     * actions.
     */
    TextView blue_tooth_btn_save;
    TextView blue_tooth_btn_cancel;

    /**
     * The dialog that actually holds the layout and is shown.
     */
    Dialog dialog;
    private Unbinder unbinder;
    /**
     * Current selection: 0 means none, 1 to 3 match the checkbox comments above; set by the
     * constructor and changed by the click handlers.
     */
    private int mIndex = 0;

    /**
     * Must be set through setDialogOnClickListener before save is tapped, since the save handler
     * calls it directly.
     */
    DialogOnClickListener dialogOnClickListener;


    public MenstrualVolumDialog(Context context, int index) {
        super(context);
        this.context = context;
        this.mIndex = index;
        // Layout, binding and window styling all go on this separate instance, which is the one
        // show() displays.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.menstrual_volum_dialog);
        // Binding has to come after setContentView, so the annotated ids exist in the inner
        // dialog's view tree.
        unbinder = ButterKnife.bind(this, dialog);

        Window window = dialog.getWindow();
        // A white background and zero padding let the layout's width reach the screen edges.
        window.getDecorView().setBackgroundResource(R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The full-width sheet sits at the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialog_style);
        // The edited attributes take effect only once they are written back to the window.
        window.setAttributes(attributes);


        blue_tooth_btn_save = dialog.findViewById(R.id.blue_tooth_btn_save);
        blue_tooth_btn_cancel = dialog.findViewById(R.id.blue_tooth_btn_cancel);

        // Save reports the current mIndex, for example 2 after the middle row was picked, then
        // closes the sheet. Cancel only closes it.
        blue_tooth_btn_save.setOnClickListener(view -> {
            dialogOnClickListener.confirmedDo(mIndex);
            dismiss();
        });
        blue_tooth_btn_cancel.setOnClickListener(view -> {
            dismiss();
        });

        // Highlights the starting choice. An index of 0, or any value outside 1 to 3, leaves the
        // images as the layout defines them, while mIndex still holds that value.
        if (index == 1) {
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        } else if (index == 2) {
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        } else if (index == 3) {
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
        }


    }

    /**
     * 少量
     */
    @OnClick(R.id.rl_small)
    public void onClickSmall() {
        // A toggle: with mIndex 2, a tap here selects small and sets 1; a second tap clears every
        // image and sets 0, so save then reports 0.
        if (mIndex != 1)
        {
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 1;
        } else {
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    /**
     * 中等
     */
    @OnClick(R.id.rl_middle)
    public void onClickMiddle() {
        // Same toggle for the middle level: a value other than 2 becomes 2, and 2 becomes 0.
        if (mIndex != 2) {
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 2;
        } else {
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    /**
     * 大量
     */
    @OnClick(R.id.rl_big)
    public void onClickBig() {
        // Same toggle for the large level: a value other than 3 becomes 3, and 3 becomes 0.
        if (mIndex != 3) {
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_select);
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 3;
        } else {
            large_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            small_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            middle_default_checkbox.setImageResource(R.drawable.ic_menstrual_record_default);
            mIndex = 0;
        }

    }

    Context context;

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    /**
     * Receives the saved level, 0 to 3, when the save button is tapped.
     */
    public interface DialogOnClickListener {
        void confirmedDo(int index);
    }


    public void show() {

        // Shows the inner dialog; the outer Dialog has no content of its own.
        dialog.show();
    }


    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        // Also used by the save and cancel handlers, so both close the inner dialog.
        dialog.dismiss();
    }
}
