package com.calverex.smart.activator_skt_api.bean

/**
 * Immutable id and name pair; being a data class, it compares by value.
 */
data class ThingActivatorSubRelationBean(
    val id: Long,
    val name: String
)
