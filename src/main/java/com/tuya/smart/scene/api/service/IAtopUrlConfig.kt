/*
 * Holds one mutable string pair for each scene-related backend operation. These cover scene
 * listing, detail, sorting, saving, deletion, enabling and execution, condition and action device
 * options, execution logs, location lookup, recommendations and product links. Each property is
 * read and reassigned as a whole pair, and the interface gives no meaning to the two strings. The
 * get and require prefixes belong to property names, not functions, so callers read them without
 * parentheses.
 */
package com.tuya.smart.scene.api.service

interface IAtopUrlConfig{
    var getMobileInfo: Pair<String, String>
    var getMobileLeftTimes: Pair<String, String>
    var getSMSInfo: Pair<String, String>
    var getSMSLeftTimes: Pair<String, String>
    var getStandardInfo: Pair<String, String>
    // 上报权限状态和经纬度
    var reportPermissionAndLatLon: Pair<String, String>
    var getSceneAllMemberCache: Pair<String, String>
    var getSceneStyle: Pair<String, String>
    var getSimpleSceneAll: Pair<String, String>
    var getSceneDetail: Pair<String, String>
    var getConditionAll: Pair<String, String>
    // 获取自动化的数量限制
    var getCountLimit: Pair<String, String>
    var deleteScene: Pair<String, String>
    /**
     * Kept separate from deleteScene and deleteSceneWithHomeId, so each delete entry must be set
     * on its own.
     */
    var deleteBatchSceneData: Pair<String, String>
    var getActionDeviceAll: Pair<String, String>
    // 获取动作执行设备 dp 选项列表
    var getActionDeviceDpAll: Pair<String, String>
    // 获取动作执行群组设备 dp 选项列表
    var getActionGroupDeviceDpAll: Pair<String, String>
    // 使能自动化开关
    var enableAutomation: Pair<String, String>
    var disableAutomation: Pair<String, String>
    /**
     * A separate entry from enableAutomation; setting one does not set the other.
     */
    var enableAutomationWithTime: Pair<String, String>
    var executeScene: Pair<String, String>
    var modifyScene: Pair<String, String>
    // 保存自动化
    var saveScene: Pair<String, String>
    var getGuideBannerAll: Pair<String, String>
    var getLocalCityAll: Pair<String, String>
    var getLocalByCoordinate: Pair<String, String>
    // 由城市 ID 获取城市
    var getLocalByCityId: Pair<String, String>
    // 对自动化进行排序
    var sortSceneList: Pair<String, String>
    var getConditionDeviceAll: Pair<String, String>
    var getConditionDeviceDpAll: Pair<String, String>
    var getLockOrFaceDeviceAll: Pair<String, String>
    // 获取人脸识别的成员
    var getFaceMemberAll: Pair<String, String>
    // 查询自动化的执行记录
    var getExecuteLogAll: Pair<String, String>
    // 查询自动化执行记录的详情
    var getExecuteLogDetail: Pair<String, String>
    var getDeviceLogAll: Pair<String, String>
    var getAddServiceAll: Pair<String, String>
    var getHomeRecommend: Pair<String, String>
    var requestRecommendDetail: Pair<String, String>
    var requestRecommendSceneWithDeviceIds: Pair<String, String>
    var getRecommendAll: Pair<String, String>
    var getRecommendsByDevice: Pair<String, String>
    var getCollectAll: Pair<String, String>
    var handleRecommend: Pair<String, String>
    var unlikeRecommend: Pair<String, String>
    var requireRecommendMatch: Pair<String, String>
    var deleteSceneWithHomeId: Pair<String, String>
    /**
     * An independent entry from requireRecommendMatch, with its own pair.
     */
    var requireRecommendMatchTwo: Pair<String, String>
    var getProductUrl: Pair<String, String>
    /**
     * Kept apart from getProductUrl, so the two can hold different pairs.
     */
    var getOemProductUrl: Pair<String, String>
}
