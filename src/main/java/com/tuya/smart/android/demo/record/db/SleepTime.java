/*
 * Maps one row of sleep_time through ORMLite and carries the same fields across a Parcel. ORMLite
 * fills an instance through the no-argument constructor and the annotated fields. The Parcel
 * constructor and writeToParcel must read and write the ten fields in one identical order, so a
 * new field has to go in at the same place in both. The nine-argument constructor builds a full
 * row for storage; the four-argument one leaves the date fields at 0 and uuid at null.
 */
package com.tuya.smart.android.demo.record.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One sleep segment of a sock device (uuid): start and end in ms, the sleep status (type) and the
 * device's position flag, filed under the year/month/day/hour it was read for. Parcelable, so a
 * day's segments can go to the history screen in an intent.
 */
@DatabaseTable(tableName = "sleep_time")
public class SleepTime implements Parcelable {

    /**
     * Filled in by the database on insert; an instance that was never stored holds 0.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "year")
    private int year;

    @DatabaseField(columnName = "month")
    private int month;

    @DatabaseField(columnName = "day")
    private int day;

    @DatabaseField(columnName = "hour")
    private int hour;

    @DatabaseField(columnName = "startTime")
    private long startTime;

    @DatabaseField(columnName = "endTime")
    private long endTime;

    @DatabaseField(columnName = "status")
    private int status;

    @DatabaseField(columnName = "uuid")
    private String uuid;

    @DatabaseField(columnName = "position")
    private int position;

    /**
     * Reads in exactly the order writeToParcel writes: id, year, month, day, hour, startTime,
     * endTime, status, uuid, position. Any mismatch shifts every later value.
     */
    protected SleepTime(Parcel in) {
        id = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        status = in.readInt();
        // readString returns null when a null uuid was written, so a span built with the
        // four-argument constructor survives the trip.
        uuid = in.readString();
        position = in.readInt();
    }

    public static final Creator<SleepTime> CREATOR = new Creator<SleepTime>() {
        @Override
        public SleepTime createFromParcel(Parcel in) {
            return new SleepTime(in);
        }

        @Override
        public SleepTime[] newArray(int size) {
            return new SleepTime[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(status);
        dest.writeString(uuid);
        dest.writeInt(position);
    }

    /**
     * ORMLite needs this constructor to build the objects for rows read from sleep_time.
     */
    public SleepTime() {
    }

    public SleepTime(int year, int month, int day, int hour, long startTime, long endTime, int status,
                     String uuid, int position) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.uuid = uuid;
        this.position = position;
    }

    /**
     * Holds only the span itself: id, year, month, day and hour stay 0 and uuid stays null, so if
     * it were stored as is it would be filed under year, month and day 0.
     */
    public SleepTime(long startTime, long endTime, int status, int position) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.position = position;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
