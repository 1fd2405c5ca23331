/*
 * Stand-in for the phone's media store (a platform service, not rebuilt; authority "media"):
 * pictures and videos inserted with their name, type and folder (relative path) become rows that
 * name their files under the external storage; queries of the files table list them newest first,
 * optionally of one bucket (the folder's name). Installed by MediaStoreEnvironmentPlugin (the host
 * side, which writes an item's content to its file), never by the app.
 */
package com.tuya.smart.android.demo.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File root = Environment.getExternalStorageDirectory();
        File file = new File(new File(root, folder == null ? Environment.DIRECTORY_PICTURES : folder),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The file that holds the item's content. */
    public File file(Uri item) {
        return new File(row(ContentUris.parseId(item)).getAsString(MediaStore.MediaColumns.DATA));
    }

    private ContentValues row(long id) {
        for (ContentValues row : rows) {
            if (row.getAsLong(MediaStore.MediaColumns._ID) == id) {
                return row;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Always returns this fixed set of columns in new-to-old insertion order; the projection
        // and sortOrder arguments are ignored, unlike the platform media store, which honours
        // both.
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DURATION, MediaStore.Audio.AudioColumns.ALBUM};
        MatrixCursor cursor = new MatrixCursor(columns);
        // "column=?" selects the rows whose column holds the argument
        String column = selection == null ? null : selection.replace("=?", "").trim();
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues row = rows.get(i);
            if (column != null && !args[0].equals(row.getAsString(column))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row.get(columns[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return rows.remove(row(ContentUris.parseId(uri))) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing and always returns 0, whereas the platform media store updates the
        // matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
