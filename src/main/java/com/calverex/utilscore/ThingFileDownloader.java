/*
 * Builds and runs file downloads through a fluent DownloadTask that hands all transfer work to the
 * shared OkHttpDownloadProxy. A caller starts with a static init, sets the URL, save location,
 * params and listener, then calls start(), which registers the task with the proxy and begins the
 * transfer. Registration returns a task id that every later call (cancel, isExecuted, isFinished)
 * passes back to the proxy, so those calls only refer to a real task after create() or start() has
 * run. The static helpers on the outer class simply forward to the same methods on the task.
 */
package com.calverex.utilscore;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.utilscore.filedownloader.Downloader;
import com.calverex.utilscore.filedownloader.OkHttpDownloadProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThingFileDownloader {

    private ThingFileDownloader() {
    }

    /**
     * Rejects a null context up front; the returned task has no executor yet, so create() will
     * supply a single-thread one.
     */
    public static DownloadTask init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return new DownloadTask().init(context);
    }

    /**
     * Same as init(Context) but with a caller-chosen executor; passing null here still leads
     * create() to build its own.
     */
    public static DownloadTask init(Context context, ExecutorService executorService) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return new DownloadTask().init(context, executorService);
    }

    /**
     * These static helpers forward directly to the task, so task must be non-null and should
     * already have been started.
     */
    public static void cancel(DownloadTask task) {
        task.cancel();
    }

    public static boolean isExecuted(DownloadTask task) {
        return task.isExecuted();
    }

    public static boolean isFinished(DownloadTask task) {
        return task.isFinished();
    }


    public static class DownloadTask {
        private String url;
        private String savePath;
        private String saveName;
        private String taskId;
        private Map<String, String> param;
        private Downloader.OnDownloaderListener listener;
        private Context context;
        private ExecutorService executorService;
        private OkHttpDownloadProxy mOkHttpDownloadProxy;
        private boolean overwrite;

        /**
         * Defaults give empty URL and file names, an empty param map, overwrite on, and the proxy
         * returned by OkHttpDownloadProxy.getInstance().
         */
        private DownloadTask() {
            url = "";
            savePath = "";
            saveName = "";
            param = new HashMap<>();
            mOkHttpDownloadProxy = OkHttpDownloadProxy.getInstance();
            overwrite = true;
        }

        public DownloadTask init(Context context) {
            this.context = context;
            return this;
        }

        public DownloadTask init(Context context, ExecutorService executorService) {
            this.context = context;
            this.executorService = executorService;
            return this;
        }

        /**
         * The URL is stored even when it cannot be parsed; a malformed URL only skips deriving the
         * file name.
         */
        public DownloadTask setUrl(String url) {
            this.url = url;
            try {
                URL url1 = new URL(url);
                // The name comes from the last path segment only when none is set yet, e.g. path
                // "/files/fw.bin" gives "fw.bin", while a path ending in "/" gives an empty name;
                // calling savePath(path, name) first keeps that name.
                if (TextUtils.isEmpty(saveName)) {
                    saveName = url1.getPath().substring(url1.getPath().lastIndexOf('/') + 1);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Replaces any name setUrl derived, so calling this after setUrl overrides the derived
         * name.
         */
        public DownloadTask savePath(String savePath, String saveName) {
            this.savePath = savePath;
            this.saveName = saveName;
            return this;
        }

        /**
         * Keeps the current saveName, which may be the one setUrl derived from the URL path.
         */
        public DownloadTask savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public DownloadTask setOverWrite(boolean overWrite) {
            this.overwrite = overWrite;
            return this;
        }

        public DownloadTask setListener(Downloader.OnDownloaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Downloader.OnDownloaderListener getListener() {
            return listener;
        }

        /**
         * Replaces the whole param map rather than merging, so earlier entries are dropped.
         */
        public DownloadTask setParams(Map<String, String> params) {
            this.param = params;
            return this;
        }

        /**
         * Registers this task's settings with the proxy and stores the returned id, then binds the
         * listener to that id; the listener must be set before this call to be attached.
         */
        public DownloadTask create() {
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            taskId = mOkHttpDownloadProxy.getOkhttpDownloader(context, executorService, url, savePath, saveName, param);
            mOkHttpDownloadProxy.setListener(taskId, listener);
            return this;
        }

        /**
         * Always calls create() first, so calling start() after an explicit create() registers a
         * second task id and the first is no longer reachable through this object.
         */
        public DownloadTask start() {
            create();
            mOkHttpDownloadProxy.download(taskId, url, savePath, 0L, param);
            return this;
        }

        /**
         * Acts on whichever task id the latest create() or start() produced.
         */
        public void cancel() {
            mOkHttpDownloadProxy.cancel(taskId);
        }

        public boolean isExecuted() {
            return mOkHttpDownloadProxy.isExecuted(taskId);
        }

        public boolean isFinished() {
            return mOkHttpDownloadProxy.isFinished(taskId);
        }
    }
}
