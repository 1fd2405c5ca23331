/*
 * Guide priorities, each constant returning its own order value from order().
 * GuideMaskLayer.Builder sorts entries ascending by this value, so in a built layer ENERGY (0)
 * comes first and IOT_PREVIEW (4) last.
 */
package com.calverex.smart.homepage.mask

/**
 * 在智能页面添加的引导蒙层的优先级
 */
enum class Priority(val order: Int):
    OrderGetter{
    /**
     * 设备页蒙层优先级最高
     */
    IOT_PREVIEW(4) {
        override fun order(): Int {
            return order
        }
    },
    /**
     * 云模板蒙层优先级可以后置于IOT
     */
    ADD_DEVICE_OR_SCENE(3){
        override fun order(): Int {
            return order
        }
    },
    /**
     * 智能页IPC第二优先级
     */
    IPC(2){
        override fun order(): Int {
            return order
        }
    },
    /**
     * 智能页安防第三优先级
     */
    SECURITY(1){
        override fun order(): Int {
            return order
        }
    },
    /**
     * 智能页能源第四优先级
     */
    ENERGY(0){
        override fun order(): Int {
            return order
        }
    }
}
