/*
 * Wraps scene-related server calls, one method per call: scenes, automations, conditions, actions,
 * recommendations, execution logs, notification quotas, product links and room rule order. Every
 * method follows the same path. It builds an ApiParams from an endpoint pair and usually marks
 * sessionRequire. It sets the home either through apiParams.gid or as a "gid"/"homeId" post field,
 * then adds post-data fields. Finally it hands the params to an inherited asyncRequest,
 * asyncArrayList or asyncRequestBoolean, and the reply reaches the caller's ResultListener. The
 * class declares no fields, so calls can be made in any order. Only the execution-log calls expect
 * values from one page's reply to be fed into the next call.
 */
package com.tuya.smart.scene.lib.service

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.tuya.smart.scene.model.condition.GeoPermissionProperty
import com.calverex.smart.scene.lib.service.SceneAtopUrlConfig
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.home.GeoFilterProperty
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import java.math.BigDecimal

/**
 * Public methods return nothing; each call builds a fresh ApiParams, and results reach the caller
 * only through the listener it passes in.
 */
class SceneBusiness : Business() {
    /**
     * 获取对应设备对应可以支持的设备数据点
     */
    fun getActionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList>>) {
        // The first and second components of the SceneAtopUrlConfig pair are passed, in that
        // order, to the ApiParams constructor; almost every method below repeats this pattern.
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getActionDeviceDpAll.first,
            SceneAtopUrlConfig.getActionDeviceDpAll.second
        )
        // Methods further down that skip this line leave sessionRequire at whatever default
        // ApiParams carries.
        apiParams.sessionRequire = true
        apiParams.putPostData("devId", deviceId)
        // The element class tells asyncArrayList what type each list entry becomes, so it has to
        // match the ArrayList type of the listener.
        asyncArrayList(apiParams, ActionDeviceDataPointList::class.java, listener)
    }

    /**
     * 获取灯组id下的设备数据点
     */
    fun getActionGroupDeviceDpAll(groupDeviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.first,
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.second
        )
        apiParams.sessionRequire = true
        // Same shape as getActionDeviceDpAll, but the id goes under the key groupId instead of
        // devId, and a different endpoint pair is used.
        apiParams.putPostData("groupId", groupDeviceId)
        asyncArrayList(apiParams, ActionDeviceDataPointList::class.java, listener)
    }

    /**
     * 运行场景
     */
    fun executeScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.executeScene.first,
            SceneAtopUrlConfig.executeScene.second
        )
        apiParams.sessionRequire = true
        // The scene id is sent under ruleId, the same key the delete calls, getMobileInfo and
        // getSMSInfo use.
        apiParams.putPostData("ruleId", sceneId)
        // Only a Boolean outcome comes back through asyncRequestBoolean; no scene data is
        // returned.
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 删除场景
     * */
    fun deleteSceneWithHomeId(homeId: Long, sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.deleteSceneWithHomeId.first,
            SceneAtopUrlConfig.deleteSceneWithHomeId.second
        )
        apiParams.sessionRequire = true
        // Unlike deleteScene, this variant also sets gid to the home; both send ruleId but use
        // different endpoint pairs.
        apiParams.gid = homeId
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 删除场景
     * */
    fun deleteScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.deleteScene.first,
            SceneAtopUrlConfig.deleteScene.second
        )
        apiParams.sessionRequire = true
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 批量删除场景
     * @param ruleIds 场景ID
     * */
    fun deleteBatchSceneData(homeId: Long, ruleIds: String?, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.deleteBatchSceneData.first,
            SceneAtopUrlConfig.deleteBatchSceneData.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = homeId
        // ruleIds is one nullable string passed as is, so joining several ids is up to the caller;
        // the listener may also be null here.
        apiParams.putPostData("ruleIds", ruleIds)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 获取(简单)场景列表
     * */
    fun getSimpleSceneAll(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSimpleSceneAll.first,
            SceneAtopUrlConfig.getSimpleSceneAll.second
        )
        // The filter object with setFilterNewGeofence(false) is sent as ruleExpr, so every list
        // request carries this filter with the flag off.
        val geoFilterProperty = GeoFilterProperty().apply {
            setFilterNewGeofence(false)
        }
        apiParams.putPostData("ruleExpr", geoFilterProperty)
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        asyncArrayList(apiParams, NormalScene::class.java, listener)
    }

    /**
     * 获取场景详情
     * */
    fun getSceneDetail(relationId: Long, sceneId: String, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSceneDetail.first,
            SceneAtopUrlConfig.getSceneDetail.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        apiParams.putPostData("ruleId", sceneId)
        // asyncRequest gets NormalScene::class.java, so the reply is delivered as one NormalScene
        // rather than a list.
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }

    /**
     * 保存场景
     * */
    fun saveScene(relationId: Long, sceneData: NormalScene, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.saveScene.first,
            SceneAtopUrlConfig.saveScene.second
        )
        // The whole NormalScene is sent as ruleExpr with no id, unlike modifyScene; the listener
        // receives a NormalScene parsed from the reply.
        apiParams.putPostData("ruleExpr", sceneData)
        apiParams.gid = relationId
        apiParams.sessionRequire = true
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }

    /**
     * 修改场景
     * */
    fun modifyScene(sceneId: String, sceneData: NormalScene, needCleanGidSid: Boolean?, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.modifyScene.first,
            SceneAtopUrlConfig.modifyScene.second
        )
        apiParams.sessionRequire = true
        // The scene id goes under id, not ruleId as in executeScene and the delete calls;
        // modifyScene sets no gid either.
        apiParams.putPostData("id", sceneId)
        apiParams.putPostData("ruleExpr", sceneData)
        // needCleanGidSid is sent only when non-null, because ?.apply skips the block for null;
        // passing null leaves the key out rather than sending false.
        needCleanGidSid?.apply { apiParams.putPostData("needCleanGidSid", needCleanGidSid) }
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }

    /**
     * 获取对应设备对应可以支持的设备数据点
     */
    fun getConditionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ConditionItemDetail>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getConditionDeviceDpAll.first,
            SceneAtopUrlConfig.getConditionDeviceDpAll.second
        )
        // Condition-side counterpart of getActionDeviceDpAll: the same devId key, but a different
        // endpoint pair, with entries parsed as ConditionItemDetail.
        apiParams.putPostData("devId", deviceId)
        apiParams.sessionRequire = true
        asyncArrayList(apiParams, ConditionItemDetail::class.java, listener)
    }

    /**
     * 获取首页支持的条件列表
     */
    fun getConditionDeviceAll(relationId: Long, sourceType: String = "condition", listener: ResultListener<ArrayList<String>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getConditionDeviceAll.first,
            SceneAtopUrlConfig.getConditionDeviceAll.second
        )
        apiParams.sessionRequire = true
        // relationId is sent as a post field named gid rather than through apiParams.gid, as
        // getActionDeviceAll and getFaceMemberAll also do.
        apiParams.putPostData("gid", relationId)
        // sourceType defaults to "condition"; because it sits before listener, callers that rely
        // on the default pass listener by name.
        apiParams.putPostData("sourceType", sourceType)
        asyncArrayList(apiParams, String::class.java, listener)
    }

    /**
     * 获取首页支持的动作列表
     * */
    fun getActionDeviceAll(relationId: Long, listener: ResultListener<ActionDeviceGroupId>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getActionDeviceAll.first,
            SceneAtopUrlConfig.getActionDeviceAll.second
        )
        apiParams.sessionRequire = true
        apiParams.putPostData("gid", relationId)
        // The reply is parsed as a single ActionDeviceGroupId object, not as a list.
        asyncRequest(apiParams, ActionDeviceGroupId::class.java, listener)
    }

    /**
     * 获取智能门锁或猫眼的列表
     * */
    fun getLockOrFaceDeviceAll(relationId: Long, type: Int = 11, listener: ResultListener<ArrayList<String>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.first,
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // type defaults to 11 and is sent unchanged; like sourceType above, it sits before
        // listener, so callers using the default name the listener argument.
        apiParams.putPostData("type", type)
        asyncArrayList(apiParams, String::class.java, listener)
    }

    /**
     * 根据经纬度获取位置信息
     * */
    fun getLocalByCoordinate(lon: String, lat: String, listener: ResultListener<LocationCity>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLocalByCoordinate.first,
            SceneAtopUrlConfig.getLocalByCoordinate.second
        )
        apiParams.putPostData("lon", preciseDecimalPoints(lon.toDouble(), 4, 4).toString())
        apiParams.putPostData("lat", preciseDecimalPoints(lat.toDouble(), 4, 4).toString())
        // No sessionRequire and no gid are set for this lookup, unlike the home-scoped calls.
        asyncRequest(apiParams, LocationCity::class.java, listener)
    }

    /**
     * roundingMode is the legacy int code of BigDecimal.setScale, and callers pass 4, which is
     * ROUND_HALF_UP, so ties round away from zero: 30.27455 becomes 30.2746 and -30.27455 becomes
     * -30.2746. BigDecimal.valueOf starts from the double's decimal string form, so the tie is
     * rounded as written.
     */
    private fun preciseDecimalPoints(value: Double, newScale: Int, roundingMode: Int) =
        BigDecimal.valueOf(value).setScale(newScale, roundingMode).toDouble()

    /**
     * 获取国家城市列表
     * */
    fun getLocalCityAll(countryCode: String, listener: ResultListener<ArrayList<LocationCity>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLocalCityAll.first,
            SceneAtopUrlConfig.getLocalCityAll.second
        )
        // countryCode is passed through untouched, and the listener receives a list of
        // LocationCity entries.
        apiParams.putPostData("countryCode", countryCode)
        apiParams.sessionRequire = true
        asyncArrayList(apiParams, LocationCity::class.java, listener)
    }

    /**
     * 根据城市Id获取位置信息
     * */
    fun getLocalByCityId(cityId: Long, listener: ResultListener<LocationCity>?) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLocalByCityId.first,
            SceneAtopUrlConfig.getLocalByCityId.second
        )
        // cityId is sent as a Long; this call sets no sessionRequire and accepts a null listener.
        apiParams.putPostData("cityId", cityId)
        asyncRequest(apiParams, LocationCity::class.java, listener)
    }


    /**
     * 上报用户地址
     * 上报用户手机授权应用地理位置权限的状态及定位到的经纬度
     * */
    fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.reportPermissionAndLatLon.first,
            SceneAtopUrlConfig.reportPermissionAndLatLon.second
        )
        // The permission flag and the raw lon/lat strings, either of which may be null, are
        // wrapped in one object sent as ruleExpr; no rounding is applied, unlike
        // getLocalByCoordinate.
        val geoPermissionProperty = GeoPermissionProperty().apply {
            setHasPositionPermission(hasPositionPermission)
            setLon(lon)
            setLat(lat)
        }
        apiParams.putPostData("ruleExpr", geoPermissionProperty)
        // asyncRequest gets no result class and no listener, so the caller learns nothing about
        // success or failure.
        asyncRequest(apiParams)
    }

    /**
     * 获取智慧条件列表
     */
    fun getConditionAll(relationId: Long, showFahrenheit: Boolean, windSpeedUnit: String?, listener: ResultListener<ConditionItemList>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getConditionAll.first,
            SceneAtopUrlConfig.getConditionAll.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // condAbility is a fixed Long 6, not derived from any argument.
        apiParams.putPostData("condAbility", 6L)
        apiParams.putPostData("showFahrenheit", showFahrenheit)
        // A null wind-speed unit is sent as an empty string, so the key is always present;
        // showFahrenheit is sent as given.
        apiParams.putPostData("windSpeedUnit", windSpeedUnit ?: "")
        asyncRequest(apiParams, ConditionItemList::class.java, listener)
    }

    /**
     * 排序场景列表
     */
    fun sortSceneList(relationId: Long, sceneIds: List<String>, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.sortSceneList.first,
            SceneAtopUrlConfig.sortSceneList.second
        )
        apiParams.gid = relationId
        // The list is passed whole as sortedRuleIds, so its order is the order sent. This call
        // uses asyncRequest with Boolean::class.java instead of asyncRequestBoolean, and sets no
        // sessionRequire.
        apiParams.putPostData("sortedRuleIds", sceneIds)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 开启自动化
     */
    fun enableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.enableAutomation.first,
            SceneAtopUrlConfig.enableAutomation.second
        )
        // enableAutomation and disableAutomation send the same body, only ruleId, and differ only
        // by endpoint pair; neither sets sessionRequire or gid.
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 关闭自动化
     */
    fun disableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.disableAutomation.first,
            SceneAtopUrlConfig.disableAutomation.second
        )
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 设置自动化失效/生效的时间段
     */
    fun enableAutomationWithTime(sceneId: String, time: Int, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.enableAutomationWithTime.first,
            SceneAtopUrlConfig.enableAutomationWithTime.second
        )
        apiParams.putPostData("ruleId", sceneId)
        // time is an Int sent unchanged; no unit conversion happens here.
        apiParams.putPostData("time", time)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 获取标准场景材料
     * 需要传网关Id列表
     */
    fun getStandardInfo(meshIds: List<String>, listener: ResultListener<ArrayList<StandardSceneInfo>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getStandardInfo.first,
            SceneAtopUrlConfig.getStandardInfo.second
        )
        // The parameter is named meshIds but goes out under the key gwIds; no sessionRequire or
        // gid is set for this call.
        apiParams.putPostData("gwIds", meshIds)
        asyncArrayList(apiParams, StandardSceneInfo::class.java, listener)
    }

    /**
     * 获取场景基础样式
     */
    fun getSceneStyle(listener: ResultListener<SceneStyle>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSceneStyle.first,
            SceneAtopUrlConfig.getSceneStyle.second
        )
        // Only the session flag and endpoint are set; no post fields are added.
        apiParams.sessionRequire = true
        asyncRequest(apiParams, SceneStyle::class.java, listener)
    }

    /**
     * 获取所有推荐场景
     */
    fun getRecommendAll(relationId: Long, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getRecommendAll.first,
            SceneAtopUrlConfig.getRecommendAll.second
        )

        apiParams.sessionRequire = true
        apiParams.gid = relationId

        // Same request shape as getHomeRecommend and getCollectAll (session plus gid, with a list
        // of RecommendScene back); they differ only by endpoint pair.
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    /**
     * 根据设备id获取推荐场景
     */
    fun getRecommendsByDevice(relationId: Long, deviceId: String, size: Int, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getRecommendsByDevice.first,
            SceneAtopUrlConfig.getRecommendsByDevice.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        apiParams.putPostData("devId", deviceId)
        // size is passed through as given; no bound is checked here.
        apiParams.putPostData("size", size)
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    /**
     * 根据设备id列表获取推荐场景
     */
    fun requestRecommendSceneWithDeviceIds(relationId: Long, devIds: String, source: Int, listener: ResultListener<ArrayList<RecommendPlainScene>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.first,
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // devIds is one string rather than a list, and source is an Int sent unchanged; entries
        // come back as RecommendPlainScene, not RecommendScene.
        apiParams.putPostData("devIds", devIds)
        apiParams.putPostData("source", source)
        asyncArrayList(apiParams, RecommendPlainScene::class.java, listener)
    }

    /**
     * 根据Id获取推荐场景
     */
    fun requestRecommendDetail(relationId: Long, sceneId: String, listener: ResultListener<RecommendScene>?) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requestRecommendDetail.first,
            SceneAtopUrlConfig.requestRecommendDetail.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // The recommendation id goes under id, and the listener may be null.
        apiParams.putPostData("id", sceneId)
        asyncRequest(apiParams, RecommendScene::class.java, listener)
    }

    /**
     * 处理保存指定推荐卡片为场景或忽略动作： action
     */
    fun handleRecommend(relationId: Long, sceneId: String, action: String = "save", sceneData: NormalScene?, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.handleRecommend.first,
            SceneAtopUrlConfig.handleRecommend.second
        )
        apiParams.gid = relationId
        apiParams.sessionRequire = true
        // sceneId here is the recommendation's id, sent as recomRuleId.
        apiParams.putPostData("recomRuleId", sceneId)
        // action defaults to "save" and any other string is sent as given; because the default
        // sits before sceneData and listener, callers relying on it name those arguments.
        apiParams.putPostData("action", action)
        // ruleExpr is added only for a non-null sceneData, so a call without a scene sends just
        // recomRuleId and action.
        sceneData?.apply { apiParams.putPostData("ruleExpr", sceneData) }
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 获得首页的推荐列表
     */
    fun getHomeRecommend(relationId: Long, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getHomeRecommend.first,
            SceneAtopUrlConfig.getHomeRecommend.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    /**
     * 取消收藏
     */
    fun unlikeRecommend(relationId: Long, recommendId: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.unlikeRecommend.first,
            SceneAtopUrlConfig.unlikeRecommend.second
        )
        apiParams.gid = relationId
        apiParams.sessionRequire = true
        // recommendId is a Long here, while the other recommendation calls take their ids as
        // strings.
        apiParams.putPostData("recommendId", recommendId)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 获取所有场景缓存
     * */
    fun getSceneALlMemberCache(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>?) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSceneAllMemberCache.first,
            SceneAtopUrlConfig.getSceneAllMemberCache.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // Accepts a null listener; otherwise it has the same request shape as getHomeRecommend,
        // but entries are parsed as NormalScene.
        asyncArrayList(apiParams, NormalScene::class.java, listener)
    }

    /**
     * 匹配所有推荐会进行场景推荐（主动更新推荐）
     * */
    fun requireRecommendMatch(relationId: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requireRecommendMatch.first,
            SceneAtopUrlConfig.requireRecommendMatch.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // No fields besides gid, and only a Boolean outcome comes back.
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 匹配所有推荐会进行场景推荐（非缓存）
     * */
    fun requireRecommendMatchTwo(relationId: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requireRecommendMatchTwo.first,
            SceneAtopUrlConfig.requireRecommendMatchTwo.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // Differs from requireRecommendMatch by endpoint pair and by sending useCache false on
        // every call.
        apiParams.putPostData("useCache", false)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 获取全部场景或自动化的执行日志
     * @param startTime 开始时间， 时间戳毫秒（13位）
    --- @param endTime 结束时间，时间戳毫秒（13位）
    --- @param size 分页查询每页数据量
    --- @param lastId 分页查询记录时候的一个字段（"" 代表第一页）
    --- @param lastRecordTime 分页查询记录时候的另一个字段，取上一页的返回值
     */
    fun getExecuteLogAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getExecuteLogAll.first,
            SceneAtopUrlConfig.getExecuteLogAll.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // Paging works as follows. For the first page, pass lastId null or "" and lastRecordTime
        // null; for later pages, pass both values from the previous ExecuteLogList. E.g. startTime
        // 1000, endTime 2000, size 20 on the first page sends those three plus lastId "" and no
        // lastRecordTime key.
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("size", size)
        // A null lastId becomes "", so the key is always sent, and null and "" both ask for the
        // first page.
        apiParams.putPostData("lastId", lastId ?: "")
        // ?.apply runs only for a non-null value, and inside it this is the Long itself, which is
        // what gets sent; null leaves the key out.
        lastRecordTime?.apply {
            apiParams.putPostData("lastRecordTime", this)
        }
        asyncRequest(apiParams, ExecuteLogList::class.java, listener )
    }

    /**
     * 获取设备场景或自动化的执行日志
     * @param startTime 开始时间， 时间戳毫秒（13位）
    --- @param endTime 结束时间，时间戳毫秒（13位）
    --- @param size 分页查询每页数据量
    --- @param lastId 分页查询记录时候的一个字段（"" 代表第一页）
    --- @param lastRecordTime 分页查询记录时候的另一个字段，取上一页的返回值
     */
    fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getDeviceLogAll.first,
            SceneAtopUrlConfig.getDeviceLogAll.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // Same paging rules as getExecuteLogAll, with devId added to narrow the log to one device.
        apiParams.putPostData("devId", deviceId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("size", size)
        apiParams.putPostData("lastId", lastId ?: "")
        lastRecordTime?.apply {
            apiParams.putPostData("lastRecordTime", this)
        }
        asyncRequest(apiParams, ExecuteLogList::class.java, listener)
    }

    /**
     * 获取单条日志详情
     * */
    fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        listener: ResultListener<ArrayList<ExecuteLogDetail>>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getExecuteLogDetail.first,
            SceneAtopUrlConfig.getExecuteLogDetail.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // eventId may be null and is passed to putPostData as is, without the empty-string
        // fallback used for lastId.
        apiParams.putPostData("eventId", eventId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        // returnType is sent unchanged as a Long, and the reply is a list of ExecuteLogDetail.
        apiParams.putPostData("returnType", returnType)
        asyncArrayList(apiParams, ExecuteLogDetail::class.java, listener)
    }

    /**
     * 获取套餐详细信息
     * */
    fun getMobileLeftTimes(listener: ResultListener<ServiceLeftTime>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getMobileLeftTimes.first,
            SceneAtopUrlConfig.getMobileLeftTimes.second
        )
        apiParams.sessionRequire = true
        // No post fields here; getSMSLeftTimes differs by its endpoint pair and an added
        // notificationType.
        asyncRequest(apiParams, ServiceLeftTime::class.java, listener)
    }

    /**
     * 获取短信剩余条数
     * */
    fun getSMSLeftTimes(listener: ResultListener<ServiceLeftTime>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSMSLeftTimes.first,
            SceneAtopUrlConfig.getSMSLeftTimes.second
        )
        // notificationType is the fixed string sms_notification; getSMSInfo sends the same value.
        apiParams.putPostData("notificationType", "sms_notification")
        apiParams.sessionRequire = true
        asyncRequest(apiParams, ServiceLeftTime::class.java, listener)
    }

    /**
     * 加购中心 获取所有支持的增值服务提供方
     * */
    fun getAddServiceAll(listener:ResultListener<ArrayList<ServiceInfo>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getAddServiceAll.first,
            SceneAtopUrlConfig.getAddServiceAll.second
        )
        apiParams.sessionRequire = true
        asyncArrayList(apiParams, ServiceInfo::class.java, listener)
    }

    /**
     * 获取场景绑定的套餐信息
     * */
    fun getMobileInfo(sceneId: String, listener:ResultListener<VoiceServiceInfo>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getMobileInfo.first,
            SceneAtopUrlConfig.getMobileInfo.second
        )
        apiParams.sessionRequire = true
        apiParams.putPostData("ruleId", sceneId)
        // Looks up by the scene's ruleId and returns a VoiceServiceInfo; getSMSInfo uses the same
        // key plus the SMS notification type.
        asyncRequest(apiParams, VoiceServiceInfo::class.java, listener)
    }

    /**
     * 获取套餐绑定的短信信息
     * */
    fun getSMSInfo(sceneId:String, listener:ResultListener<SMSServiceInfo>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSMSInfo.first,
            SceneAtopUrlConfig.getSMSInfo.second
        )
        apiParams.sessionRequire = true
        apiParams.putPostData("notificationType", "sms_notification")
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, SMSServiceInfo::class.java, listener)
    }

        /**
         * 获取猫眼绑定的家庭成员列表
         */
    fun getFaceMemberAll(relationId: Long, listResultListener: ResultListener<ArrayList<FaceDeviceMember>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getFaceMemberAll.first,
            SceneAtopUrlConfig.getFaceMemberAll.second
        )
        apiParams.sessionRequire = true
        // relationId is sent as a gid post field, not through apiParams.gid.
        apiParams.putPostData("gid", relationId)
        asyncArrayList(apiParams, FaceDeviceMember::class.java, listResultListener)
    }

    /**
     * 获取可收藏的智慧场景列表
     */
    fun getCollectAll(relationId: Long, listResultListener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getCollectAll.first,
            SceneAtopUrlConfig.getCollectAll.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        asyncArrayList(apiParams, RecommendScene::class.java, listResultListener)
    }

    /**
     * 获取商品链接
     * @param productId 产品id，多个以逗号分隔
     */
    fun getProductUrl(relationId: Long, productId: String, countryCode: String, listener: ResultListener<PublicProductUrl>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getProductUrl.first,
            SceneAtopUrlConfig.getProductUrl.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // input starts with site from countryCode and a fixed type 2; product ids are added below,
        // and the whole map is sent as one input field.
        val input = mutableMapOf<String, Any>("site" to countryCode, "type" to 2)
        if (productId.split(",").isEmpty()) {
            input["pid"] = productId
        } else {
            // The comma string is split into a list, e.g. "p1,p2" becomes pidList ["p1", "p2"]
            // next to site and type. Ids are not trimmed, so "p1, p2" yields " p2" with its
            // leading space.
            input["pidList"] = productId.split(",")
        }

        apiParams.putPostData("input", input)
        asyncRequest(apiParams, PublicProductUrl::class.java, listener)
    }

    /**
     * 获取OEM商品链接
     * @param productId 产品id
     * @param countryCode 国家编码
     */
    fun getOemProductUrl(relationId: Long, productId: String, countryCode: String, listener: ResultListener<ProductUrl>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getOemProductUrl.first,
            SceneAtopUrlConfig.getOemProductUrl.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // A single pid is sent as given inside input, together with site; unlike getProductUrl,
        // there is no type key.
        apiParams.putPostData("input", mapOf("pid" to productId, "site" to countryCode))
        asyncRequest(apiParams, ProductUrl::class.java, listener)
    }

    /**
     * 获取家庭可以创建的数目上限,
     */
    fun getCountLimit(relationId: Long, listener: ResultListener<CountLimit>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getCountLimit.first,
            SceneAtopUrlConfig.getCountLimit.second
        )
        apiParams.sessionRequire = true
        apiParams.gid = relationId
        // The reply is one CountLimit object for the home set in gid.
        asyncRequest(apiParams, CountLimit::class.java, listener)
    }

    /**
     * 获取所需要的banner图片，
     */
    fun getGuideBannerAll(listener: ResultListener<BannerList>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getGuideBannerAll.first,
            SceneAtopUrlConfig.getGuideBannerAll.second
        )
        apiParams.sessionRequire = true
        // type is a fixed 2.
        apiParams.putPostData("type", 2)
        asyncRequest(apiParams, BannerList::class.java, listener)
    }

    /**
     * 获取联动灯光场景入口列表
     */
    fun getLinkShowLightScene(relationId: Long, listener: ResultListener<ArrayList<LinkLightScene>>) {
        // Unlike every other method here, the endpoint name and version are literals rather than a
        // SceneAtopUrlConfig pair.
        val apiParams = ApiParams(
            "tuya.m.app.smart.scene.getBizEntryList",
            "1.0")
        apiParams.gid = relationId
        // The home id is sent twice, as gid and as a homeId string made with toString, e.g. 123L
        // becomes "123".
        apiParams.putPostData("homeId", relationId.toString())
        apiParams.sessionRequire=true
        asyncArrayList(apiParams, LinkLightScene::class.java, listener)
    }

    /**
     * 删除房间场景: takes the rules (comma-separated ids) off the room
     */
    fun removeRoomRules(roomId: String, ruleIds: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.removeRoomRules.first,
            SceneAtopUrlConfig.removeRoomRules.second
        )
        apiParams.sessionRequire = true
        apiParams.putPostData("roomId", roomId)
        // ruleIds is one comma-separated string passed through unchanged; the room is named by a
        // string roomId, and no gid is set.
        apiParams.putPostData("ruleIds", ruleIds)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 房间场景排序: the room's rules in the order of ruleIds (comma-separated ids)
     */
    fun sortRoomRule(roomId: String, ruleIds: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.sortRoomRules.first,
            SceneAtopUrlConfig.sortRoomRules.second
        )
        apiParams.sessionRequire = true
        apiParams.putPostData("roomId", roomId)
        // The body matches removeRoomRules and only the endpoint pair differs, so the order of ids
        // inside ruleIds is the order the call sends.
        apiParams.putPostData("ruleIds", ruleIds)
        asyncRequestBoolean(apiParams, listener)
    }
}
