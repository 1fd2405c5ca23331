/*
 * Maps success and failure to the integer codes 1 and 0.
 */
package com.tuya.smart.scene.execute.model

enum class SDKStatus(val value: Int) {
    STATUS_SUCCESS(1),
    STATUS_FAILURE(0),
}
