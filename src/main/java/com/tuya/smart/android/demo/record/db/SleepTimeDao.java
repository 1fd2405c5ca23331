/*
 * Wraps an ORMLite DAO for SleepTime rows, which carry a uuid, startTime and endTime stamps in
 * milliseconds, a status code, and year, month, day and hour fields. Most queries turn a calendar
 * date or a count of days back into millisecond bounds with a local Calendar. A day is anchored at
 * 08:00 and a night at 18:00, and rows are then filtered by uuid and those bounds. Each
 * SQLException is caught in its method: lists and single rows come back null, and writers return
 * quietly after printing the trace.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class SleepTimeDao {
    private Dao<SleepTime, Integer> dao;

    public SleepTimeDao(Context context) {
        try {
            // If getDao throws, dao stays null, and the later methods do not check for it.
            dao = DatabaseHelper.getInstance(context).getDao(SleepTime.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(SleepTime data) {
        try {
            // Updates the row with the same id if it exists and inserts one otherwise.
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one object per distinct endTime for the uuid in ascending order, with only endTime
     * filled.
     */
    public List<SleepTime> queryByTimestamp(String uuid) {
        try {
            QueryBuilder<SleepTime, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("endTime").distinct().where().eq("uuid", uuid).query();
            return queryBuilder.orderBy("endTime", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sorting startTime descending makes queryForFirst return the most recently started row for
     * the uuid, or null when the uuid has none.
     */
    public SleepTime queryLastData(String uuid) {
        try {
            QueryBuilder<SleepTime, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("startTime", false).where().eq("uuid", uuid).query();
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * m is a zero-based Calendar month. The query keeps rows for the uuid that end at or after
     * 08:00 of the given date and have a status above -1, earliest start first; only that lower
     * bound on endTime is applied.
     */
    public List<SleepTime> querySleepDataByDate(int y, int m, int d, String uuid) {
        try {
            Calendar instance = Calendar.getInstance();
            instance.set(y, m, d, 8, 0, 0);
            long start = instance.getTimeInMillis();
            instance.set(y, m, d + 1, 8, 0, 0);
            long end = instance.getTimeInMillis();

            QueryBuilder<SleepTime, Integer> queryBuilder = dao.queryBuilder();

            queryBuilder.where().ge("endTime", start).and().eq("uuid", uuid).and().gt("status", -1);
            return queryBuilder.orderBy("startTime", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * start is 18:00 on the day before the given date, computed as 18:00 on the date minus 24
     * hours. Rows for the uuid ending at or after it with a status above -1 come back in start
     * order.
     */
    public List<SleepTime> querySleepDataToday(int y, int m, int d, String uuid) {
        try {

            Calendar instance = Calendar.getInstance();
            instance.set(y, m, d, 18, 0, 0);
            long start = instance.getTimeInMillis() - 24 * 60 * 60 * 1000;

            QueryBuilder<SleepTime, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().ge("endTime", start).and().eq("uuid", uuid).and().gt("status", -1);
            return queryBuilder.orderBy("startTime", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on startTime and uuid. An empty result gives false, and a failed query gives true.
     */
    public boolean queryDateIsExist(long startTime, long endTime, String uuid) {
        try {
            QueryBuilder<SleepTime, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("startTime", startTime).and().eq("uuid", uuid);
            List<SleepTime> list = queryBuilder.query();
            if (list.isEmpty()) return false;
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Counts only rows lying wholly inside the window, starting at or after startStamp and ending
     * at or before endStamp. Each result has only year, month, day and hour filled, one per
     * distinct combination, in no set order.
     */
    public List<SleepTime> queryHoursData(long startStamp, long endStamp, String uuid) {
        try {
            QueryBuilder<SleepTime, Integer> builder = dao.queryBuilder();
            builder.selectColumns("year", "month", "day", "hour").distinct()
                    .where().ge("startTime", startStamp).and().le("endTime", endStamp).and().eq("uuid", uuid);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param mode 当前mode
     * @param uuid 设备识别码
     * @param day  往前推天数
     */
    public List<SleepTime> queryHistorySleepDate(int mode, String uuid, int day) {
        try {
            Calendar instance = Calendar.getInstance();
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            // Before 08:00 the current 8-to-8 window began yesterday, so the code steps back one
            // more day. With day 0, at 06:00 the window runs from yesterday 08:00 to today 08:00,
            // and at 10:00 it runs from today 08:00 to tomorrow 08:00.
            if (hour < 8) {
                day++;
            }
            // 24L keeps the product in long arithmetic, so large day counts do not overflow an
            // int.
            instance.setTimeInMillis(instance.getTimeInMillis() - day * 24L * 60 * 60 * 1000);
            instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 8, 0, 0);
            long startStamp = instance.getTimeInMillis();
            long endStamp = startStamp + 24 * 60 * 60 * 1000;

            QueryBuilder<SleepTime, Integer> builder = dao.queryBuilder();
            // Keeps rows for the uuid whose startTime falls in the inclusive window and whose
            // status equals mode, in start order.
            builder.where().between("startTime", startStamp, endStamp).and().eq("status", mode).and().eq("uuid", uuid);
            return builder.orderBy("startTime", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param mode 当前mode
     * @param uuid 设备识别码
     * @param day  往前推天数
     */
    public List<SleepTime> queryHistoryNightSleepDate(int mode, String uuid, int day) {
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(instance.getTimeInMillis() - day * 24L * 60 * 60 * 1000);
            instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 18, 0, 0);
            long startStamp = instance.getTimeInMillis();
            // The night window opens at 18:00 on the day that lies the given number of days back
            // and lasts 14 hours, so it ends at 08:00 the next morning.
            long endStamp = startStamp + 14 * 60 * 60 * 1000;

            QueryBuilder<SleepTime, Integer> builder = dao.queryBuilder();
            builder.where().between("startTime", startStamp, endStamp).and().eq("status", mode).and().eq("uuid", uuid);
            return builder.orderBy("startTime", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns rows for the uuid that span 08:00 on the given date, starting strictly before it and
     * ending strictly after it. A row that starts exactly at 08:00 is not returned, and status is
     * not filtered.
     */
    public List<SleepTime> queryEightStatus(int y, int m, int d, String uuid) {

        Calendar instance = Calendar.getInstance();
        instance.set(y, m, d, 8, 0, 0);
        long currentDay8 = instance.getTimeInMillis();

        try {
            QueryBuilder<SleepTime, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().gt("endTime", currentDay8).and().lt("startTime", currentDay8).and()
                    .eq("uuid", uuid);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the same spanning check at 18:00 on the given date: a row from 17:00 to 19:00
     * matches, but one ending at 18:00 does not.
     */
    public List<SleepTime> queryEighteenStatus(int y, int m, int d, String uuid) {

        Calendar instance = Calendar.getInstance();
        instance.set(y, m, d, 18, 0, 0);
        long currentDay18 = instance.getTimeInMillis();

        try {
            QueryBuilder<SleepTime, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().gt("endTime", currentDay18).and().lt("startTime", currentDay18).and()
                    .eq("uuid", uuid);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
