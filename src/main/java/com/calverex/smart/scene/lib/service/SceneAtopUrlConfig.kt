package com.calverex.smart.scene.lib.service

import com.calverex.smart.scene.api.service.IAtopUrlConfig

/**
 * 智能场景相关接口
 */
object SceneAtopUrlConfig : IAtopUrlConfig {
    /**获取操作设备的dp点信息 */
    override var getActionDeviceDpAll = Pair("thing.m.linkage.function.list", "3.0")
    /** 查询动作设备群组下的能力点列表 */
    override var getActionGroupDeviceDpAll = Pair("thing.m.linkage.function.list", "3.0")
    /** 执行场景 */
    override var executeScene = Pair("thing.m.linkage.rule.trigger", "1.0")
    /** 按家庭ID删除场景 */
    override var deleteSceneWithHomeId = Pair("thing.m.linkage.rule.remove", "1.0")
    /** 删除场景*/
    override var deleteScene = Pair("thing.m.linkage.rule.remove", "1.0")
    /** 批量删除场景 */
    override var deleteBatchSceneData = Pair("thing.m.linkage.rule.removeBatch", "1.0")
    /**获取简单场景列表 */
    override var getSimpleSceneAll = Pair("thing.m.linkage.rule.simple.query", "5.0")
    /** 获取场景详情*/
    override var getSceneDetail = Pair("thing.m.linkage.rule.detail.find", "3.0")
    /** 保存场景 */
    override var saveScene = Pair("thing.m.linkage.rule.save", "5.0")
    /** 编辑场景 */
    override var modifyScene = Pair("thing.m.linkage.rule.save", "5.0")
    /** 获取条件设备的dp点信息*/
    override var getConditionDeviceDpAll = Pair("thing.m.linkage.condition.source", "4.0")
    /** 获取条件设备列表*/
    override var getConditionDeviceAll = Pair("thing.m.linkage.dev.list", "2.0")
    /** 获取动作设备列表*/
    override var getActionDeviceAll = Pair("thing.m.linkage.dev.group.list", "3.0")
    /** 获取门锁或人脸设备列表 */
    override var getLockOrFaceDeviceAll = Pair("thing.m.linkage.cond.dev.list", "1.0")
    /** 经纬度获取城市信息 */
    override var getLocalByCoordinate = Pair("thing.p.weather.city.info.position", "1.0")
    /** 获取所有城市数据 */
    override var getLocalCityAll = Pair("thing.p.weather.city.info.list", "1.0")
    /**通过城市id获取城市数据  */
    override var getLocalByCityId = Pair("thing.p.weather.city.info.id", "1.0")
    /** 上报定位权限和经纬度信息 */
    override var reportPermissionAndLatLon = Pair("thing.m.linkage.pass.position.report", "1.0")
    /** 获取条件列表 */
    override var getConditionAll = Pair("thing.m.linkage.condition.all", "3.0")
    /** 批量更新场景排序 */
    override var sortSceneList = Pair("thing.m.linkage.rule.sort", "1.0")
    /** 启用自动化 */
    override var enableAutomation = Pair("thing.m.linkage.rule.enable", "1.0")
    /** 禁用自动化 */
    override var disableAutomation = Pair("thing.m.linkage.rule.disable", "1.0")
    /** 启用自动化(带时间参数) */
    override var enableAutomationWithTime = Pair("thing.m.linkage.rule.enable", "2.0")
    /** 获取设备场景分组信息 */
    override var getStandardInfo = Pair("thing.m.device.scene.group.alloc", "1.0")
    /** 查询场景封面 */
    override var getSceneStyle = Pair("thing.m.linkage.res.cover.list", "2.0")
    /** 获取推荐场景 */
    override var getRecommendAll = Pair("thing.m.linkage.recom.rule.list", "3.0")
    /** 获取设备关联的推荐场景 */
    override var getRecommendsByDevice = Pair("thing.m.linkage.recom.rule.list", "4.0")
    /** 根据设备ID获取推荐场景 */
    override var requestRecommendSceneWithDeviceIds = Pair("thing.m.linkage.recommend.dev.list", "1.0")
    /** 获取推荐详情 */
    override var requestRecommendDetail = Pair("thing.m.linkage.recommend.detail", "1.0")
    /** 处理场景推荐 */
    override var handleRecommend = Pair("thing.m.linkage.recom.rule.handle", "2.0")
    /** 获取首页推荐 */
    override var getHomeRecommend = Pair("thing.m.linkage.top.recommend.rule.list", "1.0")
    /** 推荐卡片反馈——不喜欢 */
    override var unlikeRecommend = Pair("thing.m.linkage.top.recommend.rule.remove", "1.0")
    /** 获取成员授权的场景 */
    override var getSceneAllMemberCache = Pair("thing.m.linkage.auth.child.rule", "1.0")
    /** 匹配推荐场景模板 */
    override var requireRecommendMatch = Pair("thing.m.linkage.recom.library.match", "1.0")
    /**匹配推荐场景模板2.0 */
    override var requireRecommendMatchTwo = Pair("thing.m.linkage.recom.library.match", "2.0")
    /** 获取场景执行日志 */
    override var getExecuteLogAll = Pair("thing.m.linkage.log.info.query", "1.0")
    /** 获取场景设备运行日志 */
    override var getDeviceLogAll = Pair("thing.m.linkage.log.info.dev.query", "1.0")
    /** 获取日志详情 */
    override var getExecuteLogDetail = Pair("thing.m.linkage.log.detail.query", "1.0")
    /** 电话剩余使用状况 */
    override var getMobileLeftTimes = Pair("thing.m.mobile.voice.times.count", "1.0")
    /** 短信剩余使用状况 */
    override var getSMSLeftTimes = Pair("thing.m.notification.subscribe.info", "1.0")
    /**获取第三方增值服务信息 */
    override var getAddServiceAll = Pair("thing.m.app.third.party.info", "4.0")
    /**获取电话信息 */
    override var getMobileInfo = Pair("thing.m.linkage.voice.config.user.query", "1.0")
    /**获取短信信息 */
    override var getSMSInfo = Pair("thing.m.notification.subscribe.linkage.usage", "1.0")
    /**获取人脸成员 */
    override var getFaceMemberAll = Pair("thing.m.ai.face.person.group.get", "1.0")
    /**获取所有收藏的推荐场景*/
    override var getCollectAll = Pair("thing.m.linkage.recom.query.collection", "1.0")
    /** 获取产品购买地址 */
    override var getProductUrl = Pair("thing.mall.public.app.site.access", "1.0")
    /** 获取 OEM 商品的购买链接 */
    override var getOemProductUrl = Pair("thing.seller.commodity.url.get", "1.0")
    /** 查询场景数量 */
    override var getCountLimit = Pair("thing.m.linkage.rule.query.count", "1.0")
    /** 查询引导提示 */
    override var getGuideBannerAll = Pair("thing.m.common.lead.tip", "1.0")
    /** 删除房间场景 */
    override var removeRoomRules: Pair<String, String> = Pair("thing.m.linkage.room.rule.remove", "1.0")
    /** 房间场景排序 */
    override var sortRoomRules: Pair<String, String> = Pair("thing.m.linkage.room.rule.sort", "1.0")
}
