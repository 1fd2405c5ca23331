package com.tuya.scene.core.protocol.expr

/**
 * One condition rule: its expression as the linkage protocol writes it, a list of the left
 * operand, the operator and the right operand (for example ["$dp1", "==", true]).
 */
open class Rule(val expr: List<Any>)
