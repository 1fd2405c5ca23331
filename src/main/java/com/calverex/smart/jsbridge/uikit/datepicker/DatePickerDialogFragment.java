/*
 * Builds a platform DatePickerDialog from the fragment's arguments and hands it the listener
 * stored on the fragment.
 */
package com.calverex.smart.jsbridge.uikit.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Date picker dialog for the page. Arguments: "date" (milliseconds, default today); the picked
 * date goes to the OnDateSetListener.
 */
@SuppressWarnings("deprecation")
public class DatePickerDialogFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so the defaults apply.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Calendar calendar = Calendar.getInstance();
        // containsKey is needed because getLong would give 0, the epoch, instead of today when the
        // key is missing.
        if (args.containsKey("date")) {
            calendar.setTimeInMillis(args.getLong("date"));
        }
        // Calendar months start at 0, as DatePickerDialog expects.
        return new DatePickerDialog(getActivity(), mOnDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The listener is only read when onCreateDialog runs, so it must be set before the dialog is
     * created.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        mOnDateSetListener = listener;
    }
}
