/*
 * Shows a bottom sheet of twelve checkboxes in three groups (three, six and three boxes), set up
 * from the twelve booleans passed to the constructor. When the user saves, it reports their
 * current states in the same order. The views live on an inner Dialog that the constructor
 * inflates, binds and styles; show, hide and dismiss forward to it. The result goes only to the
 * listener set through setDialogOnClickListener.
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;

/**
 * Group numbering follows the field names: 11 to 13, 21 to 26, and 31 to 33.
 */
public class PreparationSymptomDialog extends Dialog {
    ImageView abdominal_checkbox;
    @BindView(R.id.checkbox_11)
    CheckBox checkbox_11;
    @BindView(R.id.checkbox_12)
    CheckBox checkbox_12;
    @BindView(R.id.checkbox_13)
    CheckBox checkbox_13;
    @BindView(R.id.checkbox_21)
    CheckBox checkbox_21;
    @BindView(R.id.checkbox_22)
    CheckBox checkbox_22;
    @BindView(R.id.checkbox_23)
    CheckBox checkbox_23;
    @BindView(R.id.checkbox_24)
    CheckBox checkbox_24;
    @BindView(R.id.checkbox_25)
    CheckBox checkbox_25;
    @BindView(R.id.checkbox_26)
    CheckBox checkbox_26;
    @BindView(R.id.checkbox_31)
    CheckBox checkbox_31;
    @BindView(R.id.checkbox_32)
    CheckBox checkbox_32;
    @BindView(R.id.checkbox_33)
    CheckBox checkbox_33;

    TextView blue_tooth_btn_save;
    TextView blue_tooth_btn_cancel;

    /**
     * Copies of the constructor's starting states; the save handler reads the checkboxes
     * themselves, not these fields.
     */
    private boolean isChecked11;
    private boolean isChecked12;
    private boolean isChecked13;
    private boolean isChecked21;
    private boolean isChecked22;
    private boolean isChecked23;
    private boolean isChecked24;
    private boolean isChecked25;
    private boolean isChecked26;
    private boolean isChecked31;
    private boolean isChecked32;
    private boolean isChecked33;
    Context context;

    Dialog dialog;
    private Unbinder unbinder;
    private String mSymptomP;

    PreparationSymptomDialog.DialogOnClickListener dialogOnClickListener;


    public PreparationSymptomDialog(Context context, boolean isChecked11, boolean isChecked12, boolean isChecked13,
                                    boolean isChecked21, boolean isChecked22, boolean isChecked23, boolean isChecked24, boolean isChecked25, boolean isChecked26,
                                    boolean isChecked31, boolean isChecked32, boolean isChecked33) {
        super(context);
        this.context = context;
        this.isChecked11 = isChecked11;
        this.isChecked12 = isChecked12;
        this.isChecked13 = isChecked13;
        this.isChecked21 = isChecked21;
        this.isChecked22 = isChecked22;
        this.isChecked23 = isChecked23;
        this.isChecked24 = isChecked24;
        this.isChecked25 = isChecked25;
        this.isChecked26 = isChecked26;
        this.isChecked31 = isChecked31;
        this.isChecked32 = isChecked32;
        this.isChecked33 = isChecked33;

        // The inner dialog that holds the layout and is the one shown.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.preparation_symptom_dialog);
        // Must follow setContentView so the checkbox ids can be found.
        unbinder = ButterKnife.bind(this, dialog);

        // Each listener sets the box back to the state it already has. CompoundButton.setChecked
        // returns at once when the state does not change, so this cannot recurse. Because the
        // listeners are attached first, they also run for the initial setChecked calls below.
        checkbox_11.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_11.setChecked(isChecked);
        });
        checkbox_12.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_12.setChecked(isChecked);
        });
        checkbox_13.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_13.setChecked(isChecked);
        });
        checkbox_21.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_21.setChecked(isChecked);
        });
        checkbox_22.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_22.setChecked(isChecked);
        });
        checkbox_23.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_23.setChecked(isChecked);
        });
        checkbox_24.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_24.setChecked(isChecked);
        });
        checkbox_25.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_25.setChecked(isChecked);
        });
        checkbox_26.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_26.setChecked(isChecked);
        });
        checkbox_31.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_31.setChecked(isChecked);
        });
        checkbox_32.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_32.setChecked(isChecked);
        });
        checkbox_33.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkbox_33.setChecked(isChecked);
        });

        // Starting states come from the constructor arguments, which hide the same-named fields
        // inside the constructor.
        checkbox_11.setChecked(isChecked11);
        checkbox_12.setChecked(isChecked12);
        checkbox_13.setChecked(isChecked13);

        checkbox_21.setChecked(isChecked21);
        checkbox_22.setChecked(isChecked22);
        checkbox_23.setChecked(isChecked23);
        checkbox_24.setChecked(isChecked24);
        checkbox_25.setChecked(isChecked25);
        checkbox_26.setChecked(isChecked26);

        checkbox_31.setChecked(isChecked31);
        checkbox_32.setChecked(isChecked32);
        checkbox_33.setChecked(isChecked33);


        Window window = dialog.getWindow();
        // White background and no padding, so the full-width bottom sheet reaches the screen
        // edges.
        window.getDecorView().setBackgroundResource(R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet fills the width at the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialog_style);
        // The changed width, height and gravity apply only once they are written back.
        window.setAttributes(attributes);


        blue_tooth_btn_save = dialog.findViewById(R.id.blue_tooth_btn_save);
        blue_tooth_btn_cancel = dialog.findViewById(R.id.blue_tooth_btn_cancel);

        // Passes the live box states in order 11 to 33. For example, if only box 22 is ticked, the
        // fifth argument is true and the rest are false. The listener must be set beforehand; the
        // dialog then closes.
        blue_tooth_btn_save.setOnClickListener(view -> {
            dialogOnClickListener.confirmedDo(checkbox_11.isChecked(), checkbox_12.isChecked(),
                    checkbox_13.isChecked(), checkbox_21.isChecked(), checkbox_22.isChecked(), checkbox_23.isChecked(), checkbox_24.isChecked(),
                    checkbox_25.isChecked(), checkbox_26.isChecked(), checkbox_31.isChecked(), checkbox_32.isChecked(), checkbox_33.isChecked());
            dismiss();
        });
        // Cancel closes the sheet without reporting anything.
        blue_tooth_btn_cancel.setOnClickListener(view -> {
            dismiss();
        });
    }

    public void setDialogOnClickListener(PreparationSymptomDialog.DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    /**
     * Parameter order matches the save handler: the three boxes of group 1, then the six of group
     * 2, then the three of group 3.
     */
    public interface DialogOnClickListener {
        void confirmedDo(boolean isChecked11, boolean isChecked12, boolean isChecked13, boolean isChecked21,
                         boolean isChecked22, boolean isChecked23, boolean isChecked24, boolean isChecked25, boolean isChecked26,
                         boolean isChecked31, boolean isChecked32, boolean isChecked33);
    }


    public void show() {

        // Shows the inner dialog, not this outer Dialog instance.
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
