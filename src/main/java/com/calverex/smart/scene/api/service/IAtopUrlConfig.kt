/*
 * Request configuration for the scene feature, with one mutable Pair<String, String> per backend
 * request. Because every entry is a var, an implementation or caller can swap any single endpoint
 * at runtime without touching the others. Many names match service methods, for example
 * getSceneDetail and IBaseService.getSceneDetail, or getAddServiceAll and
 * IActionService.getAddServiceAll. deleteScene and deleteSceneWithHomeId are kept as separate
 * entries, matching the two delete methods in IBaseService. requireRecommendMatch and
 * requireRecommendMatchTwo carry the same description but are distinct entries. The interface only
 * stores values and declares no functions.
 */
package com.calverex.smart.scene.api.service

/**
 * 情景相关接口的请求配置
 */

interface IAtopUrlConfig {

    /**
     * 创建情景
     */
    var saveScene: Pair<String, String>

    /**
     * 获取情景数量限制
     */
    var getCountLimit: Pair<String, String>

    /**
     * 查询没有家庭ID的情景列表接口
     */
    var getSceneAllMemberCache: Pair<String, String>

    /**
     * 根据家庭id获取情景列表接口
     */
    var getSimpleSceneAll: Pair<String, String>

    /**
     * 查询情景详情接口
     */
    var getSceneDetail: Pair<String, String>

    /**
     * 修改情景名字等基础属性时,调用的接口
     */
    var modifyScene: Pair<String, String>

    /**
     * 情景场景拖拽排序
     */
    var sortSceneList: Pair<String, String>

    /**
     * 删除情景
     */
    var deleteScene: Pair<String, String>

    /**
     * 根据家庭id删除情景
     */
    var deleteSceneWithHomeId: Pair<String, String>

    /**
     * 根据家庭ID批量删除
     */
    var deleteBatchSceneData: Pair<String, String>

    /**
     * 执行情景
     */
    var executeScene: Pair<String, String>

    /**
     * 查询执行日志详情接口
     */
    var getExecuteLogDetail: Pair<String, String>

    /**
     * 查询执行日志列表接口
     */
    var getExecuteLogAll: Pair<String, String>

    /**
     * 关闭情景
     */
    var disableAutomation: Pair<String, String>

    /**
     * 打开情景
     */
    var enableAutomation: Pair<String, String>

    /**
     * 限时开启某个情景接口。
     */
    var enableAutomationWithTime: Pair<String, String>

    /**
     * 查询所有可以作为执行落地的设备
     */
    var getActionDeviceAll: Pair<String, String>

    /**
     * 查询所有可以作为执行落地的设备及其dp列表
     */
    var getActionDeviceDpAll: Pair<String, String>

    /**
     * 查询所有可以作为执行落地的组的dp列表
     */
    var getActionGroupDeviceDpAll: Pair<String, String>

    /**
     * One of two separate product URL entries: this one carries the Oem prefix, while the one
     * below does not.
     */
    var getOemProductUrl: Pair<String, String>


    /**
     * Kept apart from getOemProductUrl, so each can be set on its own.
     */
    var getProductUrl: Pair<String, String>

    /**
     * 查询所有可作为情景条件的设备
     */
    var getConditionDeviceAll: Pair<String, String>

    /**
     * 查询所有可作为情景条件的设备及其dp列表接口
     */
    var getConditionDeviceDpAll: Pair<String, String>

    /**
     * 查询可作为情景条件的家庭/地理位置列表
     */
    var getConditionAll: Pair<String, String>

    /**
     * 获取安全闸、摄像头。
     */
    var getLockOrFaceDeviceAll: Pair<String, String>

    /**
     * 获取所有家庭成员
     */
    var getFaceMemberAll: Pair<String, String>

    /**
     * 引导页
     */
    var getGuideBannerAll: Pair<String, String>

    /**
     * 获取本地城市列表接口。
     */
    var getLocalCityAll: Pair<String, String>

    /**
     * 获取本地城市信息接口（根据城市ID）。
     */
    var getLocalByCityId: Pair<String, String>

    /**
     * 获取本地城市信息接口（根据经纬度）。
     */
    var getLocalByCoordinate: Pair<String, String>

    /**
     * 校验情景内容是否可以作为推荐情景接口
     */
    var requireRecommendMatch: Pair<String, String>

    /**
     * 校验情景内容是否可以作为推荐情景接口
     */
    var requireRecommendMatchTwo: Pair<String, String>

    /**
     * 处理不喜欢接口
     */
    var unlikeRecommend: Pair<String, String>

    /**
     * 处理喜欢接口
     */
    var handleRecommend: Pair<String, String>

    /**
     * 获取单个推荐详情的配置
     */
    var requestRecommendDetail: Pair<String, String>

    /**
     * 通过设备Ids查询推荐情景
     */
    var requestRecommendSceneWithDeviceIds: Pair<String, String>

    /**
     * 查询 mesh 设备的标准情景信息
     */
    var getStandardInfo: Pair<String, String>

    /**
     * 查询所有可添加的服务列表接口
     */
    var getAddServiceAll: Pair<String, String>

    /**
     * 查询地址页默认推荐的玩法
     */
    var getRecommendAll: Pair<String, String>

    /**
     * 查询所有设备执行日志查询
     */
    var getDeviceLogAll: Pair<String, String>

    /**
     * 上报定位权限及经纬度
     */
    var reportPermissionAndLatLon: Pair<String, String>

    /**
     * 根据家庭 ID 来查找房间可联动的玩法
     */
    var getRecommendsByDevice: Pair<String, String>

    /**
     * 多设备,调整设备在房间中的可联动玩法的执行顺序
     */
    var sortRoomRules: Pair<String, String>

    /**
     * 多设备,移除设备在房间中的联动玩法
     */
    var removeRoomRules: Pair<String, String>


    /**
     * A reassignable string pair like the rest, with no description attached.
     */
    var getHomeRecommend: Pair<String, String>

    /**
     * Shares its name with IActionService.getMobileLeftTimes, whose result is a ServiceLeftTime.
     */
    var getMobileLeftTimes: Pair<String, String>

    /**
     * Shares its name with IActionService.getMobileInfo, which takes a sceneId.
     */
    var getMobileInfo: Pair<String, String>

    /**
     * Shares its name with IActionService.getSMSLeftTimes, the SMS twin of getMobileLeftTimes.
     */
    var getSMSLeftTimes: Pair<String, String>

    /**
     * Shares its name with IActionService.getSMSInfo, which yields an SMSServiceInfo for one
     * scene.
     */
    var getSMSInfo: Pair<String, String>

    /**
     * A string pair with no description; its name ends in All, like the other list-style entries.
     */
    var getCollectAll: Pair<String, String>

    /**
     * Shares its name with IExtService.getSceneStyle, which yields a SceneStyle.
     */
    var getSceneStyle: Pair<String, String>
}
