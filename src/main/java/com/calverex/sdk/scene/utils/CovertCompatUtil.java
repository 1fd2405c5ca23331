/*
 * Converts scene data between two model families: the SDK bean types (SceneBean, SceneTask, the
 * bean-package SceneCondition and PreCondition, log and function beans) and the scene model types
 * (NormalScene, SceneAction, the model SceneCondition and PreCondition, device and log models).
 * Every method is static and keeps no shared state, so calls may happen in any order. Public entry
 * points turn whole objects or lists around, and private helpers handle nested pieces such as
 * conditions, actions, pre-conditions, extra info and data points. Most converters return null for
 * null input and build a new target object field by field. A few condition converters instead
 * return an empty list for null input, or rebuild beans through wrapper constructors.
 */
package com.calverex.sdk.scene.utils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.scene.ConditionActionBean;
import com.calverex.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.calverex.smart.home.sdk.bean.scene.ConditionRespBean;
import com.calverex.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.calverex.smart.home.sdk.bean.scene.FunctionListBean;
import com.calverex.smart.home.sdk.bean.scene.MCGroup;
import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAppearance;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.calverex.smart.home.sdk.bean.scene.SceneLogResBean;
import com.calverex.smart.home.sdk.bean.scene.SceneTask;
import com.calverex.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.RecommendScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.ConditionExtraInfo;
import com.calverex.smart.scene.model.condition.ConditionItemDetail;
import com.calverex.smart.scene.model.condition.LocationCity;
import com.calverex.smart.scene.model.condition.NewMCGroup;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.SceneType;
import com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail;
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList;
import com.calverex.smart.scene.model.device.ActionDeviceGroup;
import com.calverex.smart.scene.model.device.StepDpProperty;
import com.calverex.smart.scene.model.edit.PreCondition;
import com.calverex.smart.scene.model.edit.PreConditionExpr;
import com.calverex.smart.scene.model.edit.SceneStyle;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogItem;
import com.calverex.smart.scene.model.log.ExecuteLogList;
import com.calverex.smart.scene.model.log.LogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static converters; the private helpers are shared between directions, so a
 * field added to one helper affects every public converter that calls it.
 */
public class CovertCompatUtil {
    /**
     * Maps each ActionDeviceDataPointList to a new FunctionListBean in source order, with data
     * points converted by the detail-list helper; null input gives null and an empty list gives an
     * empty list.
     */
    public static List<FunctionListBean> actionDeviceDataPointListToFunctionList(List<ActionDeviceDataPointList> actionDeviceDataPointList) {
        if (actionDeviceDataPointList == null) {
            return null;
        }

        // Capacity is preset to the source size because exactly one output element is added per
        // input element.
        List<FunctionListBean> functionListBean = new ArrayList<FunctionListBean>(actionDeviceDataPointList.size());
        for (ActionDeviceDataPointList actionDeviceDataPointList1 : actionDeviceDataPointList) {
            FunctionListBean functionListBean1 = new FunctionListBean();
            // The id goes through its string form so that any numeric or text id can be parsed; an
            // id such as 42 becomes int 42, but text that is not an int, or a value above
            // Integer.MAX_VALUE such as 3000000000, makes parseInt throw NumberFormatException,
            // which is not caught here.
            functionListBean1.setId(Integer.parseInt(String.valueOf(actionDeviceDataPointList1.getId())));
            functionListBean1.setStatus(actionDeviceDataPointList1.getStatus());
            functionListBean1.setFunctionType(actionDeviceDataPointList1.getFunctionType());
            functionListBean1.setProductId(actionDeviceDataPointList1.getProductId());
            functionListBean1.setFunctionName(actionDeviceDataPointList1.getFunctionName());
            functionListBean1.setFunctionCode(actionDeviceDataPointList1.getFunctionCode());
            // A null data-point list on the source stays null on the bean, because the helper
            // returns null for null.
            functionListBean1.setDataPoints(actionDeviceDataPointDetailListToFunctionDataPointList(actionDeviceDataPointList1.getDataPoints()));

            functionListBean.add(functionListBean1);
        }

        return functionListBean;
    }

    /**
     * Copies each ActionDeviceDataPointDetail into a FunctionDataPoint, one element per input in
     * the same order; null in gives null out.
     */
    private static List<FunctionDataPoint> actionDeviceDataPointDetailListToFunctionDataPointList(List<ActionDeviceDataPointDetail> actionDeviceDataPointDetailList) {
        if (actionDeviceDataPointDetailList == null) {
            return null;
        }

        List<FunctionDataPoint> functionDataPointList = new ArrayList<FunctionDataPoint>(actionDeviceDataPointDetailList.size());
        for (ActionDeviceDataPointDetail actionDeviceDataPointDetail : actionDeviceDataPointDetailList) {
            FunctionDataPoint functionDataPoint = new FunctionDataPoint();
            functionDataPoint.setDpName(actionDeviceDataPointDetail.getDpName());
            functionDataPoint.setDpCode(actionDeviceDataPointDetail.getDpCode());
            functionDataPoint.setDpId(actionDeviceDataPointDetail.getDpId());
            functionDataPoint.setEditable(actionDeviceDataPointDetail.isEditable());
            functionDataPoint.setDefaultValue(actionDeviceDataPointDetail.getDefaultValue());
            functionDataPoint.setValueType(actionDeviceDataPointDetail.getValueType());
            functionDataPoint.setColorType(actionDeviceDataPointDetail.getColorType());
            functionDataPoint.setDpProperty(actionDeviceDataPointDetail.getDpProperty());
            functionDataPoint.setValueRangeJson(actionDeviceDataPointDetail.getValueRangeJson());
            functionDataPoint.setMode(actionDeviceDataPointDetail.getMode());
            functionDataPoint.setValueRangeDisplay(actionDeviceDataPointDetail.getValueRangeDisplay());
            // High and low step properties are converted separately, and either may be null on its
            // own, leaving the matching bean field null.
            functionDataPoint.setStepHighDpProperty(stepDpPropertyToStepDpPropertyBean(actionDeviceDataPointDetail.getStepHighDpProperty()));
            functionDataPoint.setStepLowDpProperty(stepDpPropertyToStepDpPropertyBean(actionDeviceDataPointDetail.getStepLowDpProperty()));

            functionDataPointList.add(functionDataPoint);
        }

        return functionDataPointList;
    }

    /**
     * Only the value field is carried over, so a StepDpProperty becomes a bean whose other fields
     * stay at their defaults.
     */
    private static FunctionDataPoint.StepDpPropertyBean stepDpPropertyToStepDpPropertyBean(StepDpProperty stepDpProperty) {
        if (stepDpProperty == null) {
            return null;
        }

        FunctionDataPoint.StepDpPropertyBean stepDpPropertyBean = new FunctionDataPoint.StepDpPropertyBean();
        stepDpPropertyBean.setValue(stepDpProperty.getValue());
        return stepDpPropertyBean;
    }

    /**
     * Builds a SceneLogDetailBean from an ExecuteLogDetail, turning the text execute time into a
     * long and the status into its raw value; per-entry details go through logDetailToDetailList.
     */
    public static SceneLogDetailBean executeLogDetailToSceneLogDetailBean(ExecuteLogDetail executeLogDetail) {
        if (executeLogDetail == null) {
            return null;
        }

        SceneLogDetailBean sceneLogDetailBean = new SceneLogDetailBean();
        sceneLogDetailBean.setActionId(executeLogDetail.getActionId());
        sceneLogDetailBean.setActionEntityId(executeLogDetail.getActionEntityId());
        sceneLogDetailBean.setActionEntityName(executeLogDetail.getActionEntityName());
        sceneLogDetailBean.setActionExecutor(executeLogDetail.getActionExecutor());
        sceneLogDetailBean.setActionEntityUrl(executeLogDetail.getActionEntityUrl());
        // The execute time arrives as text; "1700000000000" parses to that long, while null, empty
        // or non-numeric text falls to the catch and is stored as 0.
        try {
            sceneLogDetailBean.setExecuteTime(Long.parseLong(executeLogDetail.getExecuteTime()));
        } catch (Exception e) {
            sceneLogDetailBean.setExecuteTime(0);
        }
        sceneLogDetailBean.setErrorCode(executeLogDetail.getErrorCode());
        // The bean keeps the raw value of the status, so the status object is unwrapped with
        // getValue() here.
        sceneLogDetailBean.setExecStatus(executeLogDetail.getExecStatus().getValue());
        sceneLogDetailBean.setErrorMsg(executeLogDetail.getErrorMsg());
        // A null detail list on the source remains null on the bean.
        List<SceneLogDetailBean.Detail> detailList = logDetailToDetailList(executeLogDetail.getDetail());
        sceneLogDetailBean.setDetail(detailList);

        return sceneLogDetailBean;
    }

    /**
     * Copies each LogDetail into a SceneLogDetailBean.Detail with six fields; null gives null and
     * order is kept.
     */
    private static List<SceneLogDetailBean.Detail> logDetailToDetailList(List<LogDetail> logDetailList) {
        if (logDetailList == null) {
            return null;
        }

        List<SceneLogDetailBean.Detail> sceneLogDetailList = new ArrayList<SceneLogDetailBean.Detail>(logDetailList.size());
        for (LogDetail logDetail : logDetailList) {
            SceneLogDetailBean.Detail detail = new SceneLogDetailBean.Detail();
            detail.setDetailId(logDetail.getDetailId());
            detail.setDetailName(logDetail.getDetailName());
            detail.setStatus(logDetail.getStatus());
            detail.setCode(logDetail.getCode());
            detail.setMsg(logDetail.getMsg());
            detail.setIcon(logDetail.getIcon());

            sceneLogDetailList.add(detail);
        }

        return sceneLogDetailList;
    }

    /**
     * Builds a SceneLogResBean from an ExecuteLogList: the total count is copied directly and the
     * page of entries is converted item by item.
     */
    public static SceneLogResBean sceneLogResBeanToExecuteLogList(ExecuteLogList executeLogList) {
        if (executeLogList == null) {
            return null;
        }

        SceneLogResBean logResBean = new SceneLogResBean();
        logResBean.setTotalCount(executeLogList.getTotalCount());

        // The total count and the entry list are independent, so the count can exceed the number
        // of converted entries when the list holds a single page.
        List<SceneLogResBean.SceneLog> sceneLogList = executeLogItemListToSceneLogList(executeLogList.getDatas());

        logResBean.setDatas(sceneLogList);
        return logResBean;
    }

    /**
     * Converts each ExecuteLogItem to a SceneLogResBean.SceneLog, keeping order; null input gives
     * null.
     */
    private static List<SceneLogResBean.SceneLog> executeLogItemListToSceneLogList(List<ExecuteLogItem> executeLogItemList) {
        if (executeLogItemList == null) {
            return null;
        }

        List<SceneLogResBean.SceneLog> sceneLogList = new ArrayList<SceneLogResBean.SceneLog>(executeLogItemList.size());
        for (ExecuteLogItem executeLogItem : executeLogItemList) {
            SceneLogResBean.SceneLog sceneLog = new SceneLogResBean.SceneLog();
            sceneLog.setEventId(executeLogItem.getEventId());
            sceneLog.setRuleId(executeLogItem.getRuleId());
            sceneLog.setRuleName(executeLogItem.getRuleName());
            sceneLog.setOwnerId(executeLogItem.getOwnerId());
            sceneLog.setUid(executeLogItem.getUid());
            sceneLog.setExecResult(executeLogItem.getExecResult());
            sceneLog.setExecResultMsg(executeLogItem.getExecResultMsg());
            sceneLog.setFailureCode(executeLogItem.getFailureCode());
            sceneLog.setFailureCause(executeLogItem.getFailureCause());
            sceneLog.setExecTime(executeLogItem.getExecTime());
            // The bean stores the numeric or raw scene type, so the scene type object is reduced
            // with getType().
            sceneLog.setSceneType(executeLogItem.getSceneType().getType());

            sceneLogList.add(sceneLog);
        }

        return sceneLogList;
    }

    /**
     * Converts each NormalScene with isCached set to false, so every bean in the result is marked
     * as not cached.
     */
    public static List<SceneBean> normalSceneListToSceneBeanList(List<NormalScene> normalSceneList) {
        if (normalSceneList == null) {
            return null;
        }

        List<SceneBean> sceneBeanList = new ArrayList<SceneBean>(normalSceneList.size());
        for (NormalScene normalScene : normalSceneList) {
            sceneBeanList.add(normalSceneToSceneBean(normalScene, false));
        }

        return sceneBeanList;
    }

    /**
     * Builds a NormalScene from a SceneBean, copying conditions, actions and pre-conditions
     * inline; unlike the reverse direction, those three lists are always set to a non-null list,
     * empty when the bean has none.
     */
    public static NormalScene sceneBeanToNormalScene(SceneBean sceneBean, boolean fullData) {
        if (sceneBean == null) {
            return null;
        }

        NormalScene normalScene = new NormalScene();
        normalScene.setMatchType(sceneBean.getMatchType());
        normalScene.setId(sceneBean.getId());
        normalScene.setCoverIcon(sceneBean.getCoverIcon());
        normalScene.setName(sceneBean.getName());
        normalScene.setBackground(sceneBean.getBackground());

        // The target list starts empty and is filled only when the bean has conditions, so callers
        // never see null here.
        List<SceneCondition> normalSceneConditionList = new ArrayList<SceneCondition>();
        if (sceneBean.getConditions() != null) {
            // The bean-package SceneCondition is written out fully because the simple name
            // SceneCondition refers to the model class imported above.
            for (com.calverex.smart.home.sdk.bean.scene.SceneCondition sceneCondition : sceneBean.getConditions()) {
                SceneCondition normalSceneCondition = new SceneCondition();
                normalSceneCondition.setDefaultIconUrl(sceneCondition.getDefaultIconUrl());
                normalSceneCondition.setId(sceneCondition.getId());
                normalSceneCondition.setEntitySubIds(sceneCondition.getEntitySubIds());
                normalSceneCondition.setEntityType(sceneCondition.getEntityType());
                normalSceneCondition.setEntityId(sceneCondition.getEntityId());
                normalSceneCondition.setExpr(sceneCondition.getExpr());
                normalSceneCondition.setIconUrl(sceneCondition.getIconUrl());
                normalSceneCondition.setEntityName(sceneCondition.getEntityName());
                normalSceneCondition.setCondType(sceneCondition.getCondType());
                normalSceneCondition.setExprDisplay(sceneCondition.getExprDisplay());
                normalSceneCondition.setProductId(sceneCondition.getProductId());
                normalSceneCondition.setProductPic(sceneCondition.getProductPic());
                normalSceneCondition.setDevDelMark(sceneCondition.isDevDelMark());
                normalSceneCondition.setDeleteDevIcon(sceneCondition.getDeleteDevIcon());
                // Extra info is converted through the same field-by-field helper used elsewhere,
                // so a null extra info stays null.
                normalSceneCondition.setExtraInfo(sceneBeanExtraInfoToNormalSceneExtraInfo(sceneCondition.getExtraInfo()));

                normalSceneConditionList.add(normalSceneCondition);
            }
        }
        normalScene.setConditions(normalSceneConditionList);
        normalScene.setDisplayColor(sceneBean.getDisplayColor());

        // As with conditions, the action list is created up front so a bean without actions yields
        // an empty list rather than null.
        List<SceneAction> normalSceneActionList = new ArrayList<SceneAction>();
        if (sceneBean.getActions() != null) {
            for (SceneTask sceneTask : sceneBean.getActions()) {
                SceneAction normalSceneAction = new SceneAction();
                normalSceneAction.setId(sceneTask.getId());
                normalSceneAction.setActionDisplayNew(sceneTask.getActionDisplayNew());
                normalSceneAction.setExtraProperty(sceneTask.getExtraProperty());
                normalSceneAction.setActionExecutor(sceneTask.getActionExecutor());
                normalSceneAction.setEntityId(sceneTask.getEntityId());
                normalSceneAction.setEntityName(sceneTask.getEntityName());
                normalSceneAction.setActionDisplayNew(sceneTask.getActionDisplayNew());
                normalSceneAction.setExecutorProperty(sceneTask.getExecutorProperty());
                normalSceneAction.setExtraProperty(sceneTask.getExtraProperty());
                normalSceneAction.setDevIcon(sceneTask.getDevIcon());
                normalSceneAction.setDevOnline(sceneTask.isDevOnline());
                normalSceneAction.setUiid(sceneTask.getUiid());
                normalSceneAction.setProductId(sceneTask.getProductId());
                normalSceneAction.setProductPic(sceneTask.getProductPic());
                normalSceneAction.setDevDelMark(sceneTask.isDevDelMark());
                normalSceneAction.setDeleteDevIcon(sceneTask.getDeleteDevIcon());
                normalSceneAction.setDefaultIconUrl(sceneTask.getDefaultIconUrl());

                normalSceneActionList.add(normalSceneAction);
            }
        }
        normalScene.setActions(normalSceneActionList);

        normalScene.setEnabled(sceneBean.isEnabled());
        normalScene.setBoundForPanel(sceneBean.isBoundForPanel());
        normalScene.setStickyOnTop(sceneBean.isStickyOnTop());
        normalScene.setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        normalScene.setNewLocalScene(sceneBean.isNewLocalScene());
        normalScene.setLocalLinkage(sceneBean.isLocalLinkage());
        normalScene.setLinkageType(sceneBean.getLinkageType());
        normalScene.setArrowIconUrl(sceneBean.getArrowIconUrl());

        // Pre-conditions follow the same pattern: always a list, filled only from a non-null
        // source.
        List<PreCondition> preConditions = new ArrayList<>();
        if (sceneBean.getPreConditions() != null) {
            for (com.calverex.smart.home.sdk.bean.scene.PreCondition preCondition : sceneBean.getPreConditions()) {
                PreCondition preCondition1 = new PreCondition();
                preCondition1.setId(preCondition.getId());
                preCondition1.setCondType(preCondition.getCondType());
                // A new PreConditionExpr is created for every pre-condition, so the result's expr
                // is never null; when the source expr is null its fields stay at their defaults.
                PreConditionExpr preConditionExpr1 = new PreConditionExpr();
                com.calverex.smart.home.sdk.bean.scene.PreConditionExpr preConditionExpr = preCondition.getExpr();

                if (preConditionExpr != null) {
                    preConditionExpr1.setLoops(preConditionExpr.getLoops());
                    preConditionExpr1.setStart(preConditionExpr.getStart());
                    preConditionExpr1.setEnd(preConditionExpr.getEnd());
                    preConditionExpr1.setTimeInterval(preConditionExpr.getTimeInterval());
                    preConditionExpr1.setCityId(preConditionExpr.getCityId());
                    preConditionExpr1.setTimeZoneId(preConditionExpr.getTimeZoneId());
                    preConditionExpr1.setCityName(preConditionExpr.getCityName());
                }

                preCondition1.setExpr(preConditionExpr1);
                preConditions.add(preCondition1);
            }
        }

        normalScene.setPreConditions(preConditions);
        normalScene.setPanelType(sceneBean.getPanelType());
        normalScene.setDisableTime(sceneBean.getDisableTime());
        // fullData is taken from the caller, not from the bean, and records whether the scene was
        // built from complete data.
        normalScene.setFullData(fullData);
        return normalScene;
    }

    /**
     * Builds a SceneBean from a NormalScene; null condition, action or pre-condition lists stay
     * null here because the helpers return null for null.
     */
    public static SceneBean normalSceneToSceneBean(NormalScene normalScene, boolean isCached) {
        if (normalScene == null) {
            return null;
        }

        SceneBean sceneBean = new SceneBean();
        sceneBean.setId(normalScene.getId());
        sceneBean.setName(normalScene.getName());
        sceneBean.setEnabled(normalScene.isEnabled());
        sceneBean.setStickyOnTop(normalScene.isStickyOnTop());
        sceneBean.setBackground(normalScene.getBackground());
        sceneBean.setConditions(normalSceneConditionToSceneBeanCondition(normalScene.getConditions()));
        sceneBean.setActions(normalSceneActionToSceneBeanAction(normalScene.getActions()));
        sceneBean.setMatchType(normalScene.getMatchType());

        sceneBean.setBoundForPanel(normalScene.isBoundForPanel());
        sceneBean.setPreConditions(normalScenePreConditionToSceneBeanPreCondition(normalScene.getPreConditions()));
        sceneBean.setLocalLinkage(normalScene.isLocalLinkage());
        sceneBean.setLinkageType(normalScene.getLinkageType());
        sceneBean.setNewLocalScene(normalScene.isNewLocalScene());
        // Manual scenes get rule genre 1 and every other scene type gets 2; for example an
        // automation scene becomes 2.
        sceneBean.setRuleGenre(normalScene.sceneType() == SceneType.SCENE_TYPE_MANUAL ? 1 : 2);
        sceneBean.setCoverIcon(normalScene.getCoverIcon());
        sceneBean.setDisplayColor(normalScene.getDisplayColor());
        sceneBean.setDisableTime(normalScene.getDisableTime());
        sceneBean.setBoundForWiFiPanel(normalScene.isBoundForWiFiPanel());
        sceneBean.setPanelType(normalScene.getPanelType());
        // isCached comes from the caller; the list converter above always passes false.
        sceneBean.setCached(isCached);
        sceneBean.setArrowIconUrl(normalScene.getArrowIconUrl());
        sceneBean.setOutOfWork(normalScene.getOutOfWork());
        return sceneBean;
    }

    /**
     * Converts model pre-conditions to bean pre-conditions, one per input in order; null input
     * gives null.
     */
    private static List<com.calverex.smart.home.sdk.bean.scene.PreCondition> normalScenePreConditionToSceneBeanPreCondition(List<PreCondition> preCondition) {
        if (preCondition == null) {
            return null;
        }

        List<com.calverex.smart.home.sdk.bean.scene.PreCondition> preConditionList = new ArrayList<com.calverex.smart.home.sdk.bean.scene.PreCondition>(preCondition.size());
        for (PreCondition preCondition1 : preCondition) {
            com.calverex.smart.home.sdk.bean.scene.PreCondition preCondition2 = new com.calverex.smart.home.sdk.bean.scene.PreCondition();
            preCondition2.setId(preCondition1.getId());
            preCondition2.setCondType(preCondition1.getCondType());
            // A bean expr is always created, so every output pre-condition has a non-null expr
            // even when the source expr was null.
            com.calverex.smart.home.sdk.bean.scene.PreConditionExpr preConditionExpr2 = new com.calverex.smart.home.sdk.bean.scene.PreConditionExpr();

            PreConditionExpr preConditionExpr1 = preCondition1.getExpr();
            if (preConditionExpr1 != null) {
                preConditionExpr2.setLoops(preConditionExpr1.getLoops());
                preConditionExpr2.setStart(preConditionExpr1.getStart());
                preConditionExpr2.setEnd(preConditionExpr1.getEnd());
                preConditionExpr2.setTimeInterval(preConditionExpr1.getTimeInterval());
                preConditionExpr2.setCityId(preConditionExpr1.getCityId());
                preConditionExpr2.setTimeZoneId(preConditionExpr1.getTimeZoneId());
                preConditionExpr2.setCityName(preConditionExpr1.getCityName());
            }

            preCondition2.setExpr(preConditionExpr2);

            preConditionList.add(preCondition2);
        }

        return preConditionList;
    }

    /**
     * Converts SceneAction entries to SceneTask entries with the same fields the inline loop in
     * sceneBeanToNormalScene copies the other way; this helper is also used for recommended
     * scenes.
     */
    private static List<SceneTask> normalSceneActionToSceneBeanAction(List<SceneAction> actions) {
        if (actions == null) {
            return null;
        }

        List<SceneTask> sceneTask = new ArrayList<SceneTask>(actions.size());
        for (SceneAction action : actions) {
            SceneTask sceneTask1 = new SceneTask();
            sceneTask1.setId(action.getId());
            sceneTask1.setActionExecutor(action.getActionExecutor());
            sceneTask1.setEntityId(action.getEntityId());
            sceneTask1.setEntityName(action.getEntityName());
            sceneTask1.setActionDisplayNew(action.getActionDisplayNew());
            sceneTask1.setExecutorProperty(action.getExecutorProperty());
            sceneTask1.setExtraProperty(action.getExtraProperty());
            sceneTask1.setDevIcon(action.getDevIcon());
            sceneTask1.setDevOnline(action.isDevOnline());
            sceneTask1.setUiid(action.getUiid());
            sceneTask1.setProductId(action.getProductId());
            sceneTask1.setProductPic(action.getProductPic());
            sceneTask1.setDevDelMark(action.isDevDelMark());
            sceneTask1.setDeleteDevIcon(action.getDeleteDevIcon());
            sceneTask1.setDefaultIconUrl(action.getDefaultIconUrl());

            sceneTask.add(sceneTask1);
        }

        return sceneTask;
    }

    /**
     * Converts model conditions to bean conditions, one per input in order; shared by normal and
     * recommended scene conversion, so a field added here reaches both.
     */
    private static List<com.calverex.smart.home.sdk.bean.scene.SceneCondition> normalSceneConditionToSceneBeanCondition(List<SceneCondition> conditions) {
        if (conditions == null) {
            return null;
        }

        List<com.calverex.smart.home.sdk.bean.scene.SceneCondition> TuyaSmartSceneConditionList = new ArrayList<com.calverex.smart.home.sdk.bean.scene.SceneCondition>(conditions.size());
        for (SceneCondition sceneCondition : conditions) {
            com.calverex.smart.home.sdk.bean.scene.SceneCondition TuyaSmartSceneCondition = new com.calverex.smart.home.sdk.bean.scene.SceneCondition();
            TuyaSmartSceneCondition.setId(sceneCondition.getId());
            TuyaSmartSceneCondition.setEntitySubIds(sceneCondition.getEntitySubIds());
            TuyaSmartSceneCondition.setEntityId(sceneCondition.getEntityId());
            TuyaSmartSceneCondition.setEntityType(sceneCondition.getEntityType());
            TuyaSmartSceneCondition.setEntityName(sceneCondition.getEntityName());
            TuyaSmartSceneCondition.setCondType(sceneCondition.getCondType());
            TuyaSmartSceneCondition.setExprDisplay(sceneCondition.getExprDisplay());
            TuyaSmartSceneCondition.setExpr(sceneCondition.getExpr());
            TuyaSmartSceneCondition.setIconUrl(sceneCondition.getIconUrl());
            // Extra info is converted with the model-to-bean helper, and null stays null.
            TuyaSmartSceneCondition.setExtraInfo(normalSceneExtraInfoToSceneBeanExtraInfo(sceneCondition.getExtraInfo()));
            TuyaSmartSceneCondition.setProductId(sceneCondition.getProductId());
            TuyaSmartSceneCondition.setProductPic(sceneCondition.getProductPic());
            TuyaSmartSceneCondition.setDevDelMark(sceneCondition.isDevDelMark());
            TuyaSmartSceneCondition.setDeleteDevIcon(sceneCondition.getDeleteDevIcon());
            TuyaSmartSceneCondition.setDefaultIconUrl(sceneCondition.getDefaultIconUrl());

            TuyaSmartSceneConditionList.add(TuyaSmartSceneCondition);
        }

        return TuyaSmartSceneConditionList;
    }

    /**
     * Copies the fifteen extra-info fields from the bean form to the model form; it mirrors the
     * helper below, so a new field must be added to both to survive a round trip.
     */
    private static ConditionExtraInfo sceneBeanExtraInfoToNormalSceneExtraInfo(ConditionExtraInfoBean sourceBean) {
        if (sourceBean == null) {
            return null;
        }

        ConditionExtraInfo extraInfo = new ConditionExtraInfo();
        extraInfo.setTempUnit(sourceBean.getTempUnit());
        extraInfo.setCityName(sourceBean.getCityName());
        extraInfo.setDelayTime(sourceBean.getDelayTime());
        extraInfo.setPercent(sourceBean.getPercent());
        extraInfo.setPercent1(sourceBean.getPercent1());
        extraInfo.setMembers(sourceBean.getMembers());
        extraInfo.setTimeWindow(sourceBean.getTimeWindow());
        extraInfo.setCalType(sourceBean.getCalType());
        extraInfo.setMaxSeconds(sourceBean.getMaxSeconds());
        extraInfo.setCenter(sourceBean.getCenter());
        extraInfo.setRadius(sourceBean.getRadius());
        extraInfo.setGeotitle(sourceBean.getGeotitle());
        extraInfo.setWindSpeedUnit(sourceBean.getWindSpeedUnit());
        extraInfo.setOriginTempUnit(sourceBean.getOriginTempUnit());
        extraInfo.setDpScale(sourceBean.getDpScale());

        return extraInfo;
    }

    /**
     * Copies the same fifteen fields from model to bean; also used by
     * conditionItemDetailToTaskListBean and convertConditionItemDetailToConditionRespBean.
     */
    private static ConditionExtraInfoBean normalSceneExtraInfoToSceneBeanExtraInfo(ConditionExtraInfo sourceBean) {
        if (sourceBean == null) {
            return null;
        }

        ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
        extraInfo.setTempUnit(sourceBean.getTempUnit());
        extraInfo.setCityName(sourceBean.getCityName());
        extraInfo.setDelayTime(sourceBean.getDelayTime());
        extraInfo.setPercent(sourceBean.getPercent());
        extraInfo.setPercent1(sourceBean.getPercent1());
        extraInfo.setMembers(sourceBean.getMembers());
        extraInfo.setTimeWindow(sourceBean.getTimeWindow());
        extraInfo.setCalType(sourceBean.getCalType());
        extraInfo.setMaxSeconds(sourceBean.getMaxSeconds());
        extraInfo.setCenter(sourceBean.getCenter());
        extraInfo.setRadius(sourceBean.getRadius());
        extraInfo.setGeotitle(sourceBean.getGeotitle());
        extraInfo.setWindSpeedUnit(sourceBean.getWindSpeedUnit());
        extraInfo.setOriginTempUnit(sourceBean.getOriginTempUnit());
        extraInfo.setDpScale(sourceBean.getDpScale());

        return extraInfo;
    }

    /**
     * Builds a SceneTaskGroupDevice from an ActionDeviceGroup; groups and devices are passed on as
     * they are, while the two-level exts map is rebuilt into new HashMaps.
     */
    public static SceneTaskGroupDevice actionDeviceGroupToSceneTaskGroupDevice(ActionDeviceGroup actionDeviceGroup) {
        if (actionDeviceGroup == null) {
            return null;
        }

        SceneTaskGroupDevice taskGroupDevice = new SceneTaskGroupDevice();
        taskGroupDevice.setGoups(actionDeviceGroup.getGroups());
        taskGroupDevice.setDevices(actionDeviceGroup.getDevices());

        // A raw Map is used so the rebuilt nested map can be handed to the setter; the result is
        // never null, and an absent exts map gives an empty one.
        Map exts = new HashMap<>();
        if (actionDeviceGroup.getExts() != null) {
            for (Map.Entry<String, Map<String, String>> entry : actionDeviceGroup.getExts().entrySet()) {
                // Each inner map is copied entry by entry into a new map, so later changes to the
                // source inner maps do not show in the result.
                Map element = new HashMap<>();

                // A key whose inner map is null still appears in the result, mapped to an empty
                // map, so {"a": null} becomes {"a": {}}.
                if (entry.getValue() != null) {
                    for (Map.Entry<String, String> entry1 : entry.getValue().entrySet()) {
                        element.put(entry1.getKey(), entry1.getValue());
                    }
                }

                exts.put(entry.getKey(), element);
            }
        }
        taskGroupDevice.setExts(exts);


        return taskGroupDevice;
    }

    /**
     * Builds a TaskListBean from a ConditionItemDetail, wrapping the single operators string into
     * a list and converting the calculation extra info.
     */
    public static TaskListBean conditionItemDetailToTaskListBean(ConditionItemDetail sourceBean) {
        if (sourceBean == null) {
            return null;
        }

        TaskListBean taskListBean = new TaskListBean();

        // The source holds one operators value while the bean expects a list, so the result always
        // has exactly one element; a null operators value gives a list holding one null.
        List<String> operators = new ArrayList<>();
        operators.add(sourceBean.getOperators());
        taskListBean.setOperators(operators);
        taskListBean.setId(sourceBean.getId());
        taskListBean.setName(sourceBean.getName());
        taskListBean.setEntityType(sourceBean.getEntityType());
        taskListBean.setCondCalExtraInfo(normalSceneExtraInfoToSceneBeanExtraInfo(sourceBean.getCondCalExtraInfo()));

        return taskListBean;
    }

    /**
     * Builds a PlaceFacadeBean from a LocationCity, turning the text city id into a long.
     */
    public static PlaceFacadeBean locationCityToPlaceFacadeBean(LocationCity sourceBean) {
        if (sourceBean == null) {
            return null;
        }

        PlaceFacadeBean placeFacadeBean = new PlaceFacadeBean();
        placeFacadeBean.setArea(sourceBean.getArea());
        placeFacadeBean.setProvince(sourceBean.getProvince());
        placeFacadeBean.setCity(sourceBean.getCity());
        // A city id such as "1001" becomes 1001L; null, empty or non-numeric text is caught and
        // stored as 0.
        try {
            placeFacadeBean.setCityId(Long.parseLong(sourceBean.getCityId()));
        } catch (Exception e) {
            placeFacadeBean.setCityId(0);
        }
        placeFacadeBean.setPinyin(sourceBean.getPinyin());
        return placeFacadeBean;
    }

    /**
     * Copies cover colors, icon list and pictures into a new SceneAppearance; null input gives
     * null.
     */
    public static SceneAppearance sceneStyleToSceneAppearance(SceneStyle sourceBean) {
        if (sourceBean == null) {
            return null;
        }

        SceneAppearance sceneAppearance = new SceneAppearance();
        sceneAppearance.setCoverColors(sourceBean.getCoverColors());
        sceneAppearance.setCoverIconList(sourceBean.getCoverIconList());
        sceneAppearance.setCoverPics(sourceBean.getCoverPics());

        return sceneAppearance;
    }

    /**
     * Converts recommended scenes into SceneBeans; fields not set here, such as pre-conditions,
     * panel binding or cached state, keep the SceneBean defaults.
     */
    public static List<SceneBean> recommendSceneToSceneBean(List<RecommendScene> recommendSceneList) {
        if (recommendSceneList == null) {
            return null;
        }

        List<SceneBean> sceneBeanList = new ArrayList<SceneBean>(recommendSceneList.size());
        for (RecommendScene recommendScene : recommendSceneList) {

            SceneBean sceneBean = new SceneBean();
            // The recommendation id is turned into its string form because SceneBean ids are
            // strings.
            sceneBean.setId(String.valueOf(recommendScene.getId()));
            sceneBean.setName(recommendScene.getName());
            // The recommendation's enabled value is read as a flag where 0 means enabled: 0 gives
            // true and any other value, such as 1, gives false.
            sceneBean.setEnabled(recommendScene.getEnabled() == 0);
            sceneBean.setBackground(recommendScene.getBackground());
            sceneBean.setStickyOnTop(recommendScene.isStickyOnTop());
            // Recommended scenes reuse the normal-scene condition and action helpers, so null
            // lists stay null here as well.
            sceneBean.setConditions(normalSceneConditionToSceneBeanCondition(recommendScene.getConditions()));
            sceneBean.setActions(normalSceneActionToSceneBeanAction(recommendScene.getActions()));
            sceneBean.setMatchType(recommendScene.getMatchType());
            // Same rule-genre mapping as for normal scenes: manual is 1, everything else 2.
            sceneBean.setRuleGenre(recommendScene.sceneType() == SceneType.SCENE_TYPE_MANUAL ? 1 : 2);
            sceneBean.setCoverIcon(recommendScene.getCoverIcon());
            sceneBean.setDisplayColor(recommendScene.getDisplayColor());
            // Description, coefficient and hot count exist only for recommendations and are copied
            // onto the bean as given.
            sceneBean.setRecomDescription(recommendScene.getRecomDescription());
            sceneBean.setRecomCoefficient(recommendScene.getRecomCoefficient());
            sceneBean.setHotCount(recommendScene.getHotCount());
            sceneBeanList.add(sceneBean);
        }

        return sceneBeanList;
    }

    /**
     * Turns condition responses into task beans; null input gives an empty list rather than null,
     * and each element is first wrapped in a ConditionActionBean.
     */
    public static ArrayList<TaskListBean> convertConditionToTask(List<ConditionRespBean> actBeen) {
        ArrayList<TaskListBean> tasks = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionRespBean bean : actBeen) {
                ConditionActionBean bean2 = new ConditionActionBean(bean);
                // The task is built from the wrapper bean, and the entity type is then set again
                // from the wrapper so it holds that value whatever the constructor sets.
                TaskListBean task = new TaskListBean(bean2);
                task.setEntityType(bean2.getEntityType());
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Turns condition item details into ConditionListBeans through the chain detail to
     * ConditionRespBean to ConditionActionBean to ConditionListBean; null input gives an empty
     * list.
     */
    public static ArrayList<ConditionListBean> convertCondition(List<ConditionItemDetail> actBeen) {
        ArrayList<ConditionListBean> conditions = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionItemDetail itemDetail : actBeen) {
                // Each detail is converted with convertConditionItemDetailToConditionRespBean
                // before wrapping, so every element must carry the data that method reads,
                // including a property.
                ConditionActionBean bean = new ConditionActionBean(convertConditionItemDetailToConditionRespBean(itemDetail));
                ConditionListBean condition = new ConditionListBean(bean);

                // Operators, id, icon, entity name and entity type are copied from the wrapper
                // onto the list bean after construction, so these five fields match the wrapper.
                condition.setOperators(bean.getOperators());
                condition.setId(bean.getId());
                condition.setNewIcon(bean.getNewIcon());
                condition.setEntityName(bean.getEntityName());
                condition.setEntityType(bean.getEntityType());
                conditions.add(condition);
            }
        }
        return conditions;
    }

    /**
     * Unlike the other list helpers, an empty list also yields null, so a detail with no groups
     * gives a response bean whose groups are null.
     */
    private static List<MCGroup> convertNewMCGroupToMCGroup(List<NewMCGroup> newMCGroup) {
        if (newMCGroup == null || newMCGroup.isEmpty()) {
            return null;
        }

        List<MCGroup> mcGroupList = new ArrayList<MCGroup>(newMCGroup.size());
        // Only id and group name are carried into each MCGroup.
        for (NewMCGroup newMCGroup1 : newMCGroup) {
            MCGroup mcGroup = new MCGroup();
            mcGroup.setId(newMCGroup1.getId());
            mcGroup.setGroupName(newMCGroup1.getGroupName());

            mcGroupList.add(mcGroup);
        }
        return mcGroupList;
    }

    /**
     * Builds a ConditionRespBean from a ConditionItemDetail, converting extra info and groups
     * through the helpers and flattening the nested property into a SchemaBean.
     */
    public static ConditionRespBean convertConditionItemDetailToConditionRespBean(ConditionItemDetail sourceBean) {
        ConditionRespBean conditionRespBean = new ConditionRespBean();

        conditionRespBean.setEntityName(sourceBean.getEntityName());
        conditionRespBean.setId(sourceBean.getId());
        conditionRespBean.setEntityType(sourceBean.getEntityType());
        conditionRespBean.setEntitySubId(sourceBean.getEntitySubId());
        conditionRespBean.setEntityId(sourceBean.getEntityId());
        conditionRespBean.setEntityName(sourceBean.getEntityName());
        // A null extra info stays null, and an empty or null group list gives null groups.
        conditionRespBean.setCondCalExtraInfo(normalSceneExtraInfoToSceneBeanExtraInfo(sourceBean.getCondCalExtraInfo()));
        conditionRespBean.setMcGroups(convertNewMCGroupToMCGroup(sourceBean.getMcGroups()));

        // SchemaBean is filled through its public fields, each read from the detail's property
        // object.
        SchemaBean schemaBean = new SchemaBean();
        schemaBean.id = sourceBean.getProperty().getId();
        schemaBean.code = sourceBean.getProperty().getCode();
        schemaBean.name = sourceBean.getProperty().getName();
        schemaBean.mode = sourceBean.getProperty().getMode();
        schemaBean.type = sourceBean.getProperty().getType();
        schemaBean.passive = sourceBean.getProperty().getPassive();
        // The nested property object is stored as a JSON string produced by fastjson, since the
        // schema field holds text rather than an object.
        schemaBean.property = JSONObject.toJSONString(sourceBean.getProperty().getProperty());
        schemaBean.schemaType = sourceBean.getProperty().getSchemaType();
        schemaBean.iconname = sourceBean.getProperty().getIconname();
        schemaBean.extContent = sourceBean.getProperty().getExtContent();
        conditionRespBean.setProperty(schemaBean);

        // Value range display and JSON, operators and icon are copied last, as given on the
        // source.
        conditionRespBean.setValueRangeDisplay(sourceBean.getValueRangeDisplay());
        conditionRespBean.setValueRangeJson(sourceBean.getValueRangeJson());
        conditionRespBean.setOperators(sourceBean.getOperators());
        conditionRespBean.setNewIcon(sourceBean.getNewIcon());

        return conditionRespBean;
    }
}
