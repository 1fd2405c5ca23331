/*
 * Extends the inherited progress, finish and response callbacks with per-file download finished
 * and progress events.
 */
package com.calverex.smart.camera.callback;

public interface ThingFileDownloadCallback extends ThingProgressiveCallback {

    void onDownloadFileFinished(String fileName, int type, int index);

    void onDownloadFileProgress(String fileName, int progress, int type);
}
