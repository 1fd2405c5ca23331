/*
 * A Parcelable value object whose defaults give one ring, with rings 120 minutes apart, that never
 * repeats. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order: id, event ids as a long array, status as one byte, time, count, space, loops,
 * remark. Changing one side alone shifts every later field. CREATOR is the static field that
 * Android's Parcel looks up to rebuild the object.
 */
package com.tuya.smart.android.demo.alarmclock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A nursing alarm: first at time ("HH:mm"), then count times in all, space minutes apart, on the
 * days of loops (seven '0'/'1', Sunday first; all '0' = once), with a remark; eventIds are the
 * calendar reminders that carry it.
 */
public class NurseAlarmClock implements Parcelable {
    private String alarmClockId;
    private ArrayList<Long> eventIds = new ArrayList<>();
    private boolean status;
    private String time;
    private int count = 1;
    /**
     * In minutes: with time 08:00, count 3 and this default, AlarmClockPresenter makes rings at
     * 08:00, 10:00 and 12:00.
     */
    private int space = 120;
    private String loops = "0000000";
    private String remark;

    public NurseAlarmClock() {
    }

    protected NurseAlarmClock(Parcel in) {
        alarmClockId = in.readString();
        // Starts from an empty list, so eventIds is never null after unparcelling.
        eventIds = new ArrayList<>();
        // createLongArray returns null when a null array was written; the check keeps that case
        // from failing.
        long[] ids = in.createLongArray();
        if (ids != null) {
            for (long id : ids) {
                eventIds.add(id);
            }
        }
        // One byte, 1 for on and 0 for off, matching writeToParcel.
        status = in.readByte() != 0;
        time = in.readString();
        count = in.readInt();
        space = in.readInt();
        loops = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmClockId);
        // A null eventIds list is written as an empty array, so it comes back as an empty list.
        long[] ids = new long[eventIds == null ? 0 : eventIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = eventIds.get(i);
        }
        dest.writeLongArray(ids);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(time);
        dest.writeInt(count);
        dest.writeInt(space);
        dest.writeString(loops);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there is nothing to flag.
        return 0;
    }

    public static final Creator<NurseAlarmClock> CREATOR = new Creator<NurseAlarmClock>() {
        @Override
        public NurseAlarmClock createFromParcel(Parcel in) {
            return new NurseAlarmClock(in);
        }

        @Override
        public NurseAlarmClock[] newArray(int size) {
            return new NurseAlarmClock[size];
        }
    };

    public String getAlarmClockId() {
        return alarmClockId;
    }

    public void setAlarmClockId(String alarmClockId) {
        this.alarmClockId = alarmClockId;
    }

    public ArrayList<Long> getEventIds() {
        return eventIds;
    }

    /**
     * Stores the list itself, not a copy; updateAlarm replaces it with a fresh list on every save.
     */
    public void setEventIds(ArrayList<Long> eventIds) {
        this.eventIds = eventIds;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
