/*
 * Builds Handler messages, filling what, obj and optionally arg1. getCallFailMessage wraps an
 * error code and its text in a Result and sends that as obj.
 */
package com.tuya.smart.android.demo.base.utils;

import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;

/**
 * Builds handler messages: a what with an object, with an arg1 and an object, or a failure whose
 * obj is a Result carrying the error code and text.
 */
public class MessageUtil {

    public static Message getMessage(int what, Object obj) {
        // Message.obtain takes a message from the global pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message message = getMessage(what, obj);
        message.arg1 = arg1;
        return message;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error) {
        Result result = new Result();
        result.errorCode = errorCode;
        result.error = error;
        return getMessage(what, result);
    }
}
