/*
 * Static reader that turns one asset into UTF-8 text.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files that ship in the app's assets.
 */
public class AssetsManager {

    private AssetsManager() {
    }

    /** The asset's text, or "" when the app has no such asset (or no context). */
    public static String getStringFromAssets(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        // A missing asset throws an IOException and falls to the catch, so callers get "" both for
        // that and for a failed read; try-with-resources closes the stream on every path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copied in 4096-byte chunks, so a 10000-byte asset takes reads of 4096, 4096 and 1808
            // bytes.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
