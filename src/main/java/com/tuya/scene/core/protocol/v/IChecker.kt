/*
 * Runs a check on a value of type T and returns an untyped result.
 */
package com.tuya.scene.core.protocol.v

interface IChecker<T> {
    fun check(t: T): Any
}
