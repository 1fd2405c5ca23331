/*
 * Asynchronous create, read, modify, delete, sort, enable and disable operations on scenes. Most
 * calls are scoped by a Long relationId, and a single scene is named by a String sceneId. Results
 * arrive through the generic IResultCallback with these types: NormalScene for detail, save and
 * modify, List<NormalScene> for list queries, Boolean for deletes, sorting and the enable or
 * disable toggles, and CountLimit for the remaining quota. deleteScene is deprecated at ERROR
 * level, so Kotlin code calling it fails to compile and must switch to deleteSceneWithHomeId.
 * getSceneALlMemberCache is deprecated only at the default warning level.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.ext.CountLimit

/**
 * The two modifyScene overloads differ only by the leading nullable needCleanGidSid flag, which
 * accepts true, false or null. deleteBatchSceneData accepts a null sceneIds list and names its
 * callback listener. enableAutomationWithTime takes its duration as a plain Int.
 */
interface IBaseService {

    /**
     * 查询情景详情接口
     */
    fun getSceneDetail(relationId: Long, sceneId: String, callback: IResultCallback<NormalScene>?)

    /**
     * 查询没有家庭ID的情景列表接口
     */
    @Deprecated(message = "The current method to take offline", replaceWith = ReplaceWith("no method replace this"))
    fun getSceneALlMemberCache(relationId: Long, callback: IResultCallback<List<NormalScene>>?)

    /**
     * 根据家庭id获取情景列表接口
     */
    fun getSimpleSceneAll(relationId: Long, callback: IResultCallback<List<NormalScene>>?)

    /**
     * 删除情景
     */
    @Deprecated(message = "Deprecated due to permissions vulnerability", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith("deleteSceneWithHomeId(relationId, sceneId, callback)"))
    fun deleteScene(sceneId: String, callback: IResultCallback<Boolean>?)

    /**
     * 根据家庭ID删除情景
     */
    fun deleteSceneWithHomeId(relationId: Long, sceneId: String, callback: IResultCallback<Boolean>?)

    /**
     * 修改情景，可指定是否清除 gid/sid
     */
    fun modifyScene(needCleanGidSid: Boolean?, sceneId: String, sceneData: NormalScene,
                    callback: IResultCallback<NormalScene>?)

    /**
     * 修改情景
     */
    fun modifyScene(sceneId: String, sceneData: NormalScene,
                    callback: IResultCallback<NormalScene>?)

    /**
     * 批量排序情景列表
     */
    fun sortSceneList(relationId: Long, sceneIds: List<String>,
                      callback: IResultCallback<Boolean>?)

    /**
     * 创建情景
     */
    fun saveScene(relationId: Long, sceneData: NormalScene, callback: IResultCallback<NormalScene>?)

    /**
     * 关闭情景
     */
    fun disableAutomation(sceneId: String, callback: IResultCallback<Boolean>?)

    /**
     * 打开情景
     */
    fun enableAutomation(sceneId: String, callback: IResultCallback<Boolean>?)

    /**
     * 启用某个情景一段时间
     */
    fun enableAutomationWithTime(sceneId: String, time: Int, callback: IResultCallback<Boolean>?)


    /**
     * 获取还可创建的情景数量限制
     */
    fun getCountLimit(relationId: Long, callback: IResultCallback<CountLimit>?)

    /**
     * 根据家庭ID批量删除
     */
    fun deleteBatchSceneData(relationId: Long, sceneIds: List<String>?, listener: IResultCallback<Boolean>?)

    fun onDestroy()
}
