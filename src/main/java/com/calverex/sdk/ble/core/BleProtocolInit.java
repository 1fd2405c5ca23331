/*
 * Process-wide holder for the Bluetooth layer's Context and log printer, reached through
 * getInstance, which returns the single instance held by the static InstanceHolder. debugLog
 * installs the stored printer into BLog, first building a default android.util.Log-backed printer
 * when none is stored, or passes null to BLog to stop output. getContext falls back lazily to
 * ThingBaseSdk's application and caches it, while setContext overrides it. None of the fields are
 * synchronized.
 */
package com.calverex.sdk.ble.core;

import android.content.Context;
import android.util.Log;

import com.calverex.sdk.ble.utils.BLog;
import com.calverex.sdk.blelib.utils.ILogPrinter;
import com.calverex.smart.sdk.ThingBaseSdk;

public class BleProtocolInit {

    private Context context;
    private ILogPrinter logPrinter;

    public static BleProtocolInit getInstance() {
        return BleProtocolInit.InstanceHolder.getInstance();
    }

    /**
     * Enable bluetooth log output
     *
     * @param showLog whether to print logs
     */
    public void debugLog(boolean showLog) {
        if (showLog) {
            // The default is built only when no printer is stored, so one supplied through
            // debugLogWithLogPrinter is kept.
            if (logPrinter == null) {
                logPrinter = new ILogPrinter() {
                    @Override
                    public void level_e(String tag, String msg) {
                        Log.e(tag, msg);
                    }

                    @Override
                    public void level_d(String tag, String msg) {
                        Log.d(tag, msg);
                    }

                    @Override
                    public void level_w(String tag, String msg) {
                        Log.w(tag, msg);
                    }

                    @Override
                    public void level_i(String tag, String msg) {
                        Log.i(tag, msg);
                    }

                    @Override
                    public void level_v(String tag, String msg) {
                        Log.v(tag, msg);
                    }
                };
            }
            BLog.setLogPrinter(logPrinter);
        } else {
            // Only BLog's printer is cleared; the stored printer stays, so calling debugLog(true)
            // later reuses it.
            BLog.setLogPrinter(null);
        }
    }

    /**
     * Enable Bluetooth logging, specify custom print implementation
     *
     * @param showLog     whether to print logs
     * @param iLogPrinter custom printer
     */
    public void debugLogWithLogPrinter(boolean showLog, ILogPrinter iLogPrinter) {
        // Stored before debugLog runs, so passing null with showLog true falls back to the default
        // Log printer.
        this.logPrinter = iLogPrinter;
        debugLog(showLog);
    }

    public Context getContext() {
        if (context != null) {
            return context;
        }
        // If getApplication returns null, the field stays null and the next call tries again.
        context = ThingBaseSdk.getApplication();
        return context;
    }

    public void setContext(Context contextInput) {
        context = contextInput;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM performs once, giving
         * lazy thread-safe creation.
         */
        private static final BleProtocolInit instance = new BleProtocolInit();

        private InstanceHolder() {
        }

        public static BleProtocolInit getInstance() {
            return instance;
        }
    }
}
