/*
 * Wraps the ORMLite Dao for BabyInfo, taken from the shared DatabaseHelper cache, so each method
 * maps to one Dao call. Each method catches SQLException and does not pass it on.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BabyInfoDao {

    private Dao<BabyInfo, Integer> dao;

    public BabyInfoDao(Context context) {
        try {
            // If getDao throws, dao stays null and every later method throws NullPointerException.
            this.dao = DatabaseHelper.getInstance(context).getDao(BabyInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(BabyInfo data) {
        try {
            // createOrUpdate inserts when the id is not yet in the table and updates the existing
            // row otherwise.
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<BabyInfo> queryAll() {
        List<BabyInfo> babyInfoList = new ArrayList<>();
        try {
            // On failure the empty list created above is returned rather than null.
            babyInfoList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return babyInfoList;
    }


    public void update(BabyInfo data) {
        try {
            dao.update(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(int id) {
        try {
            // Failures here are dropped without even a stack trace.
            dao.deleteById(id);
        } catch (SQLException e) {
        }
    }
}
