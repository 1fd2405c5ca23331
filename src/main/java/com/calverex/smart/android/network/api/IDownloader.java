/*
 * Declares a download contract whose outcomes arrive through a listener set beforehand. Progress
 * is reported as an int, followed by either the saved file's path or an error code and message.
 */
package com.calverex.smart.android.network.api;

/**
 * Downloads one file to a folder and reports progress, the saved file or the error.
 */
public interface IDownloader {
    void setListener(OnDownloaderListener listener);

    /** Saves url into the folder at path; fileSize (0 if unknown) is used for the progress. */
    void download(String url, String path, long fileSize);

    interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadFinish(String filePath);

        void onDownloadError(int errorCode, String errorMsg);
    }
}
