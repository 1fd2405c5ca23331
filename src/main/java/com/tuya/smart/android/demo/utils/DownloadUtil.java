/*
 * Holds one shared OkHttp client. download enqueues a GET; on a worker thread it writes the body
 * to saveDir in 8 KiB chunks and posts progress, success or failure to the main thread through a
 * main-looper Handler. The listener therefore runs on the main thread, except for an unparseable
 * URL, which is reported at once on the caller's thread.
 */
package com.tuya.smart.android.demo.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (a firmware package) into a folder, under the last part of its URL, reporting
 * the progress in percent, the saved file, or a failure on the main thread (the caller shows them).
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Synchronized so that two first calls from different threads still share one instance.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(String url, String saveDir, OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An error status or a missing body counts as failure before any file is created.
                if (!response.isSuccessful() || body == null) {
                    main.post(listener::onDownloadFailed);
                    return;
                }
                File dir = new File(saveDir);
                dir.mkdirs();
                // The file is named after the last path segment with any query cut off: a URL
                // ending in "/pkg.bin?x=1" saves as "pkg.bin".
                String name = url.substring(url.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                File file = new File(dir, query >= 0 ? name.substring(0, query) : name);
                // contentLength is -1 when the server sends no length; progress is then never
                // reported, only the final result.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Computed in long before the cast, so large files do not overflow:
                            // 4096 of 8192 bytes gives 50. A post is made for every chunk, even
                            // when the percent has not changed.
                            int progress = (int) (sum * 100 / total);
                            main.post(() -> listener.onDownloading(progress));
                        }
                    }
                } catch (IOException e) {
                    main.post(listener::onDownloadFailed);
                    return;
                }
                // Posted only after both streams are closed, so the file is complete when the
                // listener gets it.
                main.post(() -> listener.onDownloadSuccess(file));
            }
        });
    }
}
