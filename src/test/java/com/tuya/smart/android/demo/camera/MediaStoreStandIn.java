package com.tuya.smart.android.demo.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the phone's media store (authority "media"): pictures and videos inserted with
 * their name, type and folder (relative path) become files under the test's external storage,
 * written through the content resolver (Robolectric's, as its file descriptors cannot be closed on
 * this Java); queries of the files table list them newest first, optionally of one bucket (the
 * folder's name).
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final List<ContentValues> ROWS = new ArrayList<>();
    private static long sNextId = 1;

    public static void reset() {
        ROWS.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = sNextId++;
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File root = Environment.getExternalStorageDirectory();
        File file = new File(new File(root, folder == null ? Environment.DIRECTORY_PICTURES : folder),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        ROWS.add(row);
        Uri item = ContentUris.withAppendedId(uri, id);
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                return null;
            }
        });
        return item;
    }

    private static ContentValues row(long id) {
        for (ContentValues row : ROWS) {
            if (row.getAsLong(MediaStore.MediaColumns._ID) == id) {
                return row;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DURATION, MediaStore.Audio.AudioColumns.ALBUM};
        MatrixCursor cursor = new MatrixCursor(columns);
        // "column=?" selects the rows whose column holds the argument
        String column = selection == null ? null : selection.replace("=?", "").trim();
        for (int i = ROWS.size() - 1; i >= 0; i--) {
            ContentValues row = ROWS.get(i);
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
        return ROWS.remove(row(ContentUris.parseId(uri))) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
