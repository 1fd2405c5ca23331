/*
 * Abstract contract for a crash-reporting module registered as a MicroService. It installs an
 * uncaught-exception handler, posts caught exceptions and log strings, checks for a crash record
 * by exit code, restarts the app, and has a separately switched reporter set up by initBugly.
 */
package com.calverex.smart.push.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class CrashReportService extends MicroService {
    public abstract void ininCaughtExceptionHandler();

    public abstract void postCatchedException(Throwable thr);

    public abstract void postELog(String elogStr);

    public abstract boolean showCrashSwitch();

    public abstract boolean existExceptionRecord(Context context, int exitCode);

    public abstract void restartApp(Context context);

    public abstract boolean buglyOpen();

    public abstract void initBugly();

}
