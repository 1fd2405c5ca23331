package com.calverex.smart.scene.api.service

/**
 * Callback for scene lifecycle changes; each method receives only the id of the affected scene.
 */
interface SceneChangeCallback {
    /**
     * 添加场景
     * @param sceneId
     */
    fun onAddScene(sceneId: String)

    /**
     * 启用场景
     * @param sceneId
     */
    fun onEnableScene(sceneId: String)

    /**
     * 禁用场景
     * @param sceneId
     */
    fun onDisableScene(sceneId: String)

    /**
     * 更新场景
     * @param sceneId
     */
    fun onUpdateScene(sceneId: String)

    /**
     * 删除场景
     * @param sceneId
     */
    fun onDeleteScene(sceneId: String)
}
