/*
 * Builds its layout in code: two NumberPickers side by side above Cancel and Save buttons, in a
 * window stretched to full width at the bottom of the screen. The degrees picker runs over indices
 * 0 to MAX_DEGREES - MIN_DEGREES and only shows them as degree numbers, which is why the listener
 * receives an index rather than degrees. Set the listener before the user presses Save; without
 * one, Save only closes the dialog, and Cancel never calls it.
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tuya.smart.android.demo.R;

/**
 * Bottom sheet for picking the basal body temperature of the preparation (trying to conceive)
 * record: whole degrees from {@link #MIN_DEGREES} to {@link #MAX_DEGREES} and one decimal. It
 * opens at left.right degrees (e.g. 36 and 5 for 36.5); on save the listener gets the index of the
 * degrees (value - MIN_DEGREES) and the decimal digit.
 */
public class PreparationTempDialog extends Dialog {

    public static final int MIN_DEGREES = 34;
    public static final int MAX_DEGREES = 42;

    public interface DialogOnClickListener {
        void confirmedDo(int item1, int item2);
    }

    private final NumberPicker mDegrees;
    private final NumberPicker mDecimal;
    private DialogOnClickListener dialogOnClickListener;

    public PreparationTempDialog(Context context, int left, int right) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        mDegrees = new NumberPicker(context);
        mDegrees.setMinValue(0);
        // Indices 0 to 8 stand for 34 to 42 degrees, nine entries, which matches the size of the
        // names array below.
        mDegrees.setMaxValue(MAX_DEGREES - MIN_DEGREES);
        // One label per index: names[0] is "34" and names[8] is "42". setDisplayedValues needs at
        // least max - min + 1 entries.
        String[] names = new String[MAX_DEGREES - MIN_DEGREES + 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(MIN_DEGREES + i);
        }
        mDegrees.setDisplayedValues(names);
        // Turns the starting degrees into an index and clamps it into range: 36 gives 2, 30 gives
        // 0 (shown as 34) and 45 gives 8 (shown as 42).
        mDegrees.setValue(Math.max(0, Math.min(MAX_DEGREES - MIN_DEGREES, left - MIN_DEGREES)));
        mDecimal = new NumberPicker(context);
        mDecimal.setMinValue(0);
        mDecimal.setMaxValue(9);
        // The decimal digit is clamped to 0 to 9, so a start of 12 opens at 9 and a start of -1
        // opens at 0.
        mDecimal.setValue(Math.max(0, Math.min(9, right)));
        pickers.addView(mDegrees);
        pickers.addView(mDecimal);
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button save = new Button(context);
        save.setText(R.string.confirm);
        save.setOnClickListener(v -> {
            if (dialogOnClickListener != null) {
                // Passes the index and digit as picked, so 36.5 arrives as 2 and 5; the degrees
                // are the index plus MIN_DEGREES.
                dialogOnClickListener.confirmedDo(mDegrees.getValue(), mDecimal.getValue());
            }
            dismiss();
        });
        // Zero width with weight 1 makes the two buttons share the row equally; the save button
        // gets its own copy of these params.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, half);
        buttons.addView(save, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        setContentView(root);

        Window window = getWindow();
        // Placement is skipped when the dialog has no window.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
    }

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }
}
