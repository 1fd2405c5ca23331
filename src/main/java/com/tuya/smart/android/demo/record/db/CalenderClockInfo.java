/*
 * Links a device's clock to the calendar event that stands for it. eventId is what locates that
 * event in the calendar, while id is only this table's own key. ORMLite uses the empty constructor
 * to build rows when reading.
 */
package com.tuya.smart.android.demo.record.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An alarm clock of a device (table calender_clock_info) kept as a system calendar event: the
 * device, the event id in the calendar, the title, the time of day ("HH:mm") and the repeat rule.
 */
@DatabaseTable(tableName = "calender_clock_info")
public class CalenderClockInfo {

    /**
     * generatedId lets the database assign the key on insert, so new rows are created with id left
     * unset.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private long id;

    /**
     * Indexed for lookups by device. Nothing makes devId unique, so one device can own several
     * clock rows.
     */
    @DatabaseField(columnName = "devId", index = true)
    private String devId;

    @DatabaseField(columnName = "eventId")
    private long eventId;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "time")
    private String time;

    @DatabaseField(columnName = "repeat")
    private String repeat;

    public CalenderClockInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
