/*
 * Keeps clock reminders in the Android calendar provider: it makes sure a local calendar exists,
 * writes a weekly-repeating event with an extended property and an at-start alert, and deletes
 * events by id. The public add and update methods turn a CalenderClockInfo "HH:mm" time into a
 * 30-minute slot today. They then call checkAndAddCalendarAccount for a calendar id and write the
 * event, extended-property and reminder rows in that order, because the last two need the id
 * returned by the event insert. Build.BRAND checks add vendor-specific fields, and methods signal
 * failure with -1.
 */
package com.tuya.smart.android.demo.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;

import com.tuya.smart.android.demo.record.db.CalenderClockInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds only static state, and each field is a constant in practice, so the methods can be called
 * from any thread without setup.
 */
public class CalendarReminderUtils {
    /**
     * NAME, ACCOUNT_NAME and ACCOUNT_TYPE are written into the created calendar row, and the
     * account pair is repeated as sync-adapter query parameters; the two must match for the
     * provider to accept the writes under that account.
     */
    private static String CALENDARS_NAME = "luxhome";
    private static String CALENDARS_ACCOUNT_TYPE = "LOCAL";
    private static String CALENDARS_ACCOUNT_NAME = "LOCAL";
    private static String CALENDARS_DISPLAY_NAME;
    /**
     * Raw string forms of provider URIs: CALENDER_URL is used to query and create calendars, and
     * CALENDER_EVENT_URL is used by the list-based deletes.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    /**
     * Compared with Build.BRAND by exact, case-sensitive equals, so "oppo" in lower case would not
     * match OPPO_BRAND.
     */
    private static String VIVO_BRAND = "vivo";
    private static String OPPO_BRAND = "OPPO";
    private static String MIUI_BRAND = "Redmi";

    private static Uri alertUri = CalendarContract.CalendarAlerts.CONTENT_URI;

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     *
     * @param context
     * @return 获取账户成功返回账户id，否则返回-1
     */
    public static int checkAndAddCalendarAccount(Context context) {
        // Any non-negative id means at least one calendar row already exists, of any account, so
        // no account is created in that case.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // Re-queries instead of returning addId, so the result is whichever calendar the
                // provider lists first after the insert.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在日历账户
     *
     * @param context
     * @return 存在返回id，否则返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // No projection, selection or sort order, so every calendar visible to the provider is
        // returned in provider order.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        try {
            // A null cursor (for example when the provider is unavailable) is reported as -1, the
            // same as "no calendar".
            if (cursor == null) {//查询返回空值
                return -1;
            }
            int count = cursor.getCount();
            if (count > 0) {//存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                // Only the first row is read; when several calendars exist, the rest are ignored.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加日历账户，账户创建成功则返回账户id，否则返回-1
     *
     * @param context 上下文
     * @return account id
     */
    private static long addCalendarAccount(Context context) {
        // The calendar's time zone is the device default at creation time and is not updated
        // later.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access level is requested so that the app can add events and reminders to this
        // calendar.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // New calendar rows are accepted only from a sync adapter, so the insert URI carries
        // CALLER_IS_SYNCADAPTER=true with the same account name and type as the values.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // A null URI from insert becomes -1; otherwise the new row id is parsed from the URI's
        // last path segment.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Example: time "08:30" gives start = today 08:30:00 local time and end = start + 1,800,000 ms
     * = 09:00; the date is always today, whatever the repeat days.
     */
    public static Long updateCalendarEvent(Context context, CalenderClockInfo info) {
        Calendar beginTime = Calendar.getInstance();
        String[] split = info.getTime().split(":");
        // split[0] is hours and split[1] is minutes; a time without ':' or with non-numeric parts
        // throws here, before any provider call.
        beginTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH), Integer.parseInt(split[0]), Integer.parseInt(split[1]), 0);
        long start = beginTime.getTime().getTime();
        // 默认时间为半小时
        beginTime.setTimeInMillis(start + 30 * 60 * 1000);
        long end = beginTime.getTime().getTime();
        // Passes the event id stored in info, so an existing calendar row is updated when it is
        // still present.
        return updataCalendarEvent(context, info.getEventId(), info.getTitle(), start, end, info.getRepeat());
    }

    /**
     * Update Event the calendar event
     *
     * @param context 上下文
     * @return 事件ID
     */
    public static Long updataCalendarEvent(Context context, long EVENT_ID, String title, long start, long end, String repeat) {
        // Overwrites the event with id EVENT_ID; if no row is changed, it inserts a new event,
        // extended property and reminder exactly as addCalendarEvent does and returns the new id.
        // On a successful update, only the event row is rewritten; any extended-property and
        // reminder rows already attached are left as they are.
        if (context == null) {
            return -1L;
        }

        int oldId = checkAndAddCalendarAccount(context); // 获取日历账户的id
        if (oldId < 0) {
            return -1L;
        }

        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.TITLE, title); //事件
        eventValues.put(CalendarContract.Events.CALENDAR_ID, oldId); // 插入账户的id
        eventValues.put(CalendarContract.Events.STATUS, 1); // 提醒状态
        eventValues.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true);
        eventValues.put(CalendarContract.Events.DTSTART, start); //开始时间
        eventValues.put(CalendarContract.Events.DTEND, end); //结束时间
        // "0000000" means no weekday is selected, so no RRULE is set and the event occurs once.
        if (!"0000000".equals(repeat)) {
            eventValues.put(CalendarContract.Events.RRULE, getRRULE(repeat));
        }
        // force_reminder is not a CalendarContract column; it is added only when the brand is
        // exactly "OPPO".
        if (OPPO_BRAND.equals(Build.BRAND)) {
            eventValues.put("force_reminder", 1); // 强制提醒
        }
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1); //提醒
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); //时区
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, EVENT_ID);
        // The id is appended to the events URI, so the update matches at most that one row.
        int rows = context.getContentResolver().update(uri, eventValues, null, null);
        // Zero rows means no event with that id exists, for example after it was deleted, so the
        // event is recreated.
        if (rows == 0) {
            // 如果修改失败，则插入新事件
            uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, eventValues);
            if (uri == null) {
                return -1L;
            }

            // Extended properties can only be written by a sync adapter, which is why this URI
            // carries the account parameters.
            Uri EventsUri = CalendarContract.ExtendedProperties.CONTENT_URI;
            EventsUri = EventsUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                    .build();

            ContentValues eventsValue = new ContentValues();
            eventsValue.put(CalendarContract.ExtendedProperties.EVENT_ID, ContentUris.parseId(uri)); //这里是事件的id
            // VALUE is set to 1 here; on non-vivo brands the put below replaces it with the JSON
            // string under the name "agenda_info".
            eventsValue.put(CalendarContract.ExtendedProperties.VALUE, 1);

            if (VIVO_BRAND.equals(Build.BRAND)) {
                eventsValue.put(CalendarContract.ExtendedProperties.NAME, "reminder_alert_type");
            } else {
                eventsValue.put(CalendarContract.ExtendedProperties.VALUE, "{\"need_alarm\":true}");
                eventsValue.put(CalendarContract.ExtendedProperties.NAME, "agenda_info");
            }
            // A null insert result returns -1, and the reminder row is then not written.
            if (context.getContentResolver().insert(EventsUri, eventsValue) == null) {
                return -1L;
            }

            //事件开始时提醒
            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri)); //这里是事件的id
            // 0 minutes means the alert fires at DTSTART.
            reminderValues.put(CalendarContract.Reminders.MINUTES, 0); //这里是事件的提前时间
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues) == null) {
                return -1L;
            }
            // The new id differs from the EVENT_ID passed in, so callers must store this return
            // value to update or delete the event later.
            return ContentUris.parseId(uri);
        }
        // Update path: the id passed in is still valid and is returned unchanged.
        return EVENT_ID;
    }


    /**
     * 添加日历事件
     *
     * @param context
     * @return 事件ID
     */
    public static Long addCalendarEvent(Context context, CalenderClockInfo info) {
        long id = info.getId();
        Calendar beginTime = Calendar.getInstance();
        String[] split = info.getTime().split(":");
        // Same time parsing as updateCalendarEvent: today at the given hour and minute, with the
        // end 30 minutes later.
        beginTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH), Integer.parseInt(split[0]), Integer.parseInt(split[1]), 0);
        long start = beginTime.getTime().getTime();
        // 默认时间为半小时
        beginTime.setTimeInMillis(start + 30 * 60 * 1000);
        long end = beginTime.getTime().getTime();
        return addCalendarEvent(context, id, info.getTitle(), start, end, info.getRepeat());
    }


    /**
     * 添加日历事件
     *
     * @param context 上下文
     * @return 事件ID
     */
    public static Long addCalendarEvent(Context context, long EVENT_ID, String title, long start, long end, String repeat) {
        // Always inserts a new event in the calendar from checkAndAddCalendarAccount, then its
        // extended property, then an at-start alert reminder. It returns the new event id, or -1
        // on a null context, a missing calendar or any failed insert.
        if (context == null) {
            return -1L;
        }

        int oldId = checkAndAddCalendarAccount(context); // 获取日历账户的id
        if (oldId < 0) {
            return -1L;
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.TITLE, title); //事件
        eventValues.put(CalendarContract.Events.CALENDAR_ID, oldId); // 插入账户的id
        eventValues.put(CalendarContract.Events.STATUS, 1); // 提醒状态
        eventValues.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true);
        eventValues.put(CalendarContract.Events.DTSTART, start); //开始时间
        eventValues.put(CalendarContract.Events.DTEND, end); //结束时间
        // Weekday string to RRULE; see getRRULE for the mapping.
        if (!"0000000".equals(repeat)) {
            eventValues.put(CalendarContract.Events.RRULE, getRRULE(repeat));
        }
        if (OPPO_BRAND.equals(Build.BRAND)) {
            eventValues.put("force_reminder", 1); // 强制提醒
        }
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1); //提醒
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); //时区
        // The event must be inserted first, because both rows below reference its id via
        // ContentUris.parseId(uri).
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, eventValues);
        if (uri == null) {
            return -1L;
        }

        Uri EventsUri = CalendarContract.ExtendedProperties.CONTENT_URI;
        EventsUri = EventsUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        ContentValues eventsValue = new ContentValues();
        eventsValue.put(CalendarContract.ExtendedProperties.EVENT_ID, ContentUris.parseId(uri)); //这里是事件的id
        eventsValue.put(CalendarContract.ExtendedProperties.VALUE, 1);
        // vivo keeps VALUE 1 under "reminder_alert_type"; other brands store {"need_alarm":true}
        // under "agenda_info" in place of the 1.
        if (VIVO_BRAND.equals(Build.BRAND)) {
            eventsValue.put(CalendarContract.ExtendedProperties.NAME, "reminder_alert_type");
        } else {
            eventsValue.put(CalendarContract.ExtendedProperties.VALUE, "{\"need_alarm\":true}");
            eventsValue.put(CalendarContract.ExtendedProperties.NAME, "agenda_info");
        }
        if (context.getContentResolver().insert(EventsUri, eventsValue) == null) {
            return -1L;
        }

        //事件开始时提醒
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri)); //这里是事件的id
        reminderValues.put(CalendarContract.Reminders.MINUTES, 0); //这里是事件的提前时间
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // One METHOD_ALERT reminder per inserted event, so the alarm fires when the event starts.
        if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues) == null) {
            return -1L;
        }
        return ContentUris.parseId(uri);
    }

    /**
     * Builds a CalendarAlerts row for an alert; begin, end and alarmTime are epoch milliseconds,
     * and CREATION_TIME is the current time. The received and notify times and STATE start at 0,
     * and eventId is stored as given, as a string.
     */
    public static ContentValues makeContentValues(String eventId, long begin, long end, long alarmTime, int minutes) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.CalendarAlerts.EVENT_ID, eventId);
        values.put(CalendarContract.CalendarAlerts.BEGIN, begin);
        values.put(CalendarContract.CalendarAlerts.END, end);
        values.put(CalendarContract.CalendarAlerts.ALARM_TIME, alarmTime);
        values.put(CalendarContract.CalendarAlerts.CREATION_TIME, System.currentTimeMillis());
        values.put(CalendarContract.CalendarAlerts.RECEIVED_TIME, 0);
        values.put(CalendarContract.CalendarAlerts.NOTIFY_TIME, 0);
        values.put(CalendarContract.CalendarAlerts.STATE, 0);
        values.put(CalendarContract.CalendarAlerts.MINUTES, minutes);
        return values;
    }

    /**
     * 删除日历事件
     *
     * @param context
     */
    public static void deleteCalendarEvent(Context context, Long id) {
        // id is unboxed when the URI is built, so a null id throws NullPointerException even when
        // context is non-null.
        if (context == null) {
            return;
        }
        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
        // No selection arguments: the id in the URI alone picks the row, and the deleted-row count
        // is not returned.
        context.getContentResolver().delete(deleteUri, null, null);
    }

    /**
     * Logs every row of the given URI at error level under tag "TAG", one line per column as "name
     * : value".
     */
    public static void queryCalendarData(Uri uri, Activity context) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        Log.e("TAG", "uri :" + uri);
        if (cursor == null) {
            return;
        }
        // The column count is read again for every row and logged each time.
        while (cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            Log.e("TAG", "columnCount :" + columnCount);
            for (int index = 0; index < columnCount; index++) {
                String columnName = cursor.getColumnName(index);
                Log.e("TAG", columnName + " : " + cursor.getString(cursor.getColumnIndex(columnName)));
            }
        }
        cursor.close();
    }


    /**
     * Deletes each event id in list order and returns 0 when the loop finishes; an empty list also
     * returns 0. It returns -1 for a null argument or, when delete reports -1, if a query on the
     * same URI fails or still finds the row. Deletions made before that point are kept.
     */
    public static int deleteCalendarEventsByIds(Context context, ArrayList<Long> info) {
        if (context == null || info == null) {
            return -1;
        }
        int length = info.size();
        for (int j = 0; j < length; j++) {
            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), info.get(j));
            int rows = context.getContentResolver().delete(deleteUri, null, null);
            if (rows == -1) {
                //没有删除到数据，查询事件是否仍然存在
                Cursor cursor = context.getContentResolver().query(deleteUri, null, null, null, null);
                try {
                    if (cursor == null) {//查询返回空值
                        return -1;
                    }
                    int count = cursor.getCount();
                    if (count > 0) { //存在，则表示上面删除失败
                        return -1;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Works the same as deleteCalendarEventsByIds, but takes each event id from getEventId() of the
     * clock info.
     */
    public static int deleteCalendarEvent(Context context, ArrayList<CalenderClockInfo> info) {
        // A null element in the list, or a null getEventId(), throws during unboxing.
        if (context == null || info == null) {
            return -1;
        }
        int length = info.size();
        for (int j = 0; j < length; j++) {
            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), info.get(j).getEventId());
            int rows = context.getContentResolver().delete(deleteUri, null, null);
            // Same existence check as in deleteCalendarEventsByIds.
            if (rows == -1) {
                //没有删除到数据，查询事件是否仍然存在
                Cursor cursor = context.getContentResolver().query(deleteUri, null, null, null, null);
                try {
                    if (cursor == null) {//查询返回空值
                        return -1;
                    }
                    int count = cursor.getCount();
                    if (count > 0) { //存在，则表示上面删除失败
                        return -1;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Maps a weekday string where index 0 is Sunday and index 6 is Saturday, with '1' meaning
     * selected. Example: "0100010" gives "FREQ=WEEKLY;WKST=SU;BYDAY=MO,FR". Characters other than
     * '1', and positions past index 6, add nothing.
     */
    public static String getRRULE(String time) {
        char[] chars = time.toCharArray();
        StringBuilder build = new StringBuilder();
        // WKST=SU makes the week start on Sunday, matching index 0 of the input.
        build.append("FREQ=WEEKLY;WKST=SU;BYDAY=");
        for (int i = 0; i < chars.length; i++) {
            String s = String.valueOf(chars[i]);
            if (s.equals("1")) {
                if (i == 0) {
                    build.append("SU,");
                } else if (i == 1) {
                    build.append("MO,");
                } else if (i == 2) {
                    build.append("TU,");
                } else if (i == 3) {
                    build.append("WE,");
                } else if (i == 4) {
                    build.append("TH,");
                } else if (i == 5) {
                    build.append("FR,");
                } else if (i == 6) {
                    build.append("SA,");
                }
            }

        }
        // Removes the last character, which is the trailing comma after the final day code when at
        // least one day is selected.
        return build.toString().substring(0, build.toString().length() - 1);
    }
}
