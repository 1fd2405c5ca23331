/*
 * Presents a scene as one flat bean over two stores. Core rule fields (id, name, owner, match
 * type, enabled, preconditions, conditions, actions) live in the LinkageRuleBase that the
 * superclass wraps. Display and extra fields live in the NormalSceneExtBean mExt. Each getter and
 * setter delegates to one of the two. List setters store copies, and list getters return new lists
 * holding only this module's concrete subtypes. sceneType derives manual or automation from the
 * filtered conditions. scopesExtBean exposes the same mExt the accessors use.
 */
package com.calverex.smart.scene.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.scene.core.bean.LinkageRuleBase;
import com.tuya.scene.core.bean.ScopesLinkageRule;
import com.tuya.scene.core.model.IAction;
import com.tuya.scene.core.model.ICondition;
import com.tuya.scene.core.model.IPreCondition;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.SceneType;
import com.calverex.smart.scene.model.edit.PreCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The wrapped rule is left out of fastjson output, so its fields appear only through this class's
 * getters. Repeated objects are written in full instead of as "$ref" references.
 */
@JSONType(
        ignores = {"linkageRule"},
        serialzeFeatures = {SerializerFeature.DisableCircularReferenceDetect}
)
public class NormalScene extends ScopesLinkageRule<NormalSceneExtBean> implements Serializable {
    // Created once per scene, and never replaced, so changes made through scopesExtBean show up in
    // these getters.
    private final NormalSceneExtBean mExt = new NormalSceneExtBean();

    // This nullable flag is not set by any constructor and is not copied by the copy constructor.
    public Boolean getScenarioRule() {
        return mExt.getScenarioRule();
    }

    public void setScenarioRule(Boolean scenarioRule) {
        mExt.setScenarioRule(scenarioRule);
    }

    public NormalScene() {
        // Starts with an empty rule and the ext bean's defaults.
        super(new LinkageRuleBase());
    }

    public NormalScene(int matchType, String ownerId, String id, String coverIcon,
                       String name, List<SceneCondition> conditions, String displayColor,
                       List<SceneAction> actions, boolean enabled, boolean boundForPanel,
                       boolean stickyOnTop, boolean boundForWiFiPanel, boolean newLocalScene,
                       boolean localLinkage, String arrowIconUrl, List<PreCondition> preConditions,
                       int panelType, long disableTime, boolean fullData, int outOfWork) {
        // The rule is an anonymous LinkageRuleBase subclass filled by an instance initializer.
        // Lists are copied, so later changes to the caller's lists do not reach the scene, and
        // null lists stay null.
        super(new LinkageRuleBase() {{
            setId(id);
            setName(name);
            setOwnerId(ownerId);
            setMatchType(matchType);
            setEnabled(enabled);
            setPreConditions(nullableArrayList(preConditions));
            setConditions(nullableArrayList(conditions));
            setActions(nullableArrayList(actions));
        }});
        // LinkageType and background are left at their defaults; needCleanGidSid is forced to
        // false and roomIds to null whatever the caller had.
        mExt.setCoverIcon(coverIcon);
        mExt.setDisplayColor(displayColor);
        mExt.setBoundForPanel(boundForPanel);
        mExt.setStickyOnTop(stickyOnTop);
        mExt.setBoundForWiFiPanel(boundForWiFiPanel);
        mExt.setNewLocalScene(newLocalScene);
        mExt.setLocalLinkage(localLinkage);
        mExt.setArrowIconUrl(arrowIconUrl);
        mExt.setPanelType(panelType);
        mExt.setDisableTime(disableTime);
        mExt.setFullData(fullData);
        mExt.setOutOfWork(outOfWork);
        mExt.setNeedCleanGidSid(false);
        mExt.setRoomIds(null);
    }

    public NormalScene(int matchType, String ownerId, String id, String coverIcon, String name, List<SceneCondition> conditions,
                       String displayColor, List<SceneAction> actions, boolean enabled, boolean boundForPanel,
                       boolean stickyOnTop, boolean boundForWiFiPanel, boolean newLocalScene, boolean localLinkage,
                       String arrowIconUrl, List<PreCondition> preConditions, int panelType, long disableTime,
                       boolean fullData, int outOfWork, String background) {
        // Same as the constructor above, except that background is also stored.
        super(new LinkageRuleBase() {{
            setId(id);
            setName(name);
            setOwnerId(ownerId);
            setMatchType(matchType);
            setEnabled(enabled);
            setPreConditions(nullableArrayList(preConditions));
            setConditions(nullableArrayList(conditions));
            setActions(nullableArrayList(actions));
        }});
        mExt.setCoverIcon(coverIcon);
        mExt.setDisplayColor(displayColor);
        mExt.setBoundForPanel(boundForPanel);
        mExt.setStickyOnTop(stickyOnTop);
        mExt.setBoundForWiFiPanel(boundForWiFiPanel);
        mExt.setNewLocalScene(newLocalScene);
        mExt.setLocalLinkage(localLinkage);
        mExt.setArrowIconUrl(arrowIconUrl);
        mExt.setPanelType(panelType);
        mExt.setDisableTime(disableTime);
        mExt.setFullData(fullData);
        mExt.setOutOfWork(outOfWork);
        mExt.setBackground(background);
        mExt.setNeedCleanGidSid(false);
        mExt.setRoomIds(null);
    }

    // Copies are shallow: new lists hold the same condition, action and precondition objects.
    // Because the source getters filter by type, any non-SceneCondition, non-SceneAction or
    // non-PreCondition entries are dropped from the copy.
    public NormalScene(NormalScene normalScene) {
        super(new LinkageRuleBase() {{
            setId(normalScene.getId());
            setName(normalScene.getName());
            setOwnerId(normalScene.getOwnerId());
            setMatchType(normalScene.getMatchType());
            setEnabled(normalScene.isEnabled());
            setPreConditions(nullableArrayList(normalScene.getPreConditions()));
            setConditions(nullableArrayList(normalScene.getConditions()));
            setActions(nullableArrayList(normalScene.getActions()));
        }});
        mExt.setCoverIcon(normalScene.getCoverIcon());
        mExt.setDisplayColor(normalScene.getDisplayColor());
        mExt.setBoundForPanel(normalScene.isBoundForPanel());
        mExt.setStickyOnTop(normalScene.isStickyOnTop());
        mExt.setBoundForWiFiPanel(normalScene.isBoundForWiFiPanel());
        mExt.setNewLocalScene(normalScene.isNewLocalScene());
        mExt.setLocalLinkage(normalScene.isLocalLinkage());
        // LinkageType is copied here, unlike in the field constructors, while background and
        // scenarioRule are not copied.
        mExt.setLinkageType(normalScene.getLinkageType());
        mExt.setArrowIconUrl(normalScene.getArrowIconUrl());
        mExt.setPanelType(normalScene.getPanelType());
        mExt.setDisableTime(normalScene.getDisableTime());
        mExt.setFullData(normalScene.isFullData());
        mExt.setOutOfWork(normalScene.getOutOfWork());
        mExt.setNeedCleanGidSid(normalScene.isNeedCleanGidSid());
        // The roomIds list is passed on as returned, not through nullableArrayList.
        mExt.setRoomIds(normalScene.getRoomIds());
    }

    // 复制列表，null 时返回 null
    private static <T> ArrayList<T> nullableArrayList(List<? extends T> list) {
        return list != null ? new ArrayList<>(list) : null;
    }

    @Deprecated
    public String getBackground() {
        return mExt.getBackground();
    }

    @Deprecated
    public void setBackground(String background) {
        mExt.setBackground(background);
    }

    public int getMatchType() {
        // Core fields are read from and written to the wrapped rule, not mExt.
        return getLinkageRule().matchType();
    }

    public void setMatchType(int matchType) {
        getLinkageRule().setMatchType(matchType);
    }

    public String getOwnerId() {
        return getLinkageRule().ownerId();
    }

    public void setOwnerId(String ownerId) {
        getLinkageRule().setOwnerId(ownerId);
    }

    public String getId() {
        return getLinkageRule().id();
    }

    public void setId(String id) {
        getLinkageRule().setId(id);
    }

    public String getCoverIcon() {
        return mExt.getCoverIcon();
    }

    public void setCoverIcon(String coverIcon) {
        mExt.setCoverIcon(coverIcon);
    }

    public String getName() {
        return getLinkageRule().name();
    }

    public void setName(String name) {
        getLinkageRule().setName(name);
    }

    public List<SceneCondition> getConditions() {
        // Keeps only SceneCondition entries and silently skips others; for example, a rule holding
        // [SceneCondition A, other B] yields [A]. Null stays null, and editing the returned list
        // does not change the rule.
        List<ICondition> conditions = getLinkageRule().conditions();
        if (conditions == null) {
            return null;
        }
        List<SceneCondition> sceneConditions = new ArrayList<>();
        for (ICondition condition : conditions) {
            if (condition instanceof SceneCondition) {
                sceneConditions.add((SceneCondition) condition);
            }
        }
        return sceneConditions;
    }

    public void setConditions(List<SceneCondition> sceneConditions) {
        // Stores a copy, so later edits to the caller's list are not seen.
        getLinkageRule().setConditions(nullableArrayList(sceneConditions));
    }

    public String getDisplayColor() {
        // Null or empty stored values read back as "63A993", so setDisplayColor("") followed by
        // this getter gives "63A993".
        return TextUtils.isEmpty(mExt.getDisplayColor()) ? "63A993" : mExt.getDisplayColor();
    }

    public void setDisplayColor(String displayColor) {
        mExt.setDisplayColor(displayColor);
    }

    public List<SceneAction> getActions() {
        // Filtered the same way as conditions: only SceneAction entries come back, in a new list.
        List<IAction> actions = getLinkageRule().actions();
        if (actions == null) {
            return null;
        }
        List<SceneAction> sceneActions = new ArrayList<>();
        for (IAction action : actions) {
            if (action instanceof SceneAction) {
                sceneActions.add((SceneAction) action);
            }
        }
        return sceneActions;
    }

    public void setActions(List<SceneAction> actions) {
        getLinkageRule().setActions(nullableArrayList(actions));
    }

    public boolean isEnabled() {
        return getLinkageRule().enabled();
    }

    public void setEnabled(boolean enabled) {
        getLinkageRule().setEnabled(enabled);
    }

    public boolean isBoundForPanel() {
        return mExt.isBoundForPanel();
    }

    public void setBoundForPanel(boolean boundForPanel) {
        mExt.setBoundForPanel(boundForPanel);
    }

    public boolean isStickyOnTop() {
        return mExt.isStickyOnTop();
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        mExt.setStickyOnTop(stickyOnTop);
    }

    public boolean isBoundForWiFiPanel() {
        return mExt.isBoundForWiFiPanel();
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        mExt.setBoundForWiFiPanel(boundForWiFiPanel);
    }

    public boolean isNewLocalScene() {
        return mExt.isNewLocalScene();
    }

    public void setNewLocalScene(boolean newLocalScene) {
        mExt.setNewLocalScene(newLocalScene);
    }

    public boolean isLocalLinkage() {
        return mExt.isLocalLinkage();
    }

    public void setLocalLinkage(boolean localLinkage) {
        mExt.setLocalLinkage(localLinkage);
    }

    public int getLinkageType() {
        return mExt.getLinkageType();
    }

    public void setLinkageType(int linkageType) {
        mExt.setLinkageType(linkageType);
    }

    public String getArrowIconUrl() {
        return mExt.getArrowIconUrl();
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        mExt.setArrowIconUrl(arrowIconUrl);
    }

    public List<PreCondition> getPreConditions() {
        // Only PreCondition entries come back, in a new list; null stays null.
        List<IPreCondition> preConditions = getLinkageRule().preConditions();
        if (preConditions == null) {
            return null;
        }
        List<PreCondition> scenePreConditions = new ArrayList<>();
        for (IPreCondition preCondition : preConditions) {
            if (preCondition instanceof PreCondition) {
                scenePreConditions.add((PreCondition) preCondition);
            }
        }
        return scenePreConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        getLinkageRule().setPreConditions(nullableArrayList(preConditions));
    }

    public int getPanelType() {
        return mExt.getPanelType();
    }

    public void setPanelType(int panelType) {
        mExt.setPanelType(panelType);
    }

    public long getDisableTime() {
        return mExt.getDisableTime();
    }

    public void setDisableTime(long disableTime) {
        mExt.setDisableTime(disableTime);
    }

    public boolean isFullData() {
        return mExt.isFullData();
    }

    public void setFullData(boolean fullData) {
        mExt.setFullData(fullData);
    }

    public int getOutOfWork() {
        return mExt.getOutOfWork();
    }

    public void setOutOfWork(int outOfWork) {
        mExt.setOutOfWork(outOfWork);
    }

    public boolean isNeedCleanGidSid() {
        return mExt.isNeedCleanGidSid();
    }

    public void setNeedCleanGidSid(boolean needCleanGidSid) {
        mExt.setNeedCleanGidSid(needCleanGidSid);
    }

    public List<String> getRoomIds() {
        return mExt.getRoomIds();
    }

    public void setRoomIds(List<String> roomIds) {
        // The list is stored as given, without a copy.
        mExt.setRoomIds(roomIds);
    }

    public SceneType sceneType() {
        // Manual when conditions are null, empty, or exactly one with entityType 99; anything else
        // is automation. For example, two conditions both with entityType 99 give automation. The
        // count uses the filtered list, so non-SceneCondition entries do not count.
        List<SceneCondition> conditions = getConditions();
        if (conditions == null || conditions.size() == 0
                || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99)) {
            return SceneType.SCENE_TYPE_MANUAL;
        }
        return SceneType.SCENE_TYPE_AUTOMATION;
    }

    @Override
    public NormalSceneExtBean scopesExtBean() {
        return mExt;
    }
}
