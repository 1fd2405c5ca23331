// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry
// serves: only the members this project calls, written from its callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the chosen time when the time picker is confirmed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
