/*
 * Reads and writes CalenderClockInfo rows keyed by a long id and grouped by the devId column.
 * Deleting by device is two steps: queryAll collects that device's rows, then they are deleted as
 * one batch. SQL errors are caught inside each method.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CalenderClockDao {

    private Dao<CalenderClockInfo, Long> dao;

    public CalenderClockDao(Context context) {
        try {
            this.dao = DatabaseHelper.getInstance(context).getDao(CalenderClockInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(CalenderClockInfo data) {
        try {
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<CalenderClockInfo> queryAll(String devId) {
        List<CalenderClockInfo> data = new ArrayList<>();
        try {
            QueryBuilder<CalenderClockInfo, Long> queryBuilder1 = dao.queryBuilder();
            // The string "devId" must match the entity's column name, or the query throws and the
            // method falls through to the empty list.
            queryBuilder1.where().eq("devId", devId);
            data = queryBuilder1.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns an empty list, not null, both when nothing matches and when the query fails.
        return data;
    }

    public void update(CalenderClockInfo data) {
        try {
            dao.update(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(long id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
        }
    }

    public void delete(String devId) {
        try {
            // If the query fails, queryAll hands back its empty list and that list is what gets
            // passed to delete.
            List<CalenderClockInfo> data = queryAll(devId);
            dao.delete(data);
        } catch (SQLException e) {
        }
    }
}
