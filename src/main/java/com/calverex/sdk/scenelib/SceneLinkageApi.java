/*
 * Wraps the scene and linkage server endpoints as asynchronous calls, along with weather-city
 * lookups and recommended-rule handling. Each method builds an ApiParams from an endpoint name and
 * a version string. It may mark the request as needing a session, set a home id through setGid,
 * and add POST fields. It then passes the request to one of the inherited Business helpers, which
 * deliver the parsed result to the ResultListener. The class declares no instance fields of its
 * own, so the calls do not depend on one another; the only local computation is rounding
 * coordinates before sending them.
 */
package com.calverex.sdk.scenelib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.scene.bean.LocalSceneResBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.scene.ActRespBean;
import com.calverex.smart.home.sdk.bean.scene.ConditionAllBean;
import com.calverex.smart.home.sdk.bean.scene.ConditionRespBean;
import com.calverex.smart.home.sdk.bean.scene.FunctionListBean;
import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAppearance;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.bean.scene.SceneIdBean;
import com.calverex.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.calverex.smart.home.sdk.bean.scene.SceneLogResBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The methods differ mainly in endpoint, version and helper. asyncRequest with a class parses one
 * object, asyncArrayList with a class parses a list of that element type, and asyncRequestBoolean
 * yields a Boolean. Reusing an endpoint with a different version string usually means a different
 * payload or response shape, so keep the pairs as they are.
 */
public class SceneLinkageApi extends Business {

    /**
     * Scene linkage
     */
    private static final String RULE_QUERY = "thing.m.linkage.rule.query";
    private static final String RULE_SIMPLE_QUERY = "thing.m.linkage.rule.simple.query";
    private static final String RULE_SAVE = "thing.m.linkage.rule.save";
    private static final String RULE_TRIGGER = "thing.m.linkage.rule.trigger";
    private static final String RULE_REMOVE = "thing.m.linkage.rule.remove";
    private static final String RULE_REMOVE_BATCH = "thing.m.linkage.rule.removeBatch";
    private static final String RULE_DETAIL_FIND = "thing.m.linkage.rule.detail.find";
    private static final String CONDITION_SOURCE = "thing.m.linkage.condition.source";
    private static final String LOG_INFO_QUERY = "thing.m.linkage.log.info.query";
    private static final String LOG_INFO_DEV_QUERY = "thing.m.linkage.log.info.dev.query";
    private static final String LOG_DETAIL_QUERY = "thing.m.linkage.log.detail.query";

    /**
     * Endpoint names for condition sources, device lists, functions, actions and rule binding.
     * bindRuleToDevice and unbindRuleFromDevice write the bind save and remove names as literals,
     * so changing RULE_BIND_SAVE or RULE_BIND_REMOVE does not reach them.
     */
    private static final String CONDITION_ENV = "thing.m.linkage.condition.env";
    private static final String DEV_LIST = "thing.m.linkage.dev.list";
    private static final String DEV_GROUP_LIST = "thing.m.linkage.dev.group.list";
    private static final String COND_DEV_LIST = "thing.m.linkage.cond.dev.list";
    private static final String CONDITION_ALL = "thing.m.linkage.condition.all";
    private static final String ACTION_LIST = "thing.m.action.list";
    private static final String FUNCTION_LIST = "thing.m.linkage.function.list";
    private static final String RULE_BIND_QUERY = "thing.m.linkage.rule.bind.query";
    private static final String RULE_BIND_SAVE = "thing.m.linkage.rule.bind.save";
    private static final String RULE_BIND_REMOVE = "thing.m.linkage.rule.bind.remove";

    private static final String RULE_BIND_CANDIDATES = "thing.m.linkage.rule.bind.candidates";

    private static final String RES_COVER_LIST = "thing.m.linkage.res.cover.list";

    //weather
    private static final String WEATHER_CITY_INFO_LIST = "thing.p.weather.city.info.list";
    private static final String WEATHER_CITY_INFO_ID = "thing.p.weather.city.info.id";
    private static final String WEATHER_CITY_INFO_POSITION = "thing.p.weather.city.info.position";

    //recommend
    public static final String RECOM_RULE_LIST = "thing.m.linkage.recom.rule.list";
    public static final String RECOM_RULE_HANDLE = "thing.m.linkage.recom.rule.handle";
    private static final String RECOM_LIBRARY_MATCH = "thing.m.linkage.recom.library.match";
    private static final String AUTH_CHILD_RULE = "thing.m.linkage.auth.child.rule";

    public static final String TOP_RECOMMEND_RULE_LIST = "thing.m.linkage.top.recommend.rule.list";

    public static final String TOP_RECOMMEND_RULE_REMOVE = "thing.m.linkage.top.recommend.rule.remove";

    private static final String SCENARIO_DEVICE_LIST = "thing.m.scenario.device.list";
    private static final String SCENARIO_MODIFY = "thing.m.scenario.modify";


    /**
     * Sends the gateway id list as one POST field and parses the reply as a list of SceneIdBean.
     */
    public void allocateSceneGroups(List<String> gwIds, ResultListener<ArrayList<SceneIdBean>> callback) {
        ApiParams apiParams = new ApiParams("thing.m.device.scene.group.alloc", "1.0");
        apiParams.putPostData("gwIds", gwIds);
        asyncArrayList(apiParams, SceneIdBean.class, callback);
    }

    /**
     * Binds a rule to one data point of a device. dpId goes out as a long, and gwId and localSid
     * go out as given.
     */
    public void bindRuleToDevice(String devId, long dpId, String gwId, String localSid,
                                    String ruleId, ResultListener<Boolean> callback) {

        ApiParams apiParams = new ApiParams("thing.m.linkage.rule.bind.save", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpId", dpId);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("localSid", localSid);
        apiParams.putPostData("ruleId", ruleId);
        // The callback is passed on to the request.
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Clears the binding for the same devId and dpId pair that bindRuleToDevice stored.
     */
    public void unbindRuleFromDevice(String devId, long dpId, ResultListener<Boolean> callback) {

        ApiParams apiParams = new ApiParams("thing.m.linkage.rule.bind.remove", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpId", dpId);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Picks the enable or disable endpoint from the flag; both use version 1.0 with only ruleId in
     * the body. Neither calls setSessionRequire.
     */
    public void setRuleEnabled(boolean enable, String ruleId, ResultListener<Boolean> callback) {
        String apiName = enable ? "thing.m.linkage.rule.enable" : "thing.m.linkage.rule.disable";
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Uses version 2.0 of the enable endpoint, which adds a time field. This is the only
     * difference from setRuleEnabled(true, ...).
     */
    public void enableRuleDelayed(String ruleId, int time, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.rule.enable", "2.0");
        apiParams.putPostData("ruleId", ruleId);
        apiParams.putPostData("time", time);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * sortedRuleIds is sent in the list's own order, so callers must pass ids already arranged.
     * The home id goes through setGid, not the body.
     */
    public void sortRules(long gid, List<String> ids, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.rule.sort", "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("sortedRuleIds", ids);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * condAbility is always sent as the fixed long 6 and showFahrenheit is always sent.
     * windSpeedUnit is left out when it is null or empty, because TextUtils.isEmpty covers both.
     */
    public void queryAllConditions(long gid, boolean showFahrenheit, String windSpeedUnit, ResultListener<ConditionAllBean> callback) {
        ApiParams apiParams = new ApiParams(CONDITION_ALL, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("condAbility", 6L);
        apiParams.putPostData("showFahrenheit", showFahrenheit);
        if (!TextUtils.isEmpty(windSpeedUnit))
            apiParams.putPostData("windSpeedUnit", windSpeedUnit);
        asyncRequest(apiParams, ConditionAllBean.class, callback);
    }

    /**
     * Older environment-condition query at version 2.0. It sends only the Fahrenheit flag, with no
     * home id.
     */
    @Deprecated
    public void queryConditionEnv(boolean showFahrenheit, ResultListener<ArrayList<ConditionRespBean>> callback) {
        ApiParams apiParams = new ApiParams(CONDITION_ENV, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("showFahrenheit", showFahrenheit);
        asyncArrayList(apiParams, ConditionRespBean.class, callback);
    }

    /**
     * Returns plain string ids, filtered by the integer type the caller passes.
     */
    public void queryCondDevList(long gid, int type, ResultListener<ArrayList<String>> callback) {
        ApiParams apiParams = new ApiParams(COND_DEV_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("type", type);
        asyncArrayList(apiParams, String.class, callback);
    }

    /**
     * Puts gid in the POST body rather than calling setGid. It uses the two-argument asyncRequest,
     * so the caller gets the raw JSONObject with no bean mapping.
     */
    public void queryDevGroups(long gid, ResultListener<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(DEV_GROUP_LIST, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", gid);
        asyncRequest(apiParams, callback);
    }

    /**
     * Sends the rule id as its own field and the whole bean serialized by fastjson into a JSON
     * string under ruleExpr. saveRule instead passes the bean object itself and sends no separate
     * id.
     */
    public void updateRule(SceneBean bean, ResultListener<SceneBean> callback) {
        ApiParams apiParams = new ApiParams(RULE_SAVE, "5.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", bean.getId());
        apiParams.putPostData("ruleExpr", JSONObject.toJSONString(bean));
        asyncRequest(apiParams, SceneBean.class, callback);
    }

    /**
     * Only a true flag adds needCleanGidSid to the body. When the flag is false this delegates to
     * updateRule, so the request is identical to updateRule and the flag is never sent as false.
     */
    public void updateWebRule(boolean needCleanGidSid, SceneBean bean, ResultListener<SceneBean> callback) {
        if (needCleanGidSid) {
            ApiParams apiParams = new ApiParams(RULE_SAVE, "5.0");
            apiParams.setSessionRequire(true);
            apiParams.putPostData("id", bean.getId());
            apiParams.putPostData("ruleExpr", JSONObject.toJSONString(bean));
            apiParams.putPostData("needCleanGidSid", needCleanGidSid);
            asyncRequest(apiParams, SceneBean.class, callback);
        } else {
            updateRule(bean, callback);
        }
    }

    /**
     * Same endpoint and version as queryFunctionsByDevice; only the key differs, groupId here
     * versus devId there.
     */
    public void queryFunctionsByGroup(String groupId, ResultListener<ArrayList<FunctionListBean>> callback) {
        ApiParams apiParams = new ApiParams(FUNCTION_LIST, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        asyncArrayList(apiParams, FunctionListBean.class, callback);
    }

    /**
     * Group actions use version 2.0 of the action list, while queryActionsByDevice uses 1.0.
     */
    public void queryActionsByGroup(String groupId, ResultListener<ArrayList<ActRespBean>> callback) {
        ApiParams apiParams = new ApiParams(ACTION_LIST, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        asyncArrayList(apiParams, ActRespBean.class, callback);
    }

    /**
     * Device-keyed form of the function list query, sharing version 3.0 with the group form.
     */
    public void queryFunctionsByDevice(String devId, ResultListener<ArrayList<FunctionListBean>> callback) {
        ApiParams apiParams = new ApiParams(FUNCTION_LIST, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, FunctionListBean.class, callback);
    }

    /**
     * Version 1.0 of the action list, keyed by devId.
     */
    public void queryActionsByDevice(String devId, ResultListener<ArrayList<ActRespBean>> callback) {
        ApiParams apiParams = new ApiParams(ACTION_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, ActRespBean.class, callback);
    }

    /**
     * Full rule query at version 5.0, scoped to the home id set through setGid.
     */
    public void queryRules(long gid, ResultListener<ArrayList<SceneBean>> callback) {
        ApiParams apiParams = new ApiParams(RULE_QUERY, "5.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SceneBean.class, callback);
    }

    /**
     * Lighter rule listing at version 4.0 that returns the same SceneBean type as queryRules.
     */
    public void querySimpleRules(long gid, ResultListener<ArrayList<SceneBean>> callback) {
        ApiParams apiParams = new ApiParams(RULE_SIMPLE_QUERY, "4.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SceneBean.class, callback);
    }

    /**
     * Fetches one rule by id within the given home and parses it into a single SceneBean.
     */
    public void getRuleDetail(long gid, String ruleId, ResultListener<SceneBean> callback) {
        ApiParams apiParams = new ApiParams(RULE_DETAIL_FIND, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, SceneBean.class, callback);
    }

    /**
     * Uses the Boolean helper, so the listener receives the server's success flag rather than a
     * parsed bean.
     */
    public void removeRule(String ruleId, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(RULE_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * Creates a rule at version 5.0 of the save endpoint, with the bean placed directly under
     * ruleExpr and the home set through setGid.
     */
    public void saveRule(long gid, SceneBean bean, ResultListener<SceneBean> callback) {
        ApiParams apiParams = new ApiParams(RULE_SAVE, "5.0");
        apiParams.putPostData("ruleExpr", bean);
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SceneBean.class, callback);
    }

    /**
     * Runs a rule once by id; the result arrives as a Boolean.
     */
    public void triggerRule(String ruleId, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(RULE_TRIGGER, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * ruleIds is a single string sent as the caller built it; nothing here splits it or checks it.
     */
    public void removeRulesBatch(long gid, String ruleIds, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(RULE_REMOVE_BATCH, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("ruleIds", ruleIds);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * The parameter is named entityId, but it is sent under the devId key.
     */
    public void queryConditionSources(String entityId, ResultListener<ArrayList<ConditionRespBean>> callback) {
        ApiParams apiParams = new ApiParams(CONDITION_SOURCE, "4.0");
        apiParams.putPostData("devId", entityId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ConditionRespBean.class, callback);
    }

    /**
     * Lists weather cities for a country code and parses them as PlaceFacadeBean entries.
     */
    public void queryCityList(String countryCode, ResultListener<ArrayList<PlaceFacadeBean>> callback) {
        ApiParams apiParams = new ApiParams(WEATHER_CITY_INFO_LIST, "1.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, PlaceFacadeBean.class, callback);
    }

    /**
     * Sends the city id as a long. No session requirement is set here.
     */
    public void queryCityById(long cityId, ResultListener<PlaceFacadeBean> callback) {
        ApiParams apiParams = new ApiParams(WEATHER_CITY_INFO_ID, "1.0");
        apiParams.putPostData("cityId", cityId);
        asyncRequest(apiParams, PlaceFacadeBean.class, callback);
    }

    /**
     * The coordinates are parsed before any request is built. A null string throws
     * NullPointerException and a non-numeric one throws NumberFormatException, so the listener is
     * never called. For example, "120.123456" rounds to 120.1235 and is sent as "120.1235", while
     * "30.10004" rounds to 30.1000 and is sent as "30.1", because the double drops trailing zeros.
     */
    public void queryCityByPosition(String longitude, String latitude, ResultListener<PlaceFacadeBean> callback) {
        ApiParams apiParams = new ApiParams(WEATHER_CITY_INFO_POSITION, "1.0");
        apiParams.putPostData("lon", String.valueOf(roundDouble(Double.parseDouble(longitude), 4, BigDecimal.ROUND_HALF_UP)));
        apiParams.putPostData("lat", String.valueOf(roundDouble(Double.parseDouble(latitude), 4, BigDecimal.ROUND_HALF_UP)));
        asyncRequest(apiParams, PlaceFacadeBean.class, callback);
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 at scale 2 with
     * ROUND_HALF_UP gives 2.68, where new BigDecimal(2.675) would give 2.67. A negative newScale
     * rounds to the left of the decimal point. NaN or infinity throws NumberFormatException, and
     * an unknown rounding mode throws IllegalArgumentException. The result is turned back into a
     * double, so it may not be exact.
     */
    public static double roundDouble(double value, int newScale, int roundingMode) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(newScale, roundingMode);
        return bd.doubleValue();
    }

    /**
     * Version 3.0 of the recommended-rule list, scoped only by home id.
     */
    public void queryRecommendRules(long gid, ResultListener<ArrayList<SceneBean>> callback) {
        ApiParams apiParams = new ApiParams(RECOM_RULE_LIST, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SceneBean.class, callback);
    }

    /**
     * Version 4.0 of the same endpoint, which narrows the list to one device and passes size for
     * the number of entries wanted.
     */
    public void queryRecommendRulesByDevice(long gid, String devId, int size, ResultListener<ArrayList<SceneBean>> callback) {
        ApiParams apiParams = new ApiParams(RECOM_RULE_LIST, "4.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("size", size);
        asyncArrayList(apiParams, SceneBean.class, callback);
    }

    /**
     * recomRuleId and action are always sent. ruleExpr is added only when it is non-null, so a
     * null bean yields a request without that key rather than a null value.
     */
    public void handleRecommendRule(long gid, long recomRuleId, String action, SceneBean ruleExpr, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(RECOM_RULE_HANDLE, "1.0");
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("recomRuleId", recomRuleId);
        apiParams.putPostData("action", action);
        if (ruleExpr != null)
            apiParams.putPostData("ruleExpr", ruleExpr);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * Paging cursor: lastId and lastRecordTime are sent together only when lastId is non-empty and
     * lastRecordTime is non-zero. For example, lastId "a1" with lastRecordTime 0 sends neither
     * field, so the request carries no cursor.
     */
    public void queryLogInfoByDevice(long gid, String devId, long startTime, long endTime, int size, String lastId, long lastRecordTime, ResultListener<SceneLogResBean> callback) {
        ApiParams apiParams = new ApiParams(LOG_INFO_DEV_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("size", size);
        if (!(TextUtils.isEmpty(lastId) || lastRecordTime == 0)) {
            apiParams.putPostData("lastId", lastId);
            apiParams.putPostData("lastRecordTime", lastRecordTime);
        }
        asyncRequest(apiParams, SceneLogResBean.class, callback);
    }

    /**
     * Home-wide form of queryLogInfoByDevice, with the same cursor rule and no devId.
     */
    public void queryLogInfo(long gid, long startTime, long endTime, int size, String lastId, long lastRecordTime, ResultListener<SceneLogResBean> callback) {
        ApiParams apiParams = new ApiParams(LOG_INFO_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("size", size);
        if (!(TextUtils.isEmpty(lastId) || lastRecordTime == 0)) {
            apiParams.putPostData("lastId", lastId);
            apiParams.putPostData("lastRecordTime", lastRecordTime);
        }
        asyncRequest(apiParams, SceneLogResBean.class, callback);
    }

    /**
     * returnType goes out as a long exactly as passed, and the reply is parsed as a list of
     * SceneLogDetailBean.
     */
    public void queryLogDetail(long gid, String eventId, long startTime, long endTime, long returnType, ResultListener<ArrayList<SceneLogDetailBean>> callback) {
        ApiParams apiParams = new ApiParams(LOG_DETAIL_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("eventId", eventId);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("returnType", returnType);
        asyncArrayList(apiParams, SceneLogDetailBean.class, callback);
    }

    /**
     * Like queryDevGroups, this puts gid in the POST body rather than calling setGid.
     */
    public void queryDevIdsBySource(long gid, String sourceType, ResultListener<ArrayList<String>> callback) {
        ApiParams apiParams = new ApiParams(DEV_LIST, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("sourceType", sourceType);
        asyncArrayList(apiParams, String.class, callback);
    }

    /**
     * Version 1.0 of the library match, with no cache field in the body.
     */
    public void matchRecommendLibrary(long gid, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(RECOM_LIBRARY_MATCH, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * Version 2.0 of the same endpoint, which explicitly sends useCache as false.
     */
    public void matchRecommendLibraryNoCache(long gid, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(RECOM_LIBRARY_MATCH, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("useCache", Boolean.FALSE);
        asyncRequestBoolean(apiParams, callback);
    }


    /**
     * The gateway id is sent under the devId key. No session requirement is set.
     */
    public void queryBindCandidates(String gwId, ResultListener<ArrayList<SceneBean>> callback) {
        ApiParams apiParams = new ApiParams(RULE_BIND_CANDIDATES, "1.0");
        apiParams.putPostData("devId", gwId);
        asyncArrayList(apiParams, SceneBean.class, callback);
    }

    /**
     * Returns LocalSceneResBean entries, not SceneBean, for the rules bound to the device.
     */
    public void queryBoundScenesByDevice(String devId, ResultListener<ArrayList<LocalSceneResBean>> callback) {
        ApiParams apiParams = new ApiParams(RULE_BIND_QUERY, "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, LocalSceneResBean.class, callback);
    }

    /**
     * Version 1.0 of the cover resource endpoint returns a plain list of strings.
     */
    public void queryResCoverList(ResultListener<ArrayList<String>> callback) {
        ApiParams apiParams = new ApiParams(RES_COVER_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, String.class, callback);
    }

    /**
     * Version 2.0 of the same endpoint returns a single SceneAppearance object instead of a list.
     */
    public void querySceneAppearance(ResultListener<SceneAppearance> callback) {
        ApiParams apiParams = new ApiParams(RES_COVER_LIST, "2.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SceneAppearance.class, callback);
    }

    /**
     * Lists rules through the child-auth endpoint for the given home.
     */
    public void queryChildAuthRules(long gid, ResultListener<ArrayList<SceneBean>> callback) {
        ApiParams apiParams = new ApiParams(AUTH_CHILD_RULE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SceneBean.class, callback);
    }

    /**
     * Lists top recommended rules for the home; removeTopRecommendRule takes the recommendId of
     * one of these entries.
     */
    public void queryTopRecommendRules(long gid, ResultListener<ArrayList<SceneBean>> callback) {
        ApiParams apiParams = new ApiParams(TOP_RECOMMEND_RULE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SceneBean.class, callback);
    }

    /**
     * recommendId is sent as a string together with the home id, and the result arrives as a
     * Boolean.
     */
    public void removeTopRecommendRule(long gid, String recommendId, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(TOP_RECOMMEND_RULE_REMOVE, "1.0");
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("recommendId", recommendId);
        asyncRequestBoolean(apiParams, callback);
    }
}
