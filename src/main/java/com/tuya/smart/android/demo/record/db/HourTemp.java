/*
 * Shares the layout of the other hourly tables: a generated id, getters only, a full constructor
 * for a real reading and a short one for the hour marker. The short one leaves minute, value and
 * position at 0. ORMLite reads rows back through the empty constructor, and value is stored
 * exactly as the caller computed it.
 */
package com.tuya.smart.android.demo.record.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One sock temperature reading (value: the raw byte plus 200, in tenths of a degree) of a device (uuid) at one minute (timeStamp in ms, year/month/day/hour/minute),
 * with the device's position flag; a row with hasValue false only marks an hour as read.
 */
@DatabaseTable(tableName = "hour_temp")
public class HourTemp {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "timeStamp")
    private long timeStamp;

    @DatabaseField(columnName = "year")
    private int year;

    @DatabaseField(columnName = "month")
    private int month;

    @DatabaseField(columnName = "day")
    private int day;

    @DatabaseField(columnName = "hour")
    private int hour;

    @DatabaseField(columnName = "minute")
    private int minute;

    @DatabaseField(columnName = "value")
    private int value;

    @DatabaseField(columnName = "position")
    private int position;

    @DatabaseField(columnName = "uuid")
    private String uuid;

    @DatabaseField(columnName = "hasValue")
    private boolean hasValue;

    public HourTemp() {
    }

    /**
     * Argument order is not field order: value comes before hour, and minute sits after uuid.
     * Swapped ints compile silently but are stored in the wrong columns.
     */
    public HourTemp(long timeStamp, int year, int month, int day, int value, int hour, int position, String uuid,
              int minute, boolean hasValue) {
        this.timeStamp = timeStamp;
        this.year = year;
        this.month = month;
        this.day = day;
        this.value = value;
        this.hour = hour;
        this.position = position;
        this.uuid = uuid;
        this.minute = minute;
        this.hasValue = hasValue;
    }

    /**
     * Marker row: minute, value and position stay 0, so a 0 temperature here means no reading, and
     * only hasValue tells the two kinds of row apart.
     */
    public HourTemp(long timeStamp, int year, int month, int day, int hour, String uuid, boolean hasValue) {
        this.timeStamp = timeStamp;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.uuid = uuid;
        this.hasValue = hasValue;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isHasValue() {
        return hasValue;
    }
}
