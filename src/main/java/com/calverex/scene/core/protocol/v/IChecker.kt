/*
 * Generic check over a T; the meaning of the untyped result is left to each implementation.
 */
package com.calverex.scene.core.protocol.v

interface IChecker<T>{
    fun check(t: T) : Any?

}
