/*
 * Supplies the room style handlers, and defines name constants for the none, grid and linear
 * styles.
 */
package com.calverex.smart.device.list.api.ui

interface IDeviceListStyleProvider {

    /**
     * 提供处理样式的handler
     */
    fun providerStyleHandlers(): List<IRoomStyleHandler>

    /**
     * Each constant must equal the string a handler returns from name(), so grid and linear use
     * type strings, not display names.
     */
    companion object {
        /**
         * 展示房间风格
         * 对应[IRoomStyleHandler.name]
         */
        const val STYLE_NONE: String = "none"

        /**
         *网格风格
         * 对应[IRoomStyleHandler.name]
         */
        const val STYLE_GRID: String = "TYPE_MULTI"

        /**
         * 线性风格
         * 对应[IRoomStyleHandler.name]
         */
        const val STYLE_LINEAR: String = "TYPE_FEW"
    }
}
