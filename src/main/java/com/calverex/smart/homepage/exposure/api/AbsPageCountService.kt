/*
 * Abstract MicroService for page reporting keyed by pageKey: subclasses implement process start
 * and end (normal, cached, error), named event start and end, and custom key-value entries.
 */
package com.calverex.smart.homepage.exposure.api

import com.calverex.smart.api.service.MicroService

/**
 * 页面上报接口
 */
abstract class AbsPageCountService :MicroService(){
    abstract fun processStart(pageKey: String)

    abstract fun processEnd(pageKey: String)

    abstract fun processEndWithCache(pageKey: String)

    abstract fun eventStart(pageKey: String, eventName: String)

    abstract fun eventEnd(pageKey: String, eventName: String)

    abstract fun processEndError(pageKey: String)

    abstract fun custom(pageKey: String, key: String, value: String)
}
