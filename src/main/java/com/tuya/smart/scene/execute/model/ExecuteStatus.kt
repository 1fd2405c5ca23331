/*
 * Enumerates scene-wide execution states: can run, all offline, all removed, push complete.
 */
package com.tuya.smart.scene.execute.model

enum class ExecuteStatus {
    EXECUTE_CAN_DO,
    EXECUTE_ALL_OFFLINE,
    EXECUTE_ALL_REMOVE,
    EXECUTE_PUSH_COMPLETE,
}
