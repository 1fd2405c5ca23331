/*
 * Holds, in one shared singleton, the remote API name and version that each scene, recommendation,
 * weather-city, log and notification-quota request reads through IAtopUrlConfig. Each property is
 * a Pair whose first value is a dotted API name and whose second is its version string. Every
 * property is a var on an object, so assigning one at runtime changes it for all later readers in
 * the process, and nothing here guards concurrent writes.
 */
package com.tuya.smart.scene.lib.service

import com.tuya.smart.scene.api.service.IAtopUrlConfig

/**
 * One API name may back several properties, differing only in version or not at all; because the
 * pairs sit in separate properties, each can be reassigned without touching the others.
 */
object SceneAtopUrlConfig : IAtopUrlConfig {

    /**
     * The device and group-device action properties start with the same function.list 3.0 pair.
     */
    override var getActionDeviceDpAll: Pair<String, String> = Pair("tuya.m.linkage.function.list", "3.0")
    override var getActionGroupDeviceDpAll: Pair<String, String> = Pair("tuya.m.linkage.function.list", "3.0")
    override var executeScene: Pair<String, String> = Pair("tuya.m.linkage.rule.trigger", "1.0")
    /**
     * deleteSceneWithHomeId and deleteScene share rule.remove 1.0, just as saveScene and
     * modifyScene share rule.save 5.0 below.
     */
    override var deleteSceneWithHomeId: Pair<String, String> = Pair("tuya.m.linkage.rule.remove", "1.0")
    override var deleteScene: Pair<String, String> = Pair("tuya.m.linkage.rule.remove", "1.0")
    override var deleteBatchSceneData: Pair<String, String> = Pair("tuya.m.linkage.rule.removeBatch", "1.0")
    override var getSimpleSceneAll: Pair<String, String> = Pair("tuya.m.linkage.rule.simple.query", "5.0")
    override var getSceneDetail: Pair<String, String> = Pair("tuya.m.linkage.rule.detail.find", "3.0")
    override var saveScene: Pair<String, String> = Pair("tuya.m.linkage.rule.save", "5.0")
    override var modifyScene: Pair<String, String> = Pair("tuya.m.linkage.rule.save", "5.0")
    override var getConditionDeviceDpAll: Pair<String, String> = Pair("tuya.m.linkage.condition.source", "4.0")
    override var getConditionDeviceAll: Pair<String, String> = Pair("tuya.m.linkage.dev.list", "2.0")
    override var getActionDeviceAll: Pair<String, String> = Pair("tuya.m.linkage.dev.group.list", "3.0")
    override var getLockOrFaceDeviceAll: Pair<String, String> = Pair("tuya.m.linkage.cond.dev.list", "1.0")
    /**
     * The three city lookups by coordinate, list and id each use their own weather API name, all
     * at version 1.0.
     */
    override var getLocalByCoordinate: Pair<String, String> = Pair("tuya.p.weather.city.info.position", "1.0")
    override var getLocalCityAll: Pair<String, String> = Pair("tuya.p.weather.city.info.list", "1.0")
    override var getLocalByCityId: Pair<String, String> = Pair("tuya.p.weather.city.info.id", "1.0")
    override var reportPermissionAndLatLon: Pair<String, String> = Pair("tuya.m.linkage.pass.position.report", "1.0")
    override var getConditionAll: Pair<String, String> = Pair("tuya.m.linkage.condition.all", "3.0")
    override var sortSceneList: Pair<String, String> = Pair("tuya.m.linkage.rule.sort", "1.0")
    /**
     * enableAutomation and enableAutomationWithTime share rule.enable and differ only in version,
     * 1.0 versus 2.0, while disableAutomation uses its own rule.disable name.
     */
    override var enableAutomation: Pair<String, String> = Pair("tuya.m.linkage.rule.enable", "1.0")
    override var disableAutomation: Pair<String, String> = Pair("tuya.m.linkage.rule.disable", "1.0")
    override var enableAutomationWithTime: Pair<String, String> = Pair("tuya.m.linkage.rule.enable", "2.0")
    override var getStandardInfo: Pair<String, String> = Pair("tuya.m.device.scene.group.alloc", "1.0")
    override var getSceneStyle: Pair<String, String> = Pair("tuya.m.linkage.res.cover.list", "2.0")
    /**
     * getRecommendAll and getRecommendsByDevice also differ only in version, 3.0 versus 4.0, as
     * requireRecommendMatch and requireRecommendMatchTwo do with 1.0 and 2.0.
     */
    override var getRecommendAll: Pair<String, String> = Pair("tuya.m.linkage.recom.rule.list", "3.0")
    override var getRecommendsByDevice: Pair<String, String> = Pair("tuya.m.linkage.recom.rule.list", "4.0")
    override var requestRecommendSceneWithDeviceIds: Pair<String, String> = Pair("tuya.m.linkage.recommend.dev.list", "1.0")
    override var requestRecommendDetail: Pair<String, String> = Pair("tuya.m.linkage.recommend.detail", "1.0")
    override var handleRecommend: Pair<String, String> = Pair("tuya.m.linkage.recom.rule.handle", "2.0")
    override var getHomeRecommend: Pair<String, String> = Pair("tuya.m.linkage.top.recommend.rule.list", "1.0")
    /**
     * unlikeRecommend uses the remove name next to the top.recommend list name that
     * getHomeRecommend reads.
     */
    override var unlikeRecommend: Pair<String, String> =  Pair("tuya.m.linkage.top.recommend.rule.remove","1.0")
    override var getSceneAllMemberCache: Pair<String, String> = Pair("tuya.m.linkage.auth.child.rule", "1.0")
    override var requireRecommendMatch: Pair<String, String> = Pair("tuya.m.linkage.recom.library.match", "1.0")
    override var requireRecommendMatchTwo: Pair<String, String> = Pair("tuya.m.linkage.recom.library.match", "2.0")
    override var getExecuteLogAll: Pair<String, String> = Pair("tuya.m.linkage.log.info.query", "1.0")
    override var getDeviceLogAll: Pair<String, String> = Pair("tuya.m.linkage.log.info.dev.query", "1.0")
    override var getExecuteLogDetail: Pair<String, String> = Pair("tuya.m.linkage.log.detail.query", "1.0")
    /**
     * The voice-call and SMS quota lookups use mobile and notification API names instead of
     * linkage ones.
     */
    override var getMobileLeftTimes: Pair<String, String> = Pair("tuya.m.mobile.voice.times.count", "1.0")
    override var getSMSLeftTimes: Pair<String, String> = Pair("tuya.m.notification.subscribe.info", "1.0")
    override var getAddServiceAll: Pair<String, String> = Pair("tuya.m.app.third.party.info", "4.0")
    override var getMobileInfo: Pair<String, String> = Pair("tuya.m.linkage.voice.config.user.query", "1.0")
    override var getSMSInfo: Pair<String, String> = Pair("tuya.m.notification.subscribe.linkage.usage", "1.0")
    override var getFaceMemberAll: Pair<String, String> = Pair("tuya.m.ai.face.person.group.get", "1.0")
    override var getCollectAll: Pair<String, String> = Pair("tuya.m.linkage.recom.query.collection", "1.0")
    /**
     * Both product URL entries use names outside the linkage group, a mall site-access API and a
     * seller commodity URL API.
     */
    override var getProductUrl: Pair<String, String> = Pair("tuya.mall.public.app.site.access", "1.0")
    override var getOemProductUrl: Pair<String, String> = Pair("tuya.seller.commodity.url.get", "1.0")
    override var getCountLimit: Pair<String, String> = Pair("tuya.m.linkage.rule.query.count", "1.0")
    override var getGuideBannerAll: Pair<String, String> = Pair("tuya.m.common.lead.tip", "1.0")
}
