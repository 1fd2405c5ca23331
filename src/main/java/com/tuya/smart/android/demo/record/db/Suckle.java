/*
 * Maps one row of suckle through ORMLite and moves a record between screens as a Parcel. The three
 * time strings and the numeric date fields are stored side by side, and none is derived from
 * another here. The caller must therefore keep createTime, date, time, year, month, day and
 * timeStamp consistent. Parcel reading and writing share one fixed order of twelve values, and
 * ORMLite builds instances through the no-argument constructor.
 */
package com.tuya.smart.android.demo.record.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One feeding record (table suckle): when it was taken (createTime "yyyy-MM-dd HH:mm:ss", its
 * year/month/day, time "HH:mm:ss", date "yyyy-MM-dd", timeStamp in ms), the total, left and right
 * amount in ml and the duration in minutes. Parcelable, so the list can hand a record to the edit
 * screen.
 */
@DatabaseTable(tableName = "suckle")
public class Suckle implements Parcelable {

    /**
     * Assigned by the database when the row is created. It stays 0 until then, unless it was set
     * through the id constructor.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "createTime")
    private String createTime;

    @DatabaseField(columnName = "year")
    private int year;

    @DatabaseField(columnName = "month")
    private int month;

    @DatabaseField(columnName = "day")
    private int day;

    @DatabaseField(columnName = "time")
    private String time;

    @DatabaseField(columnName = "suck")
    private int suck;

    @DatabaseField(columnName = "leftSuck")
    private int leftSuck;

    @DatabaseField(columnName = "rightSuck")
    private int rightSuck;

    /**
     * Stored and returned as given; nothing in this class averages anything.
     */
    @DatabaseField(columnName = "averageDuration")
    private int averageDuration;

    @DatabaseField(columnName = "timeStamp")
    private long timeStamp;

    @DatabaseField(columnName = "date")
    private String date;

    /**
     * Required by ORMLite to create the objects for rows read from the table.
     */
    public Suckle() {
    }

    public Suckle(String createTime, int year, int month, int day, String time, int suck, int leftSuck,
                  int rightSuck, int averageDuration, long timeStamp, String date) {
        this.createTime = createTime;
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
        this.suck = suck;
        this.leftSuck = leftSuck;
        this.rightSuck = rightSuck;
        this.averageDuration = averageDuration;
        this.timeStamp = timeStamp;
        this.date = date;
    }

    /**
     * Carries an existing row id, so an update or delete by id made with this object reaches that
     * row. The other constructor leaves id at 0.
     */
    public Suckle(int id, String createTime, int year, int month, int day, String time, int suck, int leftSuck,
                  int rightSuck, int averageDuration, long timeStamp, String date) {
        this(createTime, year, month, day, time, suck, leftSuck, rightSuck, averageDuration, timeStamp, date);
        this.id = id;
    }

    /**
     * Must read in the order writeToParcel writes: id, createTime, year, month, day, time, suck,
     * leftSuck, rightSuck, averageDuration, timeStamp, date.
     */
    protected Suckle(Parcel in) {
        id = in.readInt();
        // readString gives back null for a null createTime, so unset strings stay null rather than
        // becoming empty.
        createTime = in.readString();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        time = in.readString();
        suck = in.readInt();
        leftSuck = in.readInt();
        rightSuck = in.readInt();
        averageDuration = in.readInt();
        timeStamp = in.readLong();
        date = in.readString();
    }

    public static final Creator<Suckle> CREATOR = new Creator<Suckle>() {
        @Override
        public Suckle createFromParcel(Parcel in) {
            return new Suckle(in);
        }

        @Override
        public Suckle[] newArray(int size) {
            return new Suckle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, since no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first, so a record handed to another screen keeps its row identity after the
        // round trip.
        dest.writeInt(id);
        dest.writeString(createTime);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeString(time);
        dest.writeInt(suck);
        dest.writeInt(leftSuck);
        dest.writeInt(rightSuck);
        dest.writeInt(averageDuration);
        dest.writeLong(timeStamp);
        dest.writeString(date);
    }

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getTime() {
        return time;
    }

    public int getSuck() {
        return suck;
    }

    public int getLeftSuck() {
        return leftSuck;
    }

    public int getRightSuck() {
        return rightSuck;
    }

    public int getAverageDuration() {
        return averageDuration;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getDate() {
        return date;
    }
}
