/*
 * Describes the colour-temperature range of one device or group and turns raw numeric data-point
 * values into display text. The translator is injected through setTranslator and must be set
 * before translate is called. Each call of translate runs the value through DpHelperKt.calculate
 * with this object's key points, rounds the result, and appends the destination unit for the
 * entity. The last result is cached per instance, so one object keeps mutable state across calls.
 */
package com.calverex.smart.device.list.api.bean.dp;

import com.calverex.smart.commonbiz.bean.INumDpParseBean;
import com.calverex.smart.device.list.api.data.IDpTranslator;
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 色温范协数据描述
 *
 */
public class DpColorTempInfo implements IDpTranslateRule, Serializable {

    private String bizId;//"设备Id或者组Id",
    private String bizType;//"6--设备，其他为组",
    private boolean colorTempAbility;//"相应设备或者组是否支持色温指令功能",
    private List<DpColorTempStep> keyPoints;//"相应设备或者组的色温范围

    /**
     * 键值，用于标识当前色温范围对应的设备或组
     */
    public String getModelId() {
        // A bizType of "6" selects the device prefix, and any other value, including null, selects
        // the group prefix. For example, bizId "42" with type "6" gives "dev-42", and with type
        // "3" gives "group-42".
        if ("6".equals(bizType)) {
            return "dev-" + bizId;
        } else {
            return "group-" + bizId;
        }
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isColorTempAbility() {
        return colorTempAbility;
    }

    public void setColorTempAbility(boolean colorTempAbility) {
        this.colorTempAbility = colorTempAbility;
    }

    public List<DpColorTempStep> getKeyPoints() {
        return keyPoints;
    }

    public boolean isValid() {
        // A null list, an empty list or a single key point is invalid; a range needs at least two
        // points.
        return keyPoints != null && keyPoints.size() > 1;
    }

    public void setKeyPoints(List<DpColorTempStep> keyPoints) {
        this.keyPoints = keyPoints;
    }

    /**
     * These fields form a one-entry cache for translate. lastTransform is null until the first
     * call, which keeps the default lastValue of 0 from matching early.
     */
    private int lastValue;
    private String lastTransform;
    private IDpTranslator mTranslator;

    @Override
    public void setTranslator(IDpTranslator translator) {
        mTranslator = translator;
    }

    @Override
    public String translate(String entityId, INumDpParseBean dp, int value) {
        // The cache is keyed on value alone, so a repeat value returns the earlier string whatever
        // entityId and dp are.
        if (lastValue == value && lastTransform != null) {
            return lastTransform;
        }
        lastValue = value;
        // Math.round gives the nearest whole number, with halves rounding up; for example, 2700.5
        // becomes 2701.
        long number = Math.round(DpHelperKt.calculate(value, dp, this));
        lastTransform = number + mTranslator.getDst(entityId);
        return lastTransform;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DpColorTempInfo that = (DpColorTempInfo) o;
        // Equality and hashCode both use only bizId and bizType, so the key points and the ability
        // flag do not affect set or map lookups.
        return Objects.equals(bizId, that.bizId) && Objects.equals(bizType, that.bizType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bizId, bizType);
    }
}
