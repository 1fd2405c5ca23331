package com.calverex.smart.theme.core

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.debug.theme.api.AbsThemeDebugService
import com.calverex.smart.theme.ThingThemeInitializer

/**
 * Startup pipeline step that initializes the theme and runs the theme debug check when that service is available.
 */
class ThemeSyncPipeLine : AbstractPipeLineRunnable(){
    override fun run() {
        LogUtil.i(TAG, "ThemeSyncPipeLine is running...")
        val application = MicroContext.getLauncherApplicationAgent().application
        // The theme is initialized before the debug check runs, so any debug override applies on
        // top of a loaded theme.
        ThingThemeInitializer.init(application)

        // The debug service is optional; the safe cast and call are skipped when it is not
        // registered.
        val objServices = MicroContext.findServiceByInterface<AbsThemeDebugService>(AbsThemeDebugService::class.java.name)
        (objServices as AbsThemeDebugService?)?.checkDebug()
    }

    companion object {
        const val TAG = "ThemeSyncPipeLine"
    }

}
