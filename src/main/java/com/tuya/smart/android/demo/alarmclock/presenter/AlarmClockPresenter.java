/*
 * Every method reads the whole list from the preferences, changes it in memory and writes it back
 * as JSON, so two saves made at once could overwrite each other. Calendar work comes first: remove
 * and updateAlarm delete an alarm's old reminders before touching the stored list, and stop
 * without saving if the calendar refuses. remove and getAll report to the view through
 * setAlarmClockData and showResult. updateAlarm instead returns a code to its caller.
 */
package com.tuya.smart.android.demo.alarmclock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.alarmclock.bean.NurseAlarmClock;
import com.tuya.smart.android.demo.alarmclock.view.IAlarmClockView;
import com.tuya.smart.android.demo.utils.CalendarReminderUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the nursing alarms (in the app's preferences) and their calendar reminders: one reminder
 * a ring, count rings space minutes apart from the alarm's time, repeating on its days.
 */
public class AlarmClockPresenter {
    /** Preference holding the alarms as a JSON list. */
    public static final String PREF_ALARMS = "nurse_alarm_clocks";
    /** Length of one reminder. */
    private static final long RING_MS = 60 * 1000L;

    private final IAlarmClockView mView;
    private final Context mContext;

    public AlarmClockPresenter(IAlarmClockView view) {
        mView = view;
        mContext = view.getContext();
    }

    /** The stored alarms. */
    List<NurseAlarmClock> getAlarms() {
        String json = PreferenceUtils.getString(mContext, PREF_ALARMS);
        // A missing preference or an empty string means there are no alarms yet.
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList, so callers can surely add and remove entries.
        return new ArrayList<>(JSON.parseArray(json, NurseAlarmClock.class));
    }

    /** Gives the view the stored alarms. */
    public void getAll() {
        mView.setAlarmClockData(getAlarms());
        mView.showResult("getAll", true);
    }

    /** Removes the alarm and its reminders. */
    public void remove(NurseAlarmClock alarm) {
        // Any nonzero result counts as a failure. The alarm then stays stored, and the view gets
        // an error text.
        if (CalendarReminderUtils.deleteCalendarEventsByIds(mContext, alarm.getEventIds()) != 0) {
            mView.showResult("remove", mContext.getString(R.string.error_operation_failed));
            return;
        }
        List<NurseAlarmClock> alarms = getAlarms();
        // Matched by alarmClockId, so the object passed in does not have to be the stored
        // instance.
        alarms.removeIf(a -> a.getAlarmClockId().equals(alarm.getAlarmClockId()));
        PreferenceUtils.putString(mContext, PREF_ALARMS, JSON.toJSONString(alarms));
        mView.showResult("remove", true);
    }

    /**
     * Saves the alarm (a new one or a change of a stored one, by its id): its old reminders are
     * removed and new ones made while it is on. 0 when saved, -1 when the calendar refused.
     */
    public int updateAlarm(NurseAlarmClock alarm) {
        // Skipped for an alarm that has no reminders yet, such as a new one or one that was
        // switched off.
        if (alarm.getEventIds() != null && !alarm.getEventIds().isEmpty()
                && CalendarReminderUtils.deleteCalendarEventsByIds(mContext, alarm.getEventIds()) != 0) {
            return -1;
        }
        // An alarm that is switched off ends up with this empty list and no reminders.
        ArrayList<Long> eventIds = new ArrayList<>();
        if (alarm.isStatus()) {
            // time must be in the form "HH:mm"; the first ring is set for today at that time.
            String[] hm = alarm.getTime().split(":");
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            start.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            // Seconds and milliseconds are zeroed, so rings start exactly on the minute.
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            // An empty or missing remark falls back to the app's default alarm title.
            String title = alarm.getRemark() == null || alarm.getRemark().isEmpty()
                    ? mContext.getString(R.string.add_nurse_alarm_timer) : alarm.getRemark();
            for (int i = 0; i < alarm.getCount(); i++) {
                // Ring i starts i times space minutes after the first. With count 3 and space 120
                // at 08:00, rings fall at 08:00, 10:00 and 12:00, each lasting RING_MS.
                long begin = start.getTimeInMillis() + i * alarm.getSpace() * 60 * 1000L;
                Long id = CalendarReminderUtils.addCalendarEvent(mContext, 0, title, begin, begin + RING_MS,
                        alarm.getLoops());
                // Stops at the first null or negative id and returns -1 without saving the alarm.
                if (id == null || id < 0) {
                    return -1;
                }
                eventIds.add(id);
            }
        }
        // The new ids replace the old ones, which were deleted above.
        alarm.setEventIds(eventIds);
        List<NurseAlarmClock> alarms = getAlarms();
        boolean replaced = false;
        // Every stored entry with the same id is replaced; if none matches, the alarm is appended
        // below.
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).getAlarmClockId().equals(alarm.getAlarmClockId())) {
                alarms.set(i, alarm);
                replaced = true;
            }
        }
        if (!replaced) {
            alarms.add(alarm);
        }
        PreferenceUtils.putString(mContext, PREF_ALARMS, JSON.toJSONString(alarms));
        return 0;
    }
}
