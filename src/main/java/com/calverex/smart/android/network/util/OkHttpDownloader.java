/*
 * Enqueues one asynchronous GET per call and streams the body into a temporary file, reporting
 * whole-percent progress. It then swaps the temporary file into place and reports the final path.
 * Every outcome reaches the listener on OkHttp's callback thread, never the caller's.
 */
package com.calverex.smart.android.network.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.android.network.api.IDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An IDownloader on OkHttp: the file is saved under the url's last path segment in the given
 * folder (written to a ".tmp" file first, renamed when complete). Error codes: -1 bad request,
 * the HTTP status for a failed response, -2 an I/O error.
 */
public class OkHttpDownloader implements IDownloader {

    /**
     * One client shared by every downloader instance, so they share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private OnDownloaderListener listener;

    public OkHttpDownloader(Context context) {
        // Keeps the application context rather than the one passed in; null stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(String url, String path, long fileSize) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            error(-1, "url or path is empty");
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // With no path segment, the url's hash code is used as the file name.
            name = String.valueOf(url.hashCode());
        }
        final File dir = new File(path);
        final File target = new File(dir, name);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for text that is not an http or
            // https URL, which is reported as code -1.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            error(-1, e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and cancellations arrive here and are reported as -2.
                error(-2, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response, releasing its connection on every path.
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        // A non-2xx status is reported with the HTTP status code itself.
                        error(r.code(), r.message());
                        return;
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        error(-2, "cannot create " + dir);
                        return;
                    }
                    // A positive fileSize from the caller takes precedence; otherwise the
                    // Content-Length is used, and when that is unknown (-1) no progress is
                    // reported.
                    long total = fileSize > 0 ? fileSize : body.contentLength();
                    // Bytes are written to name.tmp, so an incomplete download never sits under
                    // the final name.
                    File tmp = new File(dir, target.getName() + ".tmp");
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && listener != null) {
                                // For example, 4096 of 8192 bytes gives 50; a value is reported
                                // only when it changes, so each whole percent is reported once.
                                int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    // Capped at 100 in case more bytes arrive than the expected
                                    // size.
                                    listener.onDownloadProgress(Math.min(progress, 100));
                                }
                            }
                        }
                    }
                    // An existing file is deleted first, because File.renameTo does not reliably
                    // replace an existing target.
                    if (target.exists() && !target.delete()) {
                        error(-2, "cannot replace " + target);
                        return;
                    }
                    if (!tmp.renameTo(target)) {
                        error(-2, "cannot save " + target);
                        return;
                    }
                    if (listener != null) {
                        listener.onDownloadFinish(target.getAbsolutePath());
                    }
                } catch (IOException e) {
                    error(-2, e.getMessage());
                }
            }
        });
    }

    private void error(int code, String message) {
        // With no listener set, errors are silently dropped.
        if (listener != null) {
            listener.onDownloadError(code, message);
        }
    }
}
