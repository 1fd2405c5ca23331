/*
 * Prints diagnostics to standard output; printByteCodeBeanInstance first serializes the bean to
 * JSON with fastjson.
 */
package com.calverex.smart.theme.config.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.theme.config.bean.ThemeConfigBean

object Log4Plugin {

fun printByteCodeBeanInstance(instance: ThemeConfigBean) {
    println("Use ThemeConfigBeanHolder.INSTANCE.\n ${JSON.toJSONString(instance)}")
}

fun printConfig(cfg: String) {
    println("Use configJson.\n $cfg")
}

fun p(log: String) {
    println(log)
}
}
