/*
 * Entry point for toast builders that start from a preset icon style.
 */
package com.calverex.smart.widget.common.toast.api

import com.calverex.smart.widget.toast.api.IThingToastBuilder

interface IThingCommonToastBuilder {

    /**
     * 预置的图标样式
     */
    fun style(style: ThingCommonToastStyleEnum): IThingToastBuilder
}
