/*
 * Appends timestamped lines to logs/app.log in the app's internal files folder, creating the
 * folder on first use. saveLog2File is synchronized, so lines written from several threads of the
 * process do not interleave.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.demo.TuyaSmartApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log of the background work (device status, the monitoring service) kept in the app's files
 * (logs/app.log), so that it can be read after the fact.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    /** The log file is started afresh when it grows past this size. */
    private static final long MAX_SIZE = 1024 * 1024;

    /** Adds the line with the time to the log file. */
    public static synchronized void saveLog2File(String msg) {
        Context context = TuyaSmartApp.getAppContext();
        // Nothing is logged before the application context is available.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "app.log");
        // Once the file reaches 1 MiB, the next line is written with append off, which empties the
        // file and starts it again with that line.
        boolean append = !file.exists() || file.length() < MAX_SIZE;
        // Uses the device's time zone; Locale.US keeps the digits ASCII whatever the phone's
        // language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log not written: " + e.getMessage());
        }
    }
}
