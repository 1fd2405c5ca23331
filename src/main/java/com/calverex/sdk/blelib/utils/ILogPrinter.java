/*
 * Sink with one method per severity, from verbose to error, each taking a tag and a message.
 */
package com.calverex.sdk.blelib.utils;

public  interface ILogPrinter {
    void level_v(String TAG, String msg);

    void level_d(String TAG, String msg);

    void level_i(String TAG, String msg);

    void level_w(String TAG, String msg);

    void level_e(String TAG, String msg);
}
