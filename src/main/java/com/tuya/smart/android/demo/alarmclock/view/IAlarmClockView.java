/*
 * A view contract only: implementers render the alarm list they are handed, report how each action
 * ended and toggle a background view.
 */
package com.tuya.smart.android.demo.alarmclock.view;

import android.content.Context;

import com.tuya.smart.android.demo.alarmclock.bean.NurseAlarmClock;

import java.util.List;

/**
 * A screen of nursing alarms, as AlarmClockPresenter drives it: the alarms, and the result of an
 * action ("getAll", "remove") as success or as an error text.
 */
public interface IAlarmClockView {
    Context getContext();

    void setAlarmClockData(List<NurseAlarmClock> reminderList);

    void showResult(String action, boolean result);

    /**
     * The error overload carries the failure text, while the boolean overload reports only the
     * outcome.
     */
    void showResult(String action, String error);

    void showBackgroundView();

    void hideBackgroundView();
}
