/*
 * Copies data-class instances by rebuilding them through the primary constructor, recursing only
 * into parameters whose declared type is itself a data class.
 */
package com.calverex.smart.theme.config.util

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

@Suppress("UNCHECKED_CAST")
fun <T : Any> T.deepCopy(): T {
    if (!this::class.isData) return this
    return this::class.primaryConstructor!!.let { constructor ->
        constructor.parameters.map { parameter ->
            val property = this::class.memberProperties.first { it.name == parameter.name } as KProperty1<T, *>
            val value = property.get(this)
            val kcls = parameter.type.classifier as? KClass<*>
            // Lists, maps and other non-data values pass through as the same reference, and null
            // nested values stay null.
            if (kcls?.isData == true) {
                parameter to value?.deepCopy()
            } else {
                parameter to value
            }
        }.toMap().let { constructor.callBy(it) }
    }
}
