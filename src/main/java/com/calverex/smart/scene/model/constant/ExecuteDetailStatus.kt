/*
 * Maps the cloud's integer execStatus code for one logged action to a named outcome.
 */
package com.calverex.smart.scene.model.constant

/**
 * Outcome of one action in an execution log; value is the cloud's execStatus code.
 */
enum class ExecuteDetailStatus(val value: Int) {
    STATUS_FAILURE(0),
    STATUS_SUCCESS(1),
    STATUS_EXECUTING(2),
    STATUS_UNKNOWN(-1);

    /**
     * getByValue scans the entries in declaration order, so any code outside 0 to 2, including -1
     * itself, ends as STATUS_UNKNOWN.
     */
    companion object {
        /** The status with that code; an unknown code gives STATUS_UNKNOWN. */
        @JvmStatic
        fun getByValue(value: Int): ExecuteDetailStatus = entries.firstOrNull { it.value == value } ?: STATUS_UNKNOWN
    }
}
