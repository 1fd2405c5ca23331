/*
 * Process-wide registry that creates one OkHttpDownloader per url, directory and file name and
 * hands callers a string key for all later calls. Call getOkhttpDownloader first, then
 * setListener, then start or download with the returned key. An internal listener on each
 * downloader forwards events to the caller's listener and clears the bookkeeping when a download
 * ends.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public class OkHttpDownloadProxy {
    private static volatile OkHttpDownloadProxy instance;

    private OkHttpDownloadProxy() {
    }

    public static OkHttpDownloadProxy getInstance() {
        if (null == instance) {
            synchronized (OkHttpDownloadProxy.class) {
                if (null == instance) {
                    instance = new OkHttpDownloadProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Downloaders keyed by the string from getOkhttpDownloader; an entry lives until its download
     * finishes or cancel(key) runs.
     */
    private Map<String, OkHttpDownloader> map = new HashMap<>();
    /**
     * Downloaders started through start(key); membership blocks a second start or download for the
     * same key until an error, a finish or a cancel removes it.
     */
    private List<OkHttpDownloader> downloadingList = new ArrayList<>();
    private Map<String, Downloader.OnDownloaderListener> listenerMap = new HashMap<>();
    /**
     * Caller listeners set with setListener, looked up on each event, so a listener can be set or
     * replaced after the downloader exists.
     */
    private Map<String, Downloader.OnDownloaderListener> outListenterMap = new HashMap<>();
    private OkHttpClient okHttpClient;
    private ExecutorService executorService;
    private String url;

    public String getOkhttpDownloader(Context context, ExecutorService executorService, String url,
                                      String savePath, String saveName, Map<String, String> param) {
        final String key = url + savePath + saveName;
        if (map.containsKey(key)) {
            return key;
        }
        OkHttpDownloader downloader = new OkHttpDownloader(context, executorService, url, savePath, saveName, param);
        map.put(key, downloader);

        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {
                Downloader.OnDownloaderListener listener = outListenterMap.get(key);
                if (null != listener) {
                    listener.onDownloadProgress(process);
                }
            }

            // Only drops the downloader from the running list and keeps its map entry, so
            // start(key) can retry with the same key.
            @Override
            public void onDownloadError(int errorCode, String msg) {
                Downloader downloader = map.get(key);
                if (null != downloader) {
                    downloadingList.remove(downloader);
                }
                Downloader.OnDownloaderListener listener = outListenterMap.get(key);
                if (null != listener) {
                    listener.onDownloadError(errorCode, msg);
                }
            }

            // Forwards first, then forgets the key. Afterwards isExecuted(key) is false,
            // isFinished(key) is true, and a new getOkhttpDownloader call builds a fresh
            // downloader.
            @Override
            public void onDownloadFinish(String apkPath) {
                Downloader.OnDownloaderListener listener = outListenterMap.get(key);
                if (null != listener) {
                    listener.onDownloadFinish(apkPath);
                }
                Downloader downloader = map.get(key);
                if (null != downloader) {
                    downloadingList.remove(downloader);
                }
                map.remove(key);
                listenerMap.remove(key);
            }
        });
        return key;
    }

    public void setListener(String key, Downloader.OnDownloaderListener listener) {
        outListenterMap.put(key, listener);
    }

    /**
     * Always downloads with overwrite set to true, and does nothing while start(key) has the
     * downloader in the running list.
     */
    public void download(String key, String url, String path, long fileSize, Map<String, String> headers) {
        OkHttpDownloader downloader = map.get(key);
        if (!downloadingList.contains(downloader)) {
            downloader.download(url, path, fileSize, headers, true);
        }
    }

    public void download(String key, String url, String path, long fileSize, Map<String, String> headers, boolean overwrite) {
        OkHttpDownloader downloader = map.get(key);
        if (!downloadingList.contains(downloader)) {
            downloader.download(url, path, fileSize, headers, overwrite);

        }
    }

    /**
     * Adds the downloader to the running list before starting, so a repeated start is ignored. The
     * downloader uses the url, path and param given to its constructor, with whatever size it
     * already holds.
     */
    public void start(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (!downloadingList.contains(downloader)) {
            downloadingList.add(downloader);
            downloader.startDownload();
        }
    }

    /**
     * Cancels the request and removes every entry for the key, including the caller's listener, so
     * later events from that downloader are no longer forwarded.
     */
    public void cancel(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (null != downloader) {
            downloader.cancelDownload();
            map.remove(key);
            downloadingList.remove(downloader);
            listenerMap.remove(key);
            outListenterMap.remove(key);
        }
    }

    public boolean isExecuted(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (null != downloader) {
            return downloader.isExecuted();
        }
        return false;
    }

    /**
     * An unknown key, such as one already finished or cancelled, counts as finished.
     */
    public boolean isFinished(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (null != downloader) {
            return downloader.isFinished();
        }
        return true;
    }
}
