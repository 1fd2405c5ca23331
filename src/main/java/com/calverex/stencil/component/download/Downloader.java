/*
 * Contract for downloading a URL into a directory when its size is known in advance, with
 * cancellation and a listener that receives the finished file path, error codes and progress.
 */
package com.calverex.stencil.component.download;

@Deprecated
public interface Downloader {

    void setListener(OnDownloaderListener listener);

    void download(String downloadUrl, String fileDirectory, long fileSize);

    void cancelDownload();


    interface OnDownloaderListener {

        /**
         * 本地空间不够
         */
        int ERROR_NOT_ENOUGH_SPACE = -2;

        void onDownloadFinish(String filePath);

        void onDownloadError(int errorCode, String errorMsg);

        void onDownloadProgress(int progress);
    }
}
