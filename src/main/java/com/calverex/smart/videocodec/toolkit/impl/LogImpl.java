/*
 * Default ILog that sends each level call, with its tag and message, to the matching static method
 * of the common L utility, so a maintainer can switch log output there.
 */
package com.calverex.smart.videocodec.toolkit.impl;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.videocodec.toolkit.api.ILog;

public class LogImpl implements ILog {

    @Override
    public void v(String tag, String msg) {
        L.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        L.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        L.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        L.e(tag, msg);
    }
}
