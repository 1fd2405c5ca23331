/*
 * Presents a scene condition as a flat bean on top of a ConditionBase handed to the
 * ScopesCondition parent. Core fields such as id, entity ids, entity type, expression and
 * condition type are read and written through getCondition(), while presentation fields live in
 * the mExt bean, which scopesExtBean returns to the parent. Extra info is stored in the base as a
 * map and converted to and from ConditionExtraInfo on every access.
 */
package com.calverex.smart.scene.model.condition;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.scene.core.bean.ConditionBase;
import com.tuya.scene.core.bean.ScopesCondition;

import java.io.Serializable;
import java.util.List;

/**
 * The bean is condition model
 *
 */
@JSONType(ignores = "condition", serialzeFeatures = SerializerFeature.DisableCircularReferenceDetect)
public class SceneCondition extends ScopesCondition<SceneConditionExtBean> implements Serializable {

    /**
     * Created once per instance and never replaced; it holds presentation values apart from the
     * base condition.
     */
    private final SceneConditionExtBean mExt = new SceneConditionExtBean();

    /**
     * Starts from a fresh, empty ConditionBase so the delegating accessors have a condition to
     * write into.
     */
    public SceneCondition() {
        super(new ConditionBase());
    }

    /**
     * Passes the given base to the parent, whose getCondition() the core accessors then use.
     */
    public SceneCondition(ConditionBase base) {
        super(base);
    }

    /**
     * get application default unified resources url
     */
    public String getDefaultIconUrl() {
        return mExt.getDefaultIconUrl();
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        mExt.setDefaultIconUrl(defaultIconUrl);
    }

    /**
     * get condition id
     */
    public String getId() {
        return getCondition().id();
    }

    /**
     * set id only for condition
     */
    public void setId(String id) {
        getCondition().setId(id);
    }

    public String getEntitySubIds() {
        return getCondition().entitySubIds();
    }

    public void setEntitySubIds(String entitySubIds) {
        getCondition().setEntitySubIds(entitySubIds);
    }

    public int getEntityType() {
        return getCondition().entityType();
    }

    public void setEntityType(int entityType) {
        getCondition().setEntityType(entityType);
    }

    public String getEntityId() {
        return getCondition().entityId();
    }

    public void setEntityId(String entityId) {
        getCondition().setEntityId(entityId);
    }

    public List<Object> getExpr() {
        return getCondition().expr();
    }

    public void setExpr(List<Object> expr) {
        getCondition().setExpr(expr);
    }

    /**
     * get condition icon url
     */
    public String getIconUrl() {
        return mExt.getIconUrl();
    }

    public void setIconUrl(String iconUrl) {
        mExt.setIconUrl(iconUrl);
    }

    public String getEntityName() {
        return mExt.getEntityName();
    }


    public void setEntityName(String entityName) {
        mExt.setEntityName(entityName);
    }

    public Integer getCondType() {
        return getCondition().condType();
    }

    public void setCondType(Integer condType) {
        getCondition().setCondType(condType);
    }

    public String getExprDisplay() {
        return mExt.getExprDisplay();
    }

    public void setExprDisplay(String exprDisplay) {
        mExt.setExprDisplay(exprDisplay);
    }

    public String getProductId() {
        return mExt.getProductId();
    }

    public void setProductId(String productId) {
        mExt.setProductId(productId);
    }

    public String getProductPic() {
        return mExt.getProductPic();
    }

    public void setProductPic(String productPic) {
        mExt.setProductPic(productPic);
    }

    /**
     * get devices deleted mark
     */
    public boolean isDevDelMark() {
        return mExt.isDevDelMark();
    }

    public void setDevDelMark(boolean devDelMark) {
        mExt.setDevDelMark(devDelMark);
    }

    public String getDeleteDevIcon() {
        return mExt.getDeleteDevIcon();
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        mExt.setDeleteDevIcon(deleteDevIcon);
    }

    public ConditionExtraInfo getExtraInfo() {
        // Builds a new bean on each call, so changing a scalar field on the result does not reach
        // the base until it is passed to setExtraInfo; a null or empty stored map yields null.
        return ConditionExtraInfo.createFromMap(getCondition().extraInfo());
    }
    public void setExtraInfo(ConditionExtraInfo condCalExtraInfo) {
        // A null argument stores an empty map rather than null, which getExtraInfo then reads back
        // as null; otherwise all sixteen keys are written, null values included.
        getCondition().setExtraInfo(ConditionExtraInfo.transferToMap(condCalExtraInfo));
    }

    @Override
    public SceneConditionExtBean scopesExtBean() {
        return mExt;
    }
}
