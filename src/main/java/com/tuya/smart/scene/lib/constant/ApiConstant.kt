/*
 * Declares top-level compile-time string constants, each a dotted API name, so that callers refer
 * to a request by symbol instead of repeating the literal. Because every entry is a const val,
 * Kotlin inlines its value into each caller at compile time, so a changed value only takes effect
 * in code that is recompiled against it. Most names share the "tuya.m." start, and a few use other
 * second segments.
 */
package com.tuya.smart.scene.lib.constant

const val API_SCENE_ACTION_DEVICE_ALL = "tuya.m.linkage.dev.group.list"

const val API_SCENE_ACTION_DEVICE_DP_ALL = "tuya.m.linkage.function.list"

const val API_SCENE_HOME_RECOMMEND = "tuya.m.linkage.top.recommend.rule.list"

const val API_SCENE_UNLIKE_RECOMMEND = "tuya.m.linkage.top.recommend.rule.remove"

const val API_SCENE_SIMPLE_ALL = "tuya.m.linkage.rule.simple.query"

const val API_SCENE_EXECUTE = "tuya.m.linkage.rule.trigger"

/**
 * Differs from API_SCENE_DELETE only in its last segment ("removeBatch" against "remove"), so
 * choosing between the two constants picks the single-rule or the batch name.
 */
const val API_SCENE_DELETE_ALL = "tuya.m.linkage.rule.removeBatch"

const val API_SCENE_DELETE = "tuya.m.linkage.rule.remove"

const val API_SCENE_SORT_LIST = "tuya.m.linkage.rule.sort"

/**
 * Disabling and enabling are two separate API names rather than one name with a flag, so a toggle
 * must pick between this constant and the next one.
 */
const val API_SCENE_DISABLE_AUTOMATION = "tuya.m.linkage.rule.disable"

const val API_SCENE_ENABLE_AUTOMATION = "tuya.m.linkage.rule.enable"

const val API_SCENE_DETAIL = "tuya.m.linkage.rule.detail.find"


const val API_RECOMMEND_DETAIL = "tuya.m.linkage.recommend.detail"


const val API_SCENE_RECOMMEND_ALL = "tuya.m.linkage.recom.rule.list"

const val API_SCENE_HANDLE_RECOMMEND = "tuya.m.linkage.recom.rule.handle"


const val API_SCENE_ADD_SERVICE_ALL = "tuya.m.app.third.party.info"

const val API_SCENE_COLLECT_ALL = "tuya.m.linkage.recom.query.collection"

const val API_SCENE_FILTER_ALL = "tuya.m.linkage.auth.child.rule"

const val API_SCENE_DEVICE_LOG_ALL = "tuya.m.linkage.log.info.dev.query"

const val API_SCENE_EXECUTE_LOG_ALL = "tuya.m.linkage.log.info.query"

const val API_SCENE_EXECUTE_LOG_DETAIL = "tuya.m.linkage.log.detail.query"

const val API_SCENE_LINK_LIGHT_SCENE = "tuya.m.app.smart.scene.getBizEntryList"


const val API_SCENE_RECOMMEND_REQUIRE_MATCH = "tuya.m.linkage.recom.library.match"

const val API_SCENE_POSITION_REPORT = "tuya.m.linkage.pass.position.report"

const val API_SCENE_REPORT_FENCE = "tuya.m.linkage.pass.fence.report"


const val API_SCENE_FACE_DEVICE_ALL = "tuya.m.linkage.face.dev.list"

const val API_SCENE_FACE_MEMBER_ALL = "tuya.m.ai.face.person.group.get"


const val API_SCENE_LOCK_MEMBER_ALL = "tuya.m.group.member.get"

const val API_SCENE_LOCK_OR_FACE_DEVICE_ALL = "tuya.m.linkage.cond.dev.list"


const val API_SCENE_CONDITION_DP_ALL = "tuya.m.linkage.condition.source"

const val API_SCENE_VOICE_INFO = "tuya.m.linkage.voice.config.user.query"

const val API_SCENE_VOICE_LEFT_TIMES = "tuya.m.mobile.voice.times.count"

const val API_SCENE_SMS_LEFT_TIMES = "tuya.m.notification.subscribe.info"

const val API_SCENE_SMS_INFO = "tuya.m.notification.subscribe.linkage.usage"

const val API_SCENE_CONDITION_ALL = "tuya.m.linkage.condition.all"

/**
 * These three weather-city names, with API_SCENE_LOCAL_BY_CITY and API_SCENE_LOCAL_BY_COORDINATE
 * below, use the second segment "p" instead of the "m" that most constants here use.
 */
const val API_SCENE_LOCAL_CITY_ALL = "tuya.p.weather.city.info.list"

const val API_SCENE_LOCAL_BY_CITY = "tuya.p.weather.city.info.id"

const val API_SCENE_LOCAL_BY_COORDINATE = "tuya.p.weather.city.info.position"

const val API_SCENE_BANNER_TIP_ALL = "tuya.m.common.lead.tip"


const val API_SCENE_CONDITION_DEVICE_ALL = "tuya.m.linkage.dev.list"


const val API_SCENE_STANDARD_INFO = "tuya.m.device.scene.group.alloc"


/**
 * This and API_SCENE_OEM_PRODUCT_URL differ from the rest in their first two segments, and the OEM
 * variant is its own name, not a parameter on this one.
 */
const val API_SCENE_PRODUCT_URL = "tuya.seller.commodity.url.get"

const val API_SCENE_OEM_PRODUCT_URL = "tuya.mall.public.app.site.access"


const val API_SCENE_COUNT_LIMIT = "tuya.m.linkage.rule.query.count"


const val API_SCENE_COVER_ALL = "tuya.m.linkage.res.cover.list"


const val API_SCENE_RECOMMEND_BY_DEVICE = "tuya.m.linkage.recommend.dev.list"


/**
 * Shares the "tuya.m.linkage.rule" stem with the detail, delete, sort, enable and disable
 * constants above.
 */
const val API_SCENE_EDIT = "tuya.m.linkage.rule.save"
