/*
 * Owns a SafeHandler whose callback is the presenter itself, so subclasses override handleMessage
 * to react to the results their models post.
 */
package com.calverex.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;

/**
 * Base of the presenters: {@link #mHandler} is the handler the presenter gives its models; their
 * results arrive in {@link #handleMessage(Message)} on the main thread. onDestroy drops all
 * pending results.
 */
public class BasePresenter implements Handler.Callback {

    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
    }

    public BasePresenter(Context context) {
        // With no context, the handler uses the main looper. Otherwise the context form of
        // SafeHandler is used.
        mHandler = context == null
                ? new SafeHandler(Looper.getMainLooper(), this)
                : new SafeHandler(context, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as not handled. Subclasses return true for the codes
        // they consume.
        return false;
    }

    public void onDestroy() {
        if (mHandler != null) {
            // After destroy, results that models post later are not delivered to handleMessage.
            mHandler.destroy();
        }
    }
}
