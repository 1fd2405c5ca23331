/*
 * Static logging facade that passes each level to one settable printer and drops messages while no
 * printer is set.
 */
package com.calverex.sdk.ble.utils;

import com.calverex.sdk.blelib.utils.BluetoothLog;
import com.calverex.sdk.blelib.utils.ILogPrinter;

public class BLog {
    /**
     * Null until setLogPrinter runs; every level method checks it, so logging before then does
     * nothing.
     */
    private static ILogPrinter sLogPrinter = null;

    public static void v(String TAG, String msg) {
        if (null != sLogPrinter) {
            sLogPrinter.level_v(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (null != sLogPrinter) {
            sLogPrinter.level_d(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (null != sLogPrinter) {
            sLogPrinter.level_i(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (null != sLogPrinter) {
            sLogPrinter.level_w(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (null != sLogPrinter) {
            sLogPrinter.level_e(TAG, msg);
        }
    }

    /**
     * Also installs the same printer into BluetoothLog, so both logging paths share one output;
     * passing null stops this class's output.
     */
    public static void setLogPrinter(ILogPrinter printer) {
        sLogPrinter = printer;
        BluetoothLog.setLogPrinter(printer);
    }
}
