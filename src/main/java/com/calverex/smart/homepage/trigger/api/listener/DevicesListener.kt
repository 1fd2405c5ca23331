/*
 * An abstract callback that receives the activity when devices become ready.
 */
package com.calverex.smart.homepage.trigger.api.listener

import android.app.Activity

abstract class DevicesListener {

    abstract fun onDevicesReady(activity: Activity)

}
