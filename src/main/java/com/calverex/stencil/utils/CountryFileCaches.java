/*
 * Reads, writes and checks named files directly in the context's files directory, as UTF-8 text;
 * each call opens and closes its own stream.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The country list files (countryList.&lt;language&gt;.json) kept in the app's private files.
 */
public class CountryFileCaches {

    private CountryFileCaches() {
    }

    public static boolean fileExist(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).isFile();
    }

    /** The file's text, or "" when there is no such file. */
    public static String readFile(Context context, String fileName) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // Loops because one read may return fewer bytes than asked: a 10-byte file read as 6
            // and then 4 bytes ends with off at 10.
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            // Uses off rather than the array length, so a file that shrank during the read yields
            // only the bytes actually read.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }

    /** Replaces the file's text. */
    public static void writeFile(Context context, String fileName, String content) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        // Opened without append, so any earlier text is truncated first; a missing file is
        // created.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
