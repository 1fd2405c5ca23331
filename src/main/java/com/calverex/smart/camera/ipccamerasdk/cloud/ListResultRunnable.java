/*
 * Delivers an already parsed time-line list to the listener's callback once posted to the main
 * thread. TimeLineResultListener uses it only when the list is null or empty, so the callback can
 * receive null.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import java.util.List;

public final class ListResultRunnable implements Runnable {
    public final TimeLineResultListener timeLineListener;
    public final List timeLines;

    public ListResultRunnable(TimeLineResultListener timeLineListener, List timeLines) {
        this.timeLineListener = timeLineListener;
        this.timeLines = timeLines;
    }

    @Override
    public void run() {
        timeLineListener.callback.onSuccess(this.timeLines);
    }
}
