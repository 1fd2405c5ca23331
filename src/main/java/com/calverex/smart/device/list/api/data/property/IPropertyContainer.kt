/*
 * Registry of named getters, each reading a property from a data item and a position.
 */
package com.calverex.smart.device.list.api.data.property

interface IPropertyContainer<T> {
    fun addPropertyGetter(
        key: String,
        getter: (data: T, position: Long) -> Any?
    )

    fun getPropertyGetter(): HashMap<String, (data: T, position: Long) -> Any?>
}
