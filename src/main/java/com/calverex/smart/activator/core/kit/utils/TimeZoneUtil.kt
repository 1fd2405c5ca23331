/*
 * Returns the device's standard-time UTC offset as a sign plus hours and minutes. It uses
 * rawOffset, so daylight saving is not counted. "+08:00" is returned only when no default zone is
 * found.
 */
package com.calverex.smart.activator.core.kit.utils

import android.text.TextUtils
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object TimeZoneUtil {
    fun getTimeZone(): String {
        var timeZoneId = "+08:00"
        val timeZone: TimeZone? = TimeZone.getDefault()
        if (timeZone != null) {
            // Integer division drops seconds; for example, 19800000 ms gives 330 minutes,
            // formatted as "GMT+05:30".
            val offsetMinutes: Int = timeZone.rawOffset / 60000
            val displayName: String = String.format(
                Locale.US,
                "GMT%s%02d:%02d",
                if (offsetMinutes < 0) "-" else "+",
                abs(offsetMinutes) / 60,
                abs(offsetMinutes) % 60
            )
            if (!TextUtils.isEmpty(displayName)) {
                // The string is cut from the sign onward, which turns "GMT+05:30" into "+05:30"
                // and "GMT-03:30" into "-03:30".
                var start: Int = displayName.indexOf("+")
                if (start == -1) {
                    start = displayName.indexOf("-")
                }
                if (start != -1) {
                    timeZoneId = displayName.substring(start)
                }
                if (!timeZoneId.contains(":")) {
                    val front: String = timeZoneId.substring(0, 3)
                    val behind: String = timeZoneId.substring(3)
                    timeZoneId = "$front:$behind"
                }
            }
        }

        return timeZoneId
    }
}
