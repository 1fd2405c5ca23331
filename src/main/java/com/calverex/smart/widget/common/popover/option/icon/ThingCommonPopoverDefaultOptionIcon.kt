/*
 * Builds an option icon from one fixed drawable resource. By default it is tinted with a theme
 * color, but a caller can pass another tint. The class is open, so it can be subclassed.
 */
package com.calverex.smart.widget.common.popover.option.icon

import android.content.Context
import androidx.core.content.ContextCompat
import com.calverex.smart.uicommoncomponents.R

open class ThingCommonPopoverDefaultOptionIcon @JvmOverloads constructor(context: Context,
                                                                         tintColor: Int = ContextCompat.getColor(context,
                                                                                 R.color.thing_theme_color_b2_n1)) : ThingCommonPopoverSimpleOptionIcon(
        context, R.drawable.thing_common_ic_popover_room_ic3_n1, tintColor)
