/*
 * Every message passes dispatchMessage, which checks the destroyed flag and the context first,
 * then runs a posted Runnable, then offers the message to the weak callback, and only then calls
 * handleMessage. destroy sets the volatile flag, empties the queue and clears the callback
 * reference, in that order, and may be called from any thread.
 */
package com.calverex.smart.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its callback (and context) weakly, so a posted message does not keep a
 * presenter or activity alive. Messages are dropped once the callback is gone, the context
 * activity is finishing, or {@link #destroy()} was called. As with Handler, when the callback
 * returns false the message also reaches {@link #handleMessage(Message)}.
 */
public class SafeHandler extends Handler {

    private WeakReference<Callback> mCallback;
    private WeakReference<Context> mContext;
    private volatile boolean mDestroyed;

    public SafeHandler() {
        // A thread without a Looper gets the main looper instead, so this constructor never fails
        // for lack of one.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Callback callback) {
        this();
        mCallback = new WeakReference<>(callback);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper);
        mCallback = new WeakReference<>(callback);
    }

    public SafeHandler(Context context, Callback callback) {
        this(callback);
        mContext = new WeakReference<>(context);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (mDestroyed || !contextAlive()) {
            return;
        }
        if (msg.getCallback() != null) {
            msg.getCallback().run();
            return;
        }
        if (mCallback != null) {
            Callback callback = mCallback.get();
            // A collected callback drops the message rather than passing it on to handleMessage.
            if (callback == null) {
                return;
            }
            if (callback.handleMessage(msg)) {
                return;
            }
        }
        handleMessage(msg);
    }

    private boolean contextAlive() {
        if (mContext == null) {
            return true;
        }
        Context context = mContext.get();
        if (context == null) {
            return false;
        }
        // Only an Activity can be finishing; any other live context counts as alive.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /**
     * Removes every pending message and callback and ignores all later ones.
     */
    public void destroy() {
        // Set first, so any message dispatched after this point is dropped, even one queued again
        // between the flag and the removal.
        mDestroyed = true;
        removeCallbacksAndMessages(null);
        if (mCallback != null) {
            mCallback.clear();
        }
    }
}
