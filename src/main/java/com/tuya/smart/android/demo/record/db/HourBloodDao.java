/*
 * Queries HourBlood readings, which are identified by device (the uuid column), timestamp, the
 * calendar fields year, month, day and hour, a position code and a hasValue flag. Reads return
 * either full rows in time order or distinct projections such as timestamps or hour slots.
 * Clearing old data takes two calls: queryDataAgo selects rows older than a timestamp, and
 * deleteDataAgo deletes that list. Apart from queryDataExist, which returns false, the query
 * methods return null on SQLException.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class HourBloodDao {

    private Dao<HourBlood, Integer> dao;

    public HourBloodDao(Context context) {
        try {
            this.dao = DatabaseHelper.getInstance(context).getDao(HourBlood.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(HourBlood data) {
        try {
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean queryDataExist(long timeStamp, String devId) {
        try {
            // Only the first match is fetched, and any row for this device at exactly this
            // timestamp makes the result true.
            HourBlood result = dao.queryBuilder().where().eq("uuid", devId).and().eq("timeStamp", timeStamp).queryForFirst();
            if (result != null) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks one hour of one day for the device and keeps only rows with hasValue true, returned in
     * ascending timeStamp order.
     */
    public List<HourBlood> queryByDate(int year, int month, int day, int hour, int type, String devId) {
        try {
            QueryBuilder<HourBlood, Integer> queryBuilder1 = dao.queryBuilder();
            if (type == 2) { // type 2 matches position 2 only, otherwise positions below 2
                queryBuilder1.where().eq("year", year).and().eq("month", month).and().eq("day", day).and()
                        .eq("hour", hour).and().eq("position", 2).and().eq("hasValue", true)
                        .and().eq("uuid", devId);
            } else {
                queryBuilder1.where().eq("year", year).and().eq("month", month).and().eq("day", day).and()
                        .eq("hour", hour).and().lt("position", 2).and().eq("hasValue", true)
                        .and().eq("uuid", devId);
            }
            queryBuilder1.orderBy("timeStamp", true);
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle a null list as well as an empty
        // one.
        return null;
    }

    public List<HourBlood> queryAll() {
        List<HourBlood> data = null;
        try {
            data = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void update(HourBlood data) {
        try {
            dao.update(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
        }
    }

    public List<HourBlood> queryByTimestamp(String uuid) {
        try {
            QueryBuilder<HourBlood, Integer> queryBuilder1 = dao.queryBuilder();
            // The builder keeps this where clause, so the next line runs the same distinct select
            // again. The returned objects have only timeStamp filled in.
            queryBuilder1.selectColumns("timeStamp").distinct().where().eq("uuid", uuid).query();
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<HourBlood> queryDataAgo(long timeStamp) {
        try {
            QueryBuilder<HourBlood, Integer> queryBuilder1 = dao.queryBuilder();
            // The comparison is strict, so a row at exactly timeStamp is kept, and rows from every
            // device are selected because uuid is not filtered.
            queryBuilder1.where().lt("timeStamp", timeStamp).query();
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteDataAgo(List<HourBlood> hourBloodList) {
        try {
            // Rows are deleted by the ids of the given objects, and errors are dropped silently.
            dao.delete(hourBloodList);
        } catch (SQLException e) {
        }
    }

    /**
     * Lists distinct hour slots in the inclusive timestamp range, ordered by time.
     */
    public List<HourBlood> queryHoursData(long start, long end, String uuid) {
        try {
            QueryBuilder<HourBlood, Integer> queryBuilder1 = dao.queryBuilder();
            // The returned objects carry only year, month, day and hour, and every other field
            // keeps its default value.
            queryBuilder1.selectColumns("year","month","day","hour").distinct().where().between("timeStamp", start, end).and().eq("uuid", uuid);
            // Sorting from year down to hour puts the slots in calendar order.
            queryBuilder1.orderBy("year", true).orderBy("month", true).orderBy("day", true).orderBy("hour", true);
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
