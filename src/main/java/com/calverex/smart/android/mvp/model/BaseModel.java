/*
 * Gives models a context and an optional SafeHandler, and turns each outcome into a Result carried
 * in a handler Message. resultSuccess and resultError both go through send. send does nothing when
 * no handler was given, so a model built with the one-argument constructor reports nothing.
 */
package com.calverex.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;

/**
 * Base of the models: results go back to the presenter as messages on the handler it passes in,
 * with the message's what set to the result code and its obj to a {@link Result}.
 */
public abstract class BaseModel implements IModel {

    protected Context mContext;

    /**
     * May be null. When it is, every result is dropped without notice.
     */
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        this(context, null);
    }

    public BaseModel(Context context, SafeHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Sends a success result (what, obj) to the presenter.
     */
    protected void resultSuccess(int what, Object obj) {
        Result<Object> result = new Result<>(obj);
        send(what, result);
    }

    /**
     * Sends a failure result (what, error code, error message) to the presenter.
     */
    protected void resultError(int what, String errorCode, String errorMsg) {
        Result<Object> result = new Result<>(errorCode, errorMsg);
        send(what, result);
    }

    private void send(int what, Result<?> result) {
        if (mHandler == null) {
            return;
        }
        // obtainMessage puts the code in what and the Result in obj. For example, resultError(2,
        // "E1", "timeout") posts what=2 with a Result whose errorCode is E1 and whose error is
        // timeout.
        Message msg = mHandler.obtainMessage(what, result);
        mHandler.sendMessage(msg);
    }
}
