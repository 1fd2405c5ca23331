/*
 * Ties each preset toast style to the drawable that ThingCommonToastManager.style loads as the
 * toast icon.
 */
package com.calverex.smart.widget.common.toast.api

import com.calverex.smart.uicommoncomponents.R

enum class ThingCommonToastStyleEnum(val drawabelRes: Int) {
    SUCCESS(R.drawable.thing_common_toast_icon_success),
    ERROR(R.drawable.thing_common_toast_icon_error),
    ALARM(R.drawable.thing_common_toast_icon_alarm),
}
