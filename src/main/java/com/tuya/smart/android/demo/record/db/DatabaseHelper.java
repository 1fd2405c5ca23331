/*
 * Process-wide ORMLite SQLite helper that owns luxshare.db. It creates the eight entity tables on
 * first open and migrates them when the version rises. Daos are cached by entity simple name, so
 * every *Dao wrapper shares one Dao per entity. An upgrade runs in one transaction: each table
 * that exists goes through UpgradeUtils.upgradeTable, and each missing one is created fresh.
 */
package com.tuya.smart.android.demo.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "luxshare.db";

    /**
     * Raising this makes SQLite call onUpgrade on the next open for databases stored with a lower
     * version.
     */
    public static final int DB_VERSOIN = 10;
    /**
     * Keyed by simple name, so two entity classes with the same simple name in different packages
     * would share one entry.
     */
    private ArrayMap<String, Dao> daos = new ArrayMap<>();

    /**
     * The helper keeps the Context from the first getInstance call for the life of the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSOIN);
    }

    public static DatabaseHelper getInstance(Context context) {

        // The whole check runs under the class lock, so only one instance is ever built; contexts
        // passed on later calls are ignored.
        synchronized (DatabaseHelper.class) {
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null)
                        instance = new DatabaseHelper(context);
                }
            }
            return instance;
        }
    }

    // Caches one Dao per entity class, keyed by its simple name
    @Override
    public synchronized Dao getDao(Class clazz) throws java.sql.SQLException {
        // Synchronized, so concurrent callers cannot both miss. The first call for Suckle builds
        // its Dao through super.getDao and stores it, and later calls return that same object.
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     *
     * @param sqliteDatabase
     * @param connectionSource
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        // All tables are created inside one try, so one failure skips the rest: if HourBlood
        // fails, HourHeart through CalenderClockInfo are not created, and the error is only
        // printed.
        try {
            TableUtils.createTable(connectionSource, Suckle.class);
            TableUtils.createTable(connectionSource, HourTemp.class);
            TableUtils.createTable(connectionSource, HourBlood.class);
            TableUtils.createTable(connectionSource, HourHeart.class);
            TableUtils.createTable(connectionSource, SleepTime.class);
            TableUtils.createTable(connectionSource, BabyInfo.class);
            TableUtils.createTable(connectionSource, Warmer.class);
            TableUtils.createTable(connectionSource, CalenderClockInfo.class);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Equal versions do nothing; only a higher newVersion starts the migration.
        if (newVersion > oldVersion) {
            try {
                // All eight tables are handled inside this single transaction, and they are
                // visited in the same order as in onCreate.
                TransactionManager.callInTransaction(connectionSource, new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        try {
                            // An existing table is migrated in place by UpgradeUtils. Otherwise
                            // dropTable is called with ignoreErrors true, so it does not fail on
                            // the missing table, and createTable builds it at the new schema.
                            if (getDao(Suckle.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, Suckle.class);
                            } else {
                                TableUtils.dropTable(connectionSource, Suckle.class, true);
                                TableUtils.createTable(connectionSource, Suckle.class);
                            }

                            if (getDao(HourTemp.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, HourTemp.class);
                            } else {
                                TableUtils.dropTable(connectionSource, HourTemp.class, true);
                                TableUtils.createTable(connectionSource, HourTemp.class);
                            }

                            if (getDao(HourBlood.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, HourBlood.class);
                            } else {
                                TableUtils.dropTable(connectionSource, HourBlood.class, true);
                                TableUtils.createTable(connectionSource, HourBlood.class);
                            }

                            if (getDao(HourHeart.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, HourHeart.class);
                            } else {
                                TableUtils.dropTable(connectionSource, HourHeart.class, true);
                                TableUtils.createTable(connectionSource, HourHeart.class);
                            }

                            if (getDao(SleepTime.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, SleepTime.class);
                            } else {
                                TableUtils.dropTable(connectionSource, SleepTime.class, true);
                                TableUtils.createTable(connectionSource, SleepTime.class);
                            }

                            if (getDao(BabyInfo.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, BabyInfo.class);
                            } else {
                                TableUtils.dropTable(connectionSource, BabyInfo.class, true);
                                TableUtils.createTable(connectionSource, BabyInfo.class);
                            }

                            if (getDao(Warmer.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, Warmer.class);
                            } else {
                                TableUtils.dropTable(connectionSource, Warmer.class, true);
                                TableUtils.createTable(connectionSource, Warmer.class);
                            }

                            if (getDao(CalenderClockInfo.class).isTableExists()) {
                                UpgradeUtils.upgradeTable(sqliteDatabase, connectionSource, CalenderClockInfo.class);
                            } else {
                                TableUtils.dropTable(connectionSource, CalenderClockInfo.class, true);
                                TableUtils.createTable(connectionSource, CalenderClockInfo.class);
                            }

                        } catch (java.sql.SQLException e) {
                            // Rethrowing rolls back the whole transaction, so no table is left
                            // migrated while the others are not.
                            throw e;
                        }
                        // Returning normally lets TransactionManager commit the transaction.
                        return true;
                    }
                });
            } catch (java.sql.SQLException e) {
                // The failure is printed and not rethrown, so onUpgrade returns normally to
                // SQLiteOpenHelper.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void close() {
        // The ORMLite connection closes first; the entries in daos stay in the map.
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
