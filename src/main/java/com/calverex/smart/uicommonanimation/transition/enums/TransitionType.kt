/*
 * Enumerates four transition roles: enter, exit, return and reenter.
 */
package com.calverex.smart.uicommonanimation.transition.enums

enum class TransitionType {
    ENTER,
    EXIT,
    RETURN,
    REENTER
}
