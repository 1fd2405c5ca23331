/*
 * Enumerates four popup animation types; the constants carry no data.
 */
package com.calverex.smart.uicommonanimation.transition.enums

enum class PopupAnimType {
    LT2RB,
    RT2LB,
    B2T,
    T2B
}
