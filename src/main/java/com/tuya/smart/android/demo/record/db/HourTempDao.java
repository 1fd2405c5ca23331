/*
 * Wraps an ORMLite DAO for HourTemp rows. The DAO is fetched from the shared DatabaseHelper in the
 * constructor and used by every method. Rows carry a uuid, a timeStamp, year, month, day and hour
 * fields, a position code and a hasValue flag, and the queries filter on those. Each SQLException
 * is caught inside its method: readers then return null or false and writers just return, so
 * callers see null for a failure but an empty list for no matches. Old rows are pruned by calling
 * queryDataAgo and handing its list to deleteDataAgo.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class HourTempDao {
    /**
     * Stays null when getDao throws in the constructor, and every method below dereferences it
     * without a check.
     */
    private Dao<HourTemp, Integer> dao;

    public HourTempDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(HourTemp.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate updates the row whose id already exists and inserts one otherwise, so saving
     * the same entity twice still leaves one row.
     */
    public void create(HourTemp entity) {
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a row with exactly this uuid and timeStamp pair exists; a failed query also
     * gives false.
     */
    public boolean queryDataExist(long timeStamp, String uuid) {
        try {
            if (dao.queryBuilder().where().eq("uuid", uuid).and().eq("timeStamp", timeStamp).queryForFirst() != null) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns rows with hasValue set for one hour of one day and one uuid, oldest timeStamp first.
     * A position of 2 selects only position-2 rows, while any other argument, for example 0 or 5,
     * selects rows whose position is below 2.
     */
    public List<HourTemp> queryByDate(int y, int m, int d, int hour, int position, String uuid) {
        try {
            QueryBuilder<HourTemp, Integer> builder = dao.queryBuilder();
            if (position == 2) {
                builder.where()
                        .eq("year", y)
                        .and()
                        .eq("month", m)
                        .and()
                        .eq("day", d)
                        .and()
                        .eq("hour", hour)
                        .and()
                        .eq("position", 2)
                        .and()
                        .eq("hasValue", true)
                        .and()
                        .eq("uuid", uuid);
            } else {
                builder.where()
                        .eq("year", y)
                        .and()
                        .eq("month", m)
                        .and()
                        .eq("day", d)
                        .and()
                        .eq("hour", hour)
                        .and()
                        .lt("position", 2)
                        .and()
                        .eq("hasValue", true)
                        .and()
                        .eq("uuid", uuid);
            }
            return builder.orderBy("timeStamp", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<HourTemp> queryAll() {
        List<HourTemp> mydatas = null;
        try {
            mydatas = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mydatas;
    }

    public void update(HourTemp data) {
        try {
            dao.update(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing id or a failed delete is ignored without logging.
     */
    public void delete(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
        }
    }

    /**
     * Each returned object has only timeStamp filled, one per distinct value for the uuid, because
     * the builder keeps the selectColumns, distinct and where settings for the query that is
     * returned.
     */
    public List<HourTemp> queryByTimestamp(String uuid) {
        try {
            QueryBuilder<HourTemp, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("timeStamp").distinct().where().eq("uuid", uuid).query();
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like queryByTimestamp but keeps only rows whose position equals mode exactly, whereas
     * queryByDate and queryDataRange treat any value other than 2 as "below 2".
     */
    public List<HourTemp> queryByTimestampMode(int mode, String uuid) {
        try {
            QueryBuilder<HourTemp, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("timeStamp").distinct().where().eq("position", mode).and().eq("uuid", uuid).query();
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches rows from every uuid whose timeStamp is strictly below expectStamp; the list can
     * then be passed to deleteDataAgo to remove them.
     */
    public List<HourTemp> queryDataAgo(long expectStamp) {
        try {
            QueryBuilder<HourTemp, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().lt("timeStamp", expectStamp).query();
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ORMLite deletes each entry by its id, and a failure is dropped without any log.
     */
    public void deleteDataAgo(List<HourTemp> list) {
        try {
            dao.delete(list);
        } catch (SQLException e) {
        }
    }

    /**
     * Returns rows for the uuid with hasValue set and timeStamp in the inclusive range, sorted by
     * value ascending, so the first element holds the smallest value and the last the largest. A
     * mode of 2 keeps position 2, a mode of 1 keeps positions below 2, and any other mode, for
     * example 0, keeps every position.
     */
    public List<HourTemp> queryDataRange(long startStamp, long endStamp, String uuid, int mode) {
        if (mode == 2) {
            try {
                QueryBuilder<HourTemp, Integer> builder = dao.queryBuilder();
                builder.where().between("timeStamp", startStamp, endStamp)
                        .and().eq("uuid", uuid)
                        .and().eq("position", 2)
                        .and().eq("hasValue", true);
                builder.orderBy("value", true);
                return builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (mode == 1) {
            try {
                QueryBuilder<HourTemp, Integer> builder = dao.queryBuilder();
                builder.where().between("timeStamp", startStamp, endStamp)
                        .and().eq("uuid", uuid)
                        .and().lt("position", 2)
                        .and().eq("hasValue", true);
                builder.orderBy("value", true);
                return builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                QueryBuilder<HourTemp, Integer> builder = dao.queryBuilder();
                builder.where().between("timeStamp", startStamp, endStamp).and().eq("uuid", uuid)
                        .and().eq("hasValue", true);
                builder.orderBy("value", true);
                return builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<HourTemp> queryHoursData(long startStamp, long endStamp, String uuid) {
        try {
            QueryBuilder<HourTemp, Integer> builder = dao.queryBuilder();
            // Returns one entry per distinct hour, ordered by time, with only these columns filled.
            builder.selectColumns("year", "month", "day", "hour").distinct()
                    .where().between("timeStamp", startStamp, endStamp).and().eq("uuid", uuid);
            // Sorting field by field from year down to hour puts day 3 hour 23 before day 4 hour
            // 0, which a sort on the hour alone would not.
            builder.orderBy("year", true).orderBy("month", true).orderBy("day", true).orderBy("hour", true);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
