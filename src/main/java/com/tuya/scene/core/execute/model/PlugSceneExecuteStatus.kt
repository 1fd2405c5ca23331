package com.tuya.scene.core.execute.model

/**
 * These values are only outcomes of pushing the execution, not whether devices acted on it.
 */
enum class PlugSceneExecuteStatus {

    /**
     * 如果所有的子设备离线, 服务仍旧选择推送，那么会推送成功
     */
    EXECUTE_ALL_OFFLINE,

    /**
     * 如果主设备就不在了，子设备也全部不在并且选择了"推送成功则执行",那么这个条件在边缘中会解析不了，直接告诉前端删除了
     */
    EXECUTE_ALL_REMOVE,

    /**
     * 推送完成，成功 or fail, 总之来说就是推送完成
     */
    EXECUTE_PUSH_COMPLETE
}
