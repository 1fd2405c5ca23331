/*
 * Scene precondition that stores its id, condition type and expression in a PreConditionBase
 * handed to the ScopesPreCondition superclass. Each getter and setter reads or writes that base
 * through getPreC() instead of keeping fields of its own. The expression is held there as a string
 * map and converted to or from PreConditionExpr on every access.
 */
package com.calverex.smart.scene.model.edit;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.scene.core.bean.PreConditionBase;
import com.tuya.scene.core.bean.ScopesPreCondition;

import java.io.Serializable;

/**
 * Tells fastjson to skip the preC property and to turn off circular-reference detection when
 * serializing.
 */
@JSONType(ignores = "preC", serialzeFeatures = SerializerFeature.DisableCircularReferenceDetect)
public class PreCondition extends ScopesPreCondition<PreConditionExtBean> implements Serializable {

    public static final String TYPE_TIME_CHECK = "timeCheck";

    /**
     * One extension bean per instance, created with the object and returned by scopesExtBean.
     */
    private final PreConditionExtBean mExt = new PreConditionExtBean();

    public PreCondition() {
        super(new PreConditionBase());
    }

    public String getId() {
        return getPreC().id();
    }

    public void setId(String id) {
        getPreC().setId(id);
    }

    public String getCondType() {
        return getPreC().condType();
    }

    public void setCondType(String condType) {
        getPreC().setCondType(condType);
    }

    /**
     * Builds a new PreConditionExpr on every call, so changes to the returned object reach the
     * stored map only when it is passed back to setExpr. Returns null when the stored map is null
     * or empty.
     */
    public PreConditionExpr getExpr() {
        return PreConditionExpr.createFromMap(getPreC().expr());
    }

    /**
     * A null expr is stored as an empty map, which getExpr then reads back as null.
     */
    public void setExpr(PreConditionExpr expr) {
        getPreC().setExpr(PreConditionExpr.transferToMap(expr));
    }


    @Override
    public PreConditionExtBean scopesExtBean() {
        return mExt;
    }
}
