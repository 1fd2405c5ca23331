/*
 * Declares the host hooks that the Tangram core depends on: a context provider with UI-thread
 * posting and app version and process name, an event statistics sink with a debug flag, and a
 * debug logger. Each hook is held through a matching getter and setter pair.
 */
package com.calverex.smart.thingtangramapi;

import android.content.Context;

import java.util.Map;

public interface TangramCoreDependenceInterface {
    void setMicroContextInterface(MicroContextInterface microContextInterface);
    MicroContextInterface getMicroContextInterface();
    StatServiceInterface getStatServiceInterface();
    void setStatServiceInterface(StatServiceInterface statServiceInterface);
    LogUtilInterface getLogUtilInterface();
    void setLogUtilInterface(LogUtilInterface logUtilInterface);

    interface StartUpInterface {
        void init();
    }

    interface MicroContextInterface {
        Context getContext();
        void runOnUiThread(Runnable runnable);
        String getAppVersion();
        String getProcessName();
    }

    interface StatServiceInterface {
        void event(String type);
        /**
         * Same as the one-argument form but also passes a string-to-string map alongside the event
         * type.
         */
        void event(String type, Map<String, String> statEventMap);
        boolean debug();
    }

    interface LogUtilInterface {
        void d(String tag, String msg);
    }
}
