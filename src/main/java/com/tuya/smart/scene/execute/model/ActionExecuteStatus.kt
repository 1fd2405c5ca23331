/*
 * Lists the outcomes one action can report: removed, offline, loading, delayed, timed out or
 * successful.
 */
package com.tuya.smart.scene.execute.model

enum class ActionExecuteStatus {
    EXECUTE_ACTION_RESULT_REMOVE,
    EXECUTE_ACTION_RESULT_OFFLINE,
    EXECUTE_ACTION_RESULT_LOADING,
    EXECUTE_ACTION_RESULT_DELAY,
    EXECUTE_ACTION_RESULT_TIME_OUT,
    EXECUTE_ACTION_RESULT_SUCCESS,
}
