/*
 * Receives data pushed from a logic block, keyed by that block's name.
 */
package com.calverex.smart.homepage.block

/**
 * 数据分发器接口
 */
interface DataDispatcher {
    fun dispatch(blockName: String, data: Any)
}
