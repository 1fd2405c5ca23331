/*
 * Maps one row of warmer through ORMLite; unlike the other records it is not Parcelable. The id
 * constructor lets an object point at an existing row. The shorter one leaves id at 0 for the
 * database to assign, and ORMLite loads rows through the no-argument constructor.
 */
package com.tuya.smart.android.demo.record.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One bottle-warmer feeding of a baby (table warmer): the baby's id, the day it belongs to, its
 * time in ms and the volume in ml.
 */
@DatabaseTable(tableName = "warmer")
public class Warmer {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    /**
     * The field babyId is stored under the column baby_id, so raw queries must use the column
     * name.
     */
    @DatabaseField(columnName = "baby_id")
    private int babyId;

    @DatabaseField(columnName = "year")
    private int year;

    @DatabaseField(columnName = "month")
    private int month;

    @DatabaseField(columnName = "day")
    private int day;

    @DatabaseField(columnName = "time")
    private long time;

    @DatabaseField(columnName = "volume")
    private int volume;

    public Warmer() {
    }

    public Warmer(int babyId, int year, int month, int day, long time, int volume) {
        this.babyId = babyId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
        this.volume = volume;
    }

    public Warmer(int id, int babyId, int year, int month, int day, long time, int volume) {
        this(babyId, year, month, day, time, volume);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getBabyId() {
        return babyId;
    }

    public long getTime() {
        return time;
    }

    public int getVolume() {
        return volume;
    }
}
