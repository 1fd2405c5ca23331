/*
 * Contract for a downloader: set a listener, start a download to a directory with an expected
 * size, optional headers and an overwrite flag, cancel it, and ask whether its request has run.
 * The listener receives error codes, the final path and integer progress.
 */
package com.calverex.utilscore.filedownloader;

import java.util.Map;

public interface Downloader {
    void setListener(OnDownloaderListener listener);

    void download(String url, String path, long fileSize);

    void download(String url, String path, long fileSize, Map<String, String> headers);

    void download(String url, String path, long fileSize, Map<String, String> headers, boolean overwrite);

    void cancelDownload();

    boolean isExecuted();

    public interface OnDownloaderListener {
        //磁盘空间不足
        int ERROR_NOT_ENOUGH_SPACE = -2;

        void onDownloadError(int errorCode, String msg);

        void onDownloadFinish(String apkPath);

        void onDownloadProgress(int process);
    }
}
