/*
 * Enum naming the transition styles: nine common ones and four custom enter or exit ones. It holds
 * no animation data itself, so callers map each constant.
 */
package com.calverex.smart.uicommonanimation.transition.enums

/**
 * Activity switch animation styles for ThingTransition.transitionsTo: the common pairs and the
 * custom enter/exit ones.
 */
enum class TransitionStyle {
    TR_STYLE_COMMON_DEFAULT,
    TR_STYLE_COMMON_FORWARD,
    TR_STYLE_COMMON_BACK,
    TR_STYLE_COMMON_EASE_IN_OUT,
    TR_STYLE_COMMON_SLIDE_TOP_FROM_BOTTOM,
    TR_STYLE_COMMON_SLIDE_BOTTOM_FROM_TOP,
    TR_STYLE_COMMON_SCALE_IN,
    TR_STYLE_COMMON_SCALE_OUT,
    TR_STYLE_COMMON_FADE,
    TR_STYLE_CUSTOM_SLIDE_ENTER_FROM_RIGHT,
    TR_STYLE_CUSTOM_SLIDE_EXIT_FROM_LEFT,
    TR_STYLE_CUSTOM_ENTER_FROM_BOTTOM,
    TR_STYLE_CUSTOM_EXIT_FROM_ALPHA
}
