/*
 * Root builder contract. build returns an untyped result that callers cast.
 */
package com.tuya.scene.core.protocol.b

interface IBuilder {

    fun build(): Any
}
