/*
 * Builds a platform TimePickerDialog from the fragment's arguments, falling back to the current
 * time and the system clock format.
 */
package com.calverex.smart.jsbridge.uikit.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Time picker dialog for the page. Arguments: "hour", "minute" (default now) and "is24Hour"
 * (default the system setting); the picked time goes to the OnTimeSetListener.
 */
@SuppressWarnings("deprecation")
public class TimePickerDialogFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so every getter below takes its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY gives 0..23, the range TimePickerDialog takes in either display format.
        int hour = args.getInt("hour", now.get(Calendar.HOUR_OF_DAY));
        int minute = args.getInt("minute", now.get(Calendar.MINUTE));
        boolean is24Hour = args.getBoolean("is24Hour", DateFormat.is24HourFormat(getActivity()));
        return new TimePickerDialog(getActivity(), mOnTimeSetListener, hour, minute, is24Hour);
    }

    /**
     * Read only when the dialog is built, so set it before showing.
     */
    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mOnTimeSetListener = listener;
    }
}
