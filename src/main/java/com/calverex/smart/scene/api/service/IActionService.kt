/*
 * Asynchronous queries about action services. It fetches the list of services that can be added,
 * linked light-scene examples for a home, SMS and voice-call details for a scene, and how many SMS
 * and voice-call uses remain. No method returns data directly: every query reports through the
 * generic IResultCallback, and that callback is nullable.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo

interface IActionService {


    /**
     *  query all service
     */
    fun getAddServiceAll(callback: IResultCallback<List<ServiceInfo>>?)

    /**
     * 获取跳转情景的示例信息
     */
    fun getLinkShowLightScene(relationId: Long, callback: IResultCallback<ArrayList<LinkLightScene>>?)

    /**
     *  获取短信详情
     */
    fun getSMSInfo(sceneId: String, callback: IResultCallback<SMSServiceInfo>?)

    /**
     *  获取语音呼叫服务详情
     */
    fun getMobileInfo(sceneId: String, callback: IResultCallback<VoiceServiceInfo>?)
    /**
     *  获取短信服务剩余次数
     */
    fun getSMSLeftTimes(callback: IResultCallback<ServiceLeftTime>?)
    /**
     *  获取语音呼叫服务剩余次数
     */
    fun getMobileLeftTimes(callback: IResultCallback<ServiceLeftTime>?)

    /**
     * Has no callback and returns nothing, unlike the queries above.
     */
    fun onDestroy()
}
