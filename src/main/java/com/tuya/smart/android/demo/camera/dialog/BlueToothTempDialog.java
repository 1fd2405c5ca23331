/*
 * Builds its whole layout in code: the two pickers sit side by side above one confirm button. Each
 * picker keeps its own range, so the cold limit always stays below the hot one. The listener may
 * be set at any time before confirm is pressed; without one, confirm only closes the dialog.
 */
package com.tuya.smart.android.demo.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * The sleep monitor's temperature alarm dialog: two pickers, the "too cold" limit (10 to 31 °C)
 * and the "too hot" limit (32 to 45 °C), starting at the given values. Confirm hands the listener
 * each choice as its offset from the lowest value (cold - 10, hot - 32) and closes the dialog.
 */
public class BlueToothTempDialog extends Dialog {

    public static final int COLD_MIN = 10;
    public static final int COLD_MAX = 31;
    public static final int HOT_MIN = 32;
    public static final int HOT_MAX = 45;

    /** Gets the chosen limits as offsets from their lowest values. */
    public interface DialogOnClickListener {
        void onClick(Integer cold, Integer hot);
    }

    private final NumberPicker mCold;
    private final NumberPicker mHot;
    private DialogOnClickListener mListener;

    public BlueToothTempDialog(Context context, int cold, int hot) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Out-of-range starting values are clamped by picker(). For example, cold 5 starts at 10
        // and hot 50 starts at 45.
        mCold = picker(context, COLD_MIN, COLD_MAX, cold);
        mHot = picker(context, HOT_MIN, HOT_MAX, hot);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(mCold);
        pickers.addView(mHot);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                // The listener gets offsets, not degrees. For example, picking 18 and 36 hands on
                // 8 and 4, so the receiver must add COLD_MIN and HOT_MIN back to get degrees.
                mListener.onClick(mCold.getValue() - COLD_MIN, mHot.getValue() - HOT_MIN);
            }
            dismiss();
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pickers);
        root.addView(confirm);
        setContentView(root);
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The clamp runs after setMinValue and setMaxValue have set the range, so the value passed
        // to setValue is always inside it.
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }

    public void setDialogOnClickListener(DialogOnClickListener listener) {
        this.mListener = listener;
    }
}
