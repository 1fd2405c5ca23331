/*
 * Records calendar writes in static state that tests read directly. An insert under /calendars
 * switches on one account, which query then reports as row id 1. Each insert under /events is kept
 * in EVENTS. Tests call reset() before the provider is set up, so each test starts with no account
 * and no events.
 */
package com.tuya.smart.android.demo.notification;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's calendar (authority com.android.calendar): one calendar account
 * once added, and the events, extended properties and reminders inserted, each with a new id.
 */
public class CalendarStandIn extends ContentProvider {
    /**
     * Values are kept as passed to insert and in insert order, so EVENTS.get(0) is the first event
     * saved.
     */
    public static final List<ContentValues> EVENTS = new ArrayList<>();
    private static boolean sAccount;
    private static long sNextId = 1;

    public static void reset() {
        EVENTS.clear();
        sAccount = false;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
        // Any other path, or a calendars query before an account was inserted, gets an empty
        // cursor with only the _ID column.
        if (uri.getPath().startsWith("/calendars") && sAccount) {
            cursor.addRow(new Object[]{1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = uri.getPath();
        if (path.startsWith("/calendars")) {
            sAccount = true;
            // A calendar insert always answers id 1 and leaves the counter untouched.
            return ContentUris.withAppendedId(uri, 1);
        }
        if (path.startsWith("/events")) {
            EVENTS.add(values);
        }
        // The query part is dropped before the id is appended. Every non-calendar insert draws
        // from one counter, so an event and then a reminder get consecutive ids, e.g. 1 and 2.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), sNextId++);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 1;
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
