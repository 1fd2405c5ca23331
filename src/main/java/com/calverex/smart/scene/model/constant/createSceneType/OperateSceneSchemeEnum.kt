/*
 * Names the scene create or edit schemes, split by whether gateway devices are included.
 */
package com.calverex.smart.scene.model.constant.createSceneType

/**
 * 创建场景/编辑场景方案类型
 *
 */
enum class OperateSceneSchemeEnum {
    SCHEME_WITHOUT_GATEWAY,//不包含网关（普通设备以及蓝牙设备）
    SCHEMA_NORMAL //正常场景添加（包含网关设备）
}
