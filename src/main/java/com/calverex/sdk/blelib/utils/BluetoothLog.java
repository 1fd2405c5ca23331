/*
 * Static forwarding, by level, to one shared ILogPrinter; calling setLogPrinter(null) silences it
 * again.
 */
package com.calverex.sdk.blelib.utils;

/**
 * Log facade of the Bluetooth library; silent until a printer is set (BLog.setLogPrinter sets the
 * same printer here).
 */
public final class BluetoothLog {
    private static volatile ILogPrinter sPrinter;

    private BluetoothLog() {
    }

    public static void setLogPrinter(ILogPrinter printer) {
        sPrinter = printer;
    }

    public static void i(String tag, String msg) {
        // Reads the volatile field once into a local, so a concurrent setLogPrinter(null) can't
        // empty it between the check and the call.
        ILogPrinter printer = sPrinter;
        if (printer != null) {
            printer.level_i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        ILogPrinter printer = sPrinter;
        if (printer != null) {
            printer.level_d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        ILogPrinter printer = sPrinter;
        if (printer != null) {
            printer.level_e(tag, msg);
        }
    }
}
