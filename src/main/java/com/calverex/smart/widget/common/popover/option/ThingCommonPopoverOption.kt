/*
 * Pairs an optional icon with an optional name for one popover option.
 */
package com.calverex.smart.widget.common.popover.option

import com.calverex.smart.widget.common.popover.option.icon.IThingCommonPopoverOptionIcon

data class ThingCommonPopoverOption(var icon: IThingCommonPopoverOptionIcon?, var name: String?)
