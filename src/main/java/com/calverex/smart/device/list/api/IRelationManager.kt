/*
 * Contract exposing an admin flag and a numeric relation id.
 */
package com.calverex.smart.device.list.api

interface IRelationManager {
    fun isAdmin(): Boolean
    fun relationId(): Long
}
