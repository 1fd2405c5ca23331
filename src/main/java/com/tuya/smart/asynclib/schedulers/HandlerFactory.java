/*
 * Lets the caller choose the Handler bound to a new thread's Looper.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes the Handler of a new handler thread (Async.createThreadHandler).
 */
public interface HandlerFactory {

    Handler createHandler(Looper looper);
}
