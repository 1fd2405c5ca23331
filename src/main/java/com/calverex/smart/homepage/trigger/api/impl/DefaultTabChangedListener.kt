/*
 * An open, no-op implementation of both tab callbacks, so subclasses can override only enter or
 * leave.
 */
package com.calverex.smart.homepage.trigger.api.impl

import android.app.Activity
import com.calverex.smart.homepage.trigger.api.listener.ITabChangedListener

open class DefaultTabChangedListener: ITabChangedListener {

    override fun onTabEnter(activity: Activity?) {
    }

    override fun onTabLeave(activity: Activity?) {
    }
}
