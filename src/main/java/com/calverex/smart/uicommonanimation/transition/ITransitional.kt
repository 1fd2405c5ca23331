/*
 * Declares a factory that supplies the window Transition used by ThingTransition.
 */
package com.calverex.smart.uicommonanimation.transition

import android.transition.Transition

interface ITransitional {
    fun buildTransition(): Transition?
}
