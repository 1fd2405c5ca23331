/*
 * Queries HourHeart readings by device (the uuid column), timestamp, calendar hour, a position
 * code and a hasValue flag, following the same pattern as the HourBlood queries. queryDataRange
 * adds a range read sorted by value, so a caller can take the minimum and maximum from the two
 * ends of the list. Clearing old data takes two calls: queryDataAgo selects rows, then
 * deleteDataAgo deletes them. Apart from queryDataExist, which returns false, the query methods
 * return null on SQLException.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class HourHeartDao {

    private Dao<HourHeart, Integer> dao;

    public HourHeartDao(Context context) {
        try {
            this.dao = DatabaseHelper.getInstance(context).getDao(HourHeart.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(HourHeart data) {
        try {
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean queryDataExist(long timeStamp, String devId) {
        try {
            // Fetches at most one row, and any row for the device at exactly this timestamp counts
            // as existing.
            HourHeart result = dao.queryBuilder().where().eq("uuid", devId).and().eq("timeStamp", timeStamp).queryForFirst();
            if (result != null) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks one hour of one day for the device, keeps only rows with hasValue true, and orders
     * them by ascending timeStamp.
     */
    public List<HourHeart> queryByDate(int year, int month, int day, int hour, int type, String devId) {
        try {
            QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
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
        return null;
    }

    public List<HourHeart> queryAll() {
        List<HourHeart> data = null;
        try {
            data = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void update(HourHeart data) {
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

    public List<HourHeart> queryByTimestamp(String uuid) {
        try {
            QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
            // The where clause stays on the builder, so the query on the next line returns the
            // distinct timestamps, and only timeStamp is filled in.
            queryBuilder1.selectColumns("timeStamp").distinct().where().eq("uuid", uuid).query();
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<HourHeart> queryByTimestampMode(int mode, String uuid) {
        try {
            QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
            // Uses position equal to mode, so mode 1 matches position 1 only, while queryByDate
            // with a type other than 2 takes every position below 2.
            queryBuilder1.selectColumns("timeStamp").distinct().where().eq("position", mode).and().eq("uuid", uuid).query();
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * type 2 selects position 2, type 1 selects positions below 2, and any other type selects
     * every position. All three keep only rows with hasValue true inside the inclusive range. Rows
     * come back ascending by value, so readings 72, 65 and 80 are returned as 65, 72, 80.
     */
    public List<HourHeart> queryDataRange(long start, long end, String uuid, int type) {

        if (type == 2) { // position 2 only
            try {
                QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
                queryBuilder1.where().between("timeStamp", start, end).and().eq("uuid",uuid).and().eq("position", 2).and().eq("hasValue", true);
                queryBuilder1.orderBy("value", true);
                return queryBuilder1.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (type == 1){ // positions below 2
            try {
                QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
                queryBuilder1.where().between("timeStamp", start, end).and().eq("uuid",uuid).and().lt("position", 2).and().eq("hasValue", true);
                queryBuilder1.orderBy("value", true);
                return queryBuilder1.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }else {
            try {
                QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
                queryBuilder1.where().between("timeStamp", start, end).and().eq("uuid",uuid).and().eq("hasValue", true);
                queryBuilder1.orderBy("value", true);
                return queryBuilder1.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the selected branch threw.
        return null;
    }

    public List<HourHeart> queryDataAgo(long timeStamp) {
        try {
            QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
            // The comparison is strict and rows from all devices are selected, because uuid is not
            // used here.
            queryBuilder1.where().lt("timeStamp", timeStamp).query();
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteDataAgo(List<HourHeart> hourHeartList) {
        try {
            // Deletes by the ids of the given objects and ignores any failure.
            dao.delete(hourHeartList);
        } catch (SQLException e) {
        }
    }

    public List<HourHeart> queryHoursData(long start, long end,String uuid) {
        try {
            QueryBuilder<HourHeart, Integer> queryBuilder1 = dao.queryBuilder();
            // The range is inclusive and only the hour-slot columns are filled in. No orderBy is
            // set here, so slots come back in whatever order SQLite returns, unlike
            // HourBloodDao.queryHoursData.
            queryBuilder1.selectColumns("year","month","day","hour").distinct().where().between("timeStamp", start, end).and().eq("uuid", uuid);
            return queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
