/*
 * Wraps an ORMLite DAO for Suckle rows obtained from the shared DatabaseHelper, with lookups by
 * year, month and day fields, by timeStamp, or over distinct date values. None of the queries
 * filter by uuid or baby, so they cover every stored row. Each SQLException is caught: queries
 * then return null, create and update print the trace, and delete and deleteDataAgo drop it
 * silently.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class SuckleDao {
    private Dao<Suckle, Integer> dao;

    public SuckleDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(Suckle.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(Suckle data) {
        try {
            // Updates the row whose id exists and inserts one otherwise.
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the rows of one day, newest timeStamp first.
     */
    public List<Suckle> queryByDate(int y, int m, int d) {
        try {
            QueryBuilder<Suckle, Integer> builder = dao.queryBuilder();
            builder.where()
                    .eq("year", y)
                    .and()
                    .eq("month", m)
                    .and()
                    .eq("day", d);
            return builder.orderBy("timeStamp",false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns all rows of one month in no set order.
     */
    public List<Suckle> queryByMonth(int y, int m) {
        try {
            QueryBuilder<Suckle, Integer> builder = dao.queryBuilder();
            builder.where()
                    .eq("year", y)
                    .and()
                    .eq("month", m);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Suckle> queryAll() {
        List<Suckle> mydatas = null;
        try {
            mydatas = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mydatas;
    }

    public void update(Suckle mydata) {
        try {
            dao.update(mydata);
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

    /**
     * Each object carries only the date column, one per distinct value across all rows.
     */
    public List<Suckle> queryDate() {
        try {
            QueryBuilder<Suckle, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("date").distinct().query();
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches rows with a timeStamp strictly below expectStamp; passing the list to deleteDataAgo
     * removes them by id.
     */
    public List<Suckle> queryDataAgo(long expectStamp) {
        try {
            QueryBuilder<Suckle, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().lt("timeStamp", expectStamp).query();
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ORMLite deletes each entry by id, and a failure is not logged.
     */
    public void deleteDataAgo(List<Suckle> list) {
        try {
            dao.delete(list);
        } catch (SQLException e) {
        }
    }
}
