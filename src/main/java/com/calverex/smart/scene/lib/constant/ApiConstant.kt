/*
 * Collects the server API names used by the scene library as top-level string constants, grouped
 * loosely by feature: covers and conditions, action devices and add-on services, rule save,
 * detail, sort, removal and enabling, recommendations, logs, weather city lookups, and geofence or
 * position reports. Each value is only a name, and the request parameters and response types are
 * decided wherever the constant is used.
 */
package com.calverex.smart.scene.lib.constant

const val API_SCENE_COVER_ALL = "thing.m.linkage.res.cover.list"

const val API_SCENE_CONDITION_ALL = "thing.m.linkage.condition.all"

const val API_SCENE_ACTION_DEVICE_DP_ALL = "thing.m.linkage.function.list"

const val API_SCENE_FILTER_ALL = "thing.m.linkage.auth.child.rule"

const val API_SCENE_STANDARD_INFO = "thing.m.device.scene.group.alloc"

const val API_SCENE_LINK_LIGHT_SCENE = "thing.m.app.smart.scene.getBizEntryList"
/**
 * 获取当前家庭条件设备列表
 */
const val API_SCENE_CONDITION_DEVICE_ALL = "thing.m.linkage.dev.list"
/**
 * 获取当前家庭的条件Dp
 */
const val API_SCENE_CONDITION_DP_ALL   = "thing.m.linkage.condition.source"

/**
 * Triggers a rule by name, separate from the rule.save call used to create or edit it.
 */
const val API_SCENE_EXECUTE   = "thing.m.linkage.rule.trigger"
/**
 * 校验家庭联动创建个数
 */
const val API_SCENE_COUNT_LIMIT   = "thing.m.linkage.rule.query.count"
/**
 * 拉取所有执行项设备分组集合
 */
const val API_SCENE_ACTION_DEVICE_ALL = "thing.m.linkage.dev.group.list"
/**
 * 智能设备联动:创建/编辑 规则
 */
const val API_SCENE_EDIT = "thing.m.linkage.rule.save"
/**
 * 拉取增值服务地址
 */
const val API_SCENE_ADD_SERVICE_ALL = "thing.m.app.third.party.info"
/**
 * 获取语音服务信息
 */
const val API_SCENE_VOICE_INFO = "thing.m.linkage.voice.config.user.query"
/**
 * 查询剩余短信次数
 */
const val API_SCENE_SMS_LEFT_TIMES = "thing.m.notification.subscribe.info"
/**
 * 推送短信usageId查询
 */
const val API_SCENE_SMS_INFO = "thing.m.notification.subscribe.linkage.usage"
/**
 * 拉取当前家庭支持的条件人脸设备列表
 */
const val API_SCENE_FACE_DEVICE_ALL = "thing.m.linkage.face.dev.list"
/**
 * 获取人脸成员列表
 */
const val API_SCENE_FACE_MEMBER_ALL = "thing.m.ai.face.person.group.get"
/**
 * 拉取门锁或人脸条件设备列表
 */
const val API_SCENE_LOCK_OR_FACE_DEVICE_ALL = "thing.m.linkage.cond.dev.list"
/**
 * 获取门锁成员列表
 */
const val API_SCENE_LOCK_MEMBER_ALL = "thing.m.group.member.get"

const val API_SCENE_DETAIL   = "thing.m.linkage.rule.detail.find"

const val API_SCENE_SORT_LIST   = "thing.m.linkage.rule.sort"

/**
 * Single-rule removal; batch removal has its own API name below.
 */
const val API_SCENE_DELETE   = "thing.m.linkage.rule.remove"

const val API_SCENE_DELETE_ALL   = "thing.m.linkage.rule.removeBatch"

const val API_SCENE_RECOMMEND_ALL   = "thing.m.linkage.recom.rule.list"

const val API_SCENE_UNLIKE_RECOMMEND   = "thing.m.linkage.top.recommend.rule.remove"

const val API_SCENE_HANDLE_RECOMMEND   = "thing.m.linkage.recom.rule.handle"

/**
 * Enable and disable are two separate API names, not one name with a flag.
 */
const val API_SCENE_ENABLE_AUTOMATION   = "thing.m.linkage.rule.enable"

const val API_SCENE_DISABLE_AUTOMATION   = "thing.m.linkage.rule.disable"

const val API_RECOMMEND_DETAIL = "thing.m.linkage.recommend.detail"
/**
 * 查询场景简要列表
 */
const val API_SCENE_SIMPLE_ALL = "thing.m.linkage.rule.simple.query"

/**
 * There are three log queries: per device, the execution log list, and the detail of one log
 * entry.
 */
const val API_SCENE_DEVICE_LOG_ALL = "thing.m.linkage.log.info.dev.query"

const val API_SCENE_EXECUTE_LOG_ALL = "thing.m.linkage.log.info.query"

const val API_SCENE_EXECUTE_LOG_DETAIL = "thing.m.linkage.log.detail.query"
/**
 * 拉取Banner
 */
const val API_SCENE_BANNER_TIP_ALL = "thing.m.common.lead.tip"
/**
 * 推荐
 */
const val API_SCENE_HOME_RECOMMEND   = "thing.m.linkage.top.recommend.rule.list"

const val API_SCENE_RECOMMEND_BY_DEVICE = "thing.m.linkage.recommend.dev.list"

const val API_SCENE_RECOMMEND_REQUIRE_MATCH = "thing.m.linkage.recom.library.match"

const val API_SCENE_POSITION_REPORT = "thing.m.linkage.pass.position.report"

/**
 * Weather city lookups come in three forms: the full city list, by city id, and by position.
 */
const val API_SCENE_LOCAL_CITY_ALL = "thing.p.weather.city.info.list"

const val API_SCENE_LOCAL_BY_CITY = "thing.p.weather.city.info.id"

const val API_SCENE_LOCAL_BY_COORDINATE = "thing.p.weather.city.info.position"

const val API_SCENE_COLLECT_ALL = "thing.m.linkage.recom.query.collection"

const val API_SCENE_REPORT_FENCE = "thing.m.linkage.pass.fence.report"

const val API_SCENE_PRODUCT_URL = "thing.seller.commodity.url.get"

/**
 * Room-scoped rule sort and removal use names different from the home-level sort and remove names
 * above.
 */
const val API_SCENE_ROOM_RULE_SORT = "thing.m.linkage.room.rule.sort"

const val API_SCENE_ROOM_RULE_REMOVE = "thing.m.linkage.room.rule.remove"

/**
 * Product URL lookups have two names, a seller one and a mall one.
 */
const val API_SCENE_OEM_PRODUCT_URL = "thing.mall.public.app.site.access"

/**
 * The voice times count uses a mobile API name, separate from the SMS quota query.
 */
const val API_SCENE_VOICE_LEFT_TIMES = "thing.m.mobile.voice.times.count"
