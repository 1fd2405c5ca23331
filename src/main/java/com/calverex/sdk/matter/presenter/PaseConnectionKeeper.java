/*
 * Keeps a PASE session active by reading the device's vendor and product ids over it every five
 * seconds. startKeeper stores the device pointer and triggers the first read. Each read, whether
 * it succeeds or fails, schedules the next one READ_INTERVAL ms later, so a read starts only after
 * the previous one answers. stopKeeper zeroes the pointer and drops queued messages.
 */
package com.calverex.sdk.matter.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.calverex.sdk.matterlib.MatterNetworkScanner;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Maintain the long connection of Pase by sending a read request every READ_INTERVAL milliseconds.
 */
public enum PaseConnectionKeeper {
    INSTANCE;

    private static final String TAG = "thing_matter  PaseConnectionKeeper";

    private Handler handler = null;

    private long deviceBeingCommissionedPointer = 0;

    private static final int WHAT = 13;

    private static final int READ_INTERVAL = 5000;

    /**
     * Because the enum constant is created on first access, the handler uses the looper of
     * whichever thread first touches INSTANCE.
     */
    private PaseConnectionKeeper() {
        // When created on a thread with no looper, it starts a dedicated looper thread.
        // The handler then runs on that looper thread.
        Looper looper = Looper.myLooper();
        boolean needLooper = looper == null;
        if (needLooper) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            looper = thread.getLooper();
        }

        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // The pointer check ends the chain: a read still in flight when stopKeeper runs
                // posts one more message, which arrives here with pointer 0 and is dropped.
                if (msg.what == WHAT && deviceBeingCommissionedPointer != 0) {
                    L.d(TAG, "Read vid and pid, keep the PASE connection.");
                    MatterNetworkScanner.readVidPid(deviceBeingCommissionedPointer, new IThingResultCallback<Pair<Integer, Integer>>() {
                        @Override
                        public void onSuccess(Pair<Integer, Integer> info) {
                            handler.sendEmptyMessageDelayed(WHAT, READ_INTERVAL);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            handler.sendEmptyMessageDelayed(WHAT, READ_INTERVAL);
                        }
                    });
                } else {
                    L.d(TAG, "the handler was stop, do nothing.");
                }
            }
        };
    }

    public void startKeeper(long pointer) {
        L.d(TAG, "startKeeper() called.");
        deviceBeingCommissionedPointer = pointer;

        handler.sendEmptyMessage(WHAT);
    }

    public void stopKeeper() {
        L.d(TAG, "stopKeeper() called.");
        // Zeroing the pointer matters beyond removing messages, because a read already in flight
        // can post a new message after the removal.
        deviceBeingCommissionedPointer = 0;

        if (handler != null) {
            handler.removeMessages(WHAT);
        }
    }
}
