/*
 * Serializable holder for one device data-point action: a numeric id, the data-point name and id,
 * an editable flag, value-type descriptors (value data, value type, enum data, datapoint kind), a
 * low and a high step property, a light kind, and a step count with a type string. The constructor
 * fills only the id, name, data-point id, editable flag and both step properties. Every other
 * field stays at its default (null or 0) until its setter runs. Most fields are package-private,
 * so classes in this package can also read or write them directly, bypassing the accessors.
 */
package com.calverex.smart.scene.model.device;

import com.calverex.smart.scene.model.constant.DatapointType;
import com.calverex.smart.scene.model.constant.DeviceDpValueType;
import com.calverex.smart.scene.model.constant.LightType;

import java.io.Serializable;

public class DeviceActionData implements Serializable {

    /**
     * No constructor sets step or type, so they are 0 and null until setStep and setType are
     * called.
     */
    private int step;
    private String type;
    long id;

    String dpName;
    int dpId;
    /**
     * A boxed Boolean, so it can be null as well as true or false; a caller that unboxes
     * getEditable() to boolean gets a NullPointerException when it is null.
     */
    Boolean isEditable;
    DpValueTypeData dpValueTypeData;
    DeviceDpValueType dpValueType;
    DpEnumTypeData dpEnumTypeData;
    DatapointType datapointType;

    /**
     * The constructor takes these two in the opposite order, high before low, so callers must pass
     * them in that order to avoid swapping them.
     */
    private StepDpProperty stepLowDpProperty;
    private StepDpProperty stepHighDpProperty;
    LightType lightType;

    public LightType getLightType() {
        return lightType;
    }

    public void setLightType(LightType lightType) {
        this.lightType = lightType;
    }

    public StepDpProperty getStepHighDpProperty() {
        return stepHighDpProperty;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStepHighDpProperty(StepDpProperty stepHighDpProperty) {
        this.stepHighDpProperty = stepHighDpProperty;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The argument order is id, dpName, dpId, isEditable, then the high step property before the
     * low one. The value-type data, value type, enum data, datapoint type, light type, step and
     * type fields are left unset here.
     */
    public DeviceActionData(long id,String dpName, int dpId, Boolean isEditable, StepDpProperty stepHighDpProperty, StepDpProperty stepLowDpProperty) {

        this.dpName = dpName;
        this.dpId = dpId;
        this.isEditable = isEditable;

        this.stepHighDpProperty = stepHighDpProperty;
        this.stepLowDpProperty = stepLowDpProperty;
        this.id = id;
    }

    public StepDpProperty getStepLowDpProperty() {
        return stepLowDpProperty;
    }

    public void setStepLowDpProperty(StepDpProperty stepLowDpProperty) {
        this.stepLowDpProperty = stepLowDpProperty;
    }

    public DeviceDpValueType getDpValueType() {
        return dpValueType;
    }

    public void setDpValueType(DeviceDpValueType dpValueType) {
        this.dpValueType = dpValueType;
    }

    public DatapointType getDatapointType() {
        return datapointType;
    }

    public void setDatapointType(DatapointType datapointType) {
        this.datapointType = datapointType;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public Boolean getEditable() {
        return isEditable;
    }

    public void setEditable(Boolean editable) {
        isEditable = editable;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public DpValueTypeData getDpValueTypeData() {
        return dpValueTypeData;
    }

    public void setDpValueTypeData(DpValueTypeData dpValueTypeData) {
        this.dpValueTypeData = dpValueTypeData;
    }

    public DpEnumTypeData getDpEnumTypeData() {
        return dpEnumTypeData;
    }

    public void setDpEnumTypeData(DpEnumTypeData dpEnumTypeData) {
        this.dpEnumTypeData = dpEnumTypeData;
    }


}
