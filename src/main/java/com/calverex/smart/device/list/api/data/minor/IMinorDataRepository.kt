/*
 * A minor-data source: run does the slow work, fusion hands the arranged result to listeners given
 * the main item map keyed by string, and triggerTiming says when it fires.
 */
package com.calverex.smart.device.list.api.data.minor

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

/**
 * 次要数据通知接口
 *
 */
interface IMinorDataRepository:Runnable {

    /**
     * 获取名字
     */
    fun name():String

    /**
     * 将编排后的数据回调到监听者
     */
    fun fusion(oriHomeItems: Map<String, HomeItemUIBean>)

    /**
     * 执行耗时操作
     */
    override fun run()

    /**
     * 获取触发时机
     */
    fun triggerTiming() : Int

    fun destroy()

    /**
     * Each trigger value is a distinct single bit, so several can be combined with or.
     */
    companion object {
        /**
         * 点击刷新按钮的时候回调[fusion]，触发时机[triggerTiming]
         */
        const val TRIGGER_WHEN_REFRESH_START = 0x10
        /**
         * 主数据刷新完成之后回调[fusion]，触发时机[triggerTiming]
         */
        const val TRIGGER_WHEN_REFRESH_END = 0x100
        /**
         * 网络恢复后回调[fusion]，触发时机[triggerTiming]
         */
        const val TRIGGER_WHEN_NETWORK_RESTORE = 0x1

        /**
         * 自定义触发
         */
        const val TRIGGER_CUSTOM = 0x10000000
    }
}
