/*
 * Executor that runs every task one at a time on its own named HandlerThread, which the
 * constructor starts. Tasks are posted to that thread's looper in the order they are submitted.
 * Calling quite stops the thread, and any task submitted after that is logged and dropped.
 */
package com.calverex.smart.camera.utils.chaos.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.calverex.smart.camera.utils.chaos.L;

import java.util.concurrent.Executor;

public class CameraExecutor implements Executor {
    private static final String TAG = "CameraExecutor";

    private String name;
    private HandlerThread thread;
    private Handler handler;

    public CameraExecutor(String name) {
        L.i(TAG, "CameraExecutor new instance " + name);
        this.name = name;

        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());

    }

    @Override
    public void execute(Runnable runnable) {
        // The field is copied to a local so the null check and the post use the same value even if
        // quite clears the field in between.
        Handler handler = this.handler;
        if (null != handler) {
            handler.post(runnable);
        } else {
            L.e(TAG, "execute but thread already quite " + name);
        }
    }

    public void quite() {
        L.i(TAG, "quite " + name);
        Handler handler = this.handler;
        if (null != handler) {
            // The null token removes every pending callback and message before the looper quits,
            // so queued tasks never run.
            handler.removeCallbacksAndMessages(null);
        }
        HandlerThread thread = this.thread;
        if (null != thread) {
            thread.quit();
        }
        this.handler = null;
        this.thread = null;
    }
}
