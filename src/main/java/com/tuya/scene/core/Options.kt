package com.tuya.scene.core

import kotlin.reflect.KClass

/**
 * 参数配置源定义为注解
 */
annotation class Options(
    val desc: String,
    val options: KClass<out Any>,
)
