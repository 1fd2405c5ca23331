/*
 * Two schemes for operating a scene: without a gateway, or normal.
 */
package com.tuya.smart.scene.model.constant.createSceneType

enum class OperateSceneSchemeEnum{
    SCHEME_WITHOUT_GATEWAY,
    SCHEMA_NORMAL,
}
