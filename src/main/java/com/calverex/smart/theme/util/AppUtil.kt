/*
 * Theme helpers: isPad forwards to ThingPadUtil. relaunchAppWithDelay posts to the main looper a
 * restart that starts the package's launch intent and can then kill the current process.
 */
package com.calverex.smart.theme.util

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.api.MicroContext

/**
 * App-level helpers of the theme module: pad detection and restarting the app so that a new
 * light/dark mode is applied from the first screen.
 */
object AppUtil {

    @JvmStatic
    fun isPad(): Boolean = ThingPadUtil.isPad()

    /**
     * After [delayMillis] starts the launcher activity again in a fresh task; with [killProcess]
     * the old process is ended afterwards so every screen is created anew.
     */
    @JvmStatic
    fun relaunchAppWithDelay(killProcess: Boolean, delayMillis: Long) {
        // Posting to the main looper runs the restart on the UI thread after the delay, whatever
        // thread called.
        Handler(Looper.getMainLooper()).postDelayed({
            val app = MicroContext.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            // Without a launch intent no activity starts, yet the process is still killed when
            // asked.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                app.startActivity(intent)
            }
            if (killProcess) {
                Process.killProcess(Process.myPid())
            }
        }, delayMillis)
    }
}
