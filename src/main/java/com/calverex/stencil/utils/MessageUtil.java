/*
 * Builds android.os.Message objects for handler dispatch, with the type in what, optional ints in
 * arg1 and arg2, and payloads in obj. Failure messages wrap the error code and text in a Result,
 * optionally with extra data. getResultMessage wraps only a payload. Every builder starts from
 * getMessage(type), so all messages come from the shared pool.
 */
package com.calverex.stencil.utils;

import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.network.http.BusinessResponse;

@Deprecated
public class MessageUtil {

    public static Message getCallFailMessage(int type, BusinessResponse response) {
        // Copies getErrorCode and getErrorMsg from the response into the Result.
        return getCallFailMessage(type, response.getErrorCode(), response.getErrorMsg());
    }

    public static Message getCallFailMessage(int type, String errorCode, String error) {
        Message message = getMessage(type);
        Result result = new Result();
        result.error = error;
        result.errorCode = errorCode;
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int type, String errorCode, String error, Object objData) {
        Message message = getMessage(type);
        Result result = new Result();
        result.error = error;
        result.errorCode = errorCode;
        result.setObj(objData);
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int type, BusinessResponse response, Object object) {
        return getCallFailMessage(type, response.getErrorCode(), response.getErrorMsg(), object);
    }

    public static Message getMessage(int type) {
        // Message.obtain reuses a pooled instance when one is free, so fields not set here keep
        // their cleared defaults.
        Message message = Message.obtain();
        message.what = type;
        return message;
    }

    public static Message getMessage(int type, int arg) {
        Message message = getMessage(type);
        message.arg1 = arg;
        return message;
    }

    public static Message getMessage(int type, Object obj) {
        Message message = getMessage(type);
        message.obj = obj;
        return message;
    }

    public static Message getMessage(int type, int arg, Object obj) {
        Message message = getMessage(type, obj);
        message.arg1 = arg;
        return message;
    }

    public static Message getMessage(int type, int arg1, int arg2, Object obj) {
        // Builds through the three-argument form, so arg1 and obj are set before arg2.
        Message message = getMessage(type, arg1, obj);
        message.arg2 = arg2;
        return message;
    }

    public static Message getResultMessage(int type, Object object) {
        Message message = getMessage(type);
        Result result = new Result();
        result.setObj(object);
        message.obj = result;
        return message;
    }
}
