/*
 * Builds four 0-based pickers in code, two for hours (0 to 23) and two for minutes (0 to 59),
 * separated by a dash. On confirm, two() turns each value into text. Start and end are never
 * compared, so a window such as 22:00 - 06:00 is handed on exactly as chosen.
 */
package com.tuya.smart.android.demo.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The cruise time window dialog: start hour and minute, end hour and minute, starting at the given
 * texts ("08", "30"; empty or unreadable texts start at 0). Confirm hands the listener the four
 * choices as two-digit texts and closes the dialog.
 */
public class PTZTimePickerDialog extends Dialog {

    /** Gets the chosen window as two-digit texts. */
    public interface OnDialogOnClickListener {
        void onClick(String startHourText, String startMinuteText, String endHourText, String endMinuteText);
    }

    private final NumberPicker mStartHour;
    private final NumberPicker mStartMinute;
    private final NumberPicker mEndHour;
    private final NumberPicker mEndMinute;
    private OnDialogOnClickListener mListener;

    public PTZTimePickerDialog(Context context, String startHour, String startMinute, String endHour, String endMinute) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mStartHour = picker(context, 23, startHour);
        mStartMinute = picker(context, 59, startMinute);
        mEndHour = picker(context, 23, endHour);
        mEndMinute = picker(context, 59, endMinute);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(mStartHour);
        pickers.addView(mStartMinute);
        TextView dash = new TextView(context);
        dash.setText(" - ");
        pickers.addView(dash);
        pickers.addView(mEndHour);
        pickers.addView(mEndMinute);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                // Every value passes through two(), so the listener always gets two-character
                // texts, for example "07" and "45".
                mListener.onClick(two(mStartHour.getValue()), two(mStartMinute.getValue()),
                        two(mEndHour.getValue()), two(mEndMinute.getValue()));
            }
            dismiss();
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pickers);
        root.addView(confirm);
        setContentView(root);
    }

    public void setDialogOnClickListener(OnDialogOnClickListener listener) {
        mListener = listener;
    }

    private static String two(int value) {
        // Pads only single digits. For example, 7 becomes "07" and 23 stays "23". The pickers
        // never give negative or three-digit values.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static NumberPicker picker(Context context, int max, String text) {
        int value = 0;
        try {
            // Surrounding spaces are trimmed first, so " 8 " reads as 8. Null, empty and
            // non-numeric texts such as "ab" throw, or are caught here, and leave the value at 0.
            value = text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException ignored) {
            // starts at 0
        }
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Readable but out-of-range texts are clamped. For example, an hour of "99" starts at 23
        // and "-5" starts at 0.
        picker.setValue(Math.max(0, Math.min(max, value)));
        return picker;
    }
}
