/*
 * Each step depends on the one before. The old column list is read before the rename. The rename
 * frees the name for TableUtils.createTable, and only then can the new column list be read and
 * matched against the old one. Copied rows keep their id values, and columns that only the new
 * table has get their declared default.
 */
package com.tuya.smart.android.demo.record.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Migrates one record table in place on a schema change: the old table is renamed, the table is
 * created anew from the entity, the columns that both versions have are copied over and the old
 * table is dropped, so stored rows survive added or removed columns.
 */
public class UpgradeUtils {

    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> clazz)
            throws SQLException {
        // Takes the name from the class's @DatabaseTable, for example sleep_time, whose copy then
        // becomes sleep_time_temp.
        String table = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), clazz);
        String tempTable = table + "_temp";
        List<String> oldColumns = columnsOf(db, table);
        // Clears a temp table left over from an earlier run, so the rename cannot collide with it.
        db.execSQL("DROP TABLE IF EXISTS " + quote(tempTable));
        db.execSQL("ALTER TABLE " + quote(table) + " RENAME TO " + quote(tempTable));
        TableUtils.createTable(connectionSource, clazz);
        List<String> newColumns = columnsOf(db, table);
        StringBuilder common = new StringBuilder();
        for (String column : newColumns) {
            // Names must match exactly, in the new table's order. For example, old id, year,
            // status and new id, year, status, position give `id`,`year`,`status` for both INSERT
            // and SELECT.
            if (oldColumns.contains(column)) {
                if (common.length() > 0) {
                    common.append(',');
                }
                common.append(quote(column));
            }
        }
        // With no shared column, the new table stays empty.
        if (common.length() > 0) {
            db.execSQL("INSERT INTO " + quote(table) + " (" + common + ") SELECT " + common + " FROM " + quote(tempTable));
        }
        db.execSQL("DROP TABLE IF EXISTS " + quote(tempTable));
    }

    private static List<String> columnsOf(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static String quote(String identifier) {
        // Wraps the name in backticks and doubles any backtick inside it, so a`b becomes `a``b`.
        return "`" + identifier.replace("`", "``") + "`";
    }
}
