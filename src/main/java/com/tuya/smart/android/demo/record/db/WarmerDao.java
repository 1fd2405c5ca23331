/*
 * Wraps an ORMLite DAO for Warmer rows obtained from the shared DatabaseHelper. Month and day
 * lookups are scoped to a baby_id, while queryAll, queryDate and the age-based pair queryDataAgo
 * and deleteDataAgo act on every row. The timestamp is kept in a column named time rather than
 * timeStamp. On SQLException the queries return null, create and update print the trace, and the
 * delete methods ignore it.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class WarmerDao {
    private Dao<Warmer, Integer> dao;

    public WarmerDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(Warmer.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(Warmer data) {
        try {
            // createOrUpdate replaces the row with the same id or inserts a new one.
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one baby's rows for a given year and month, unordered.
     */
    public List<Warmer> queryByMonth(int babyId, int y, int m) {
        try {
            QueryBuilder<Warmer, Integer> builder = dao.queryBuilder();
            builder.where()
                    .eq("baby_id", babyId)
                    .and()
                    .eq("year", y)
                    .and()
                    .eq("month", m);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one baby's rows for a single day, latest time first.
     */
    public List<Warmer> queryByDate(int babyId, int y, int m, int d) {
        try {
            QueryBuilder<Warmer, Integer> builder = dao.queryBuilder();
            builder.where()
                    .eq("baby_id", babyId)
                    .and()
                    .eq("year", y)
                    .and()
                    .eq("month", m).and()
                    .eq("day", d);
            return builder.orderBy("time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Warmer> queryAll() {
        List<Warmer> mydatas = null;
        try {
            mydatas = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mydatas;
    }

    public void update(Warmer mydata) {
        try {
            dao.update(mydata);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing id or a failed delete leaves no log.
     */
    public void delete(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
        }
    }

    /**
     * Returns one object per distinct time value with only time filled; without a baby_id filter
     * it spans all babies.
     */
    public List<Warmer> queryDate() {
        try {
            QueryBuilder<Warmer, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("time").distinct().query();
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches rows of every baby whose time is strictly before expectStamp; deleteDataAgo can then
     * remove them by id.
     */
    public List<Warmer> queryDataAgo(long expectStamp) {
        try {
            QueryBuilder<Warmer, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().lt("time", expectStamp).query();
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteDataAgo(List<Warmer> list) {
        try {
            dao.delete(list);
        } catch (SQLException e) {
        }
    }
}
