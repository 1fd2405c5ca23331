/*
 * Adds a run variant that receives an optional Bundle of extras.
 */
package com.calverex.smart.device.list.api.data.minor

import android.os.Bundle

interface IMinorDataRepositoryEx : IMinorDataRepository {
    fun runEx(extras: Bundle?)
}
