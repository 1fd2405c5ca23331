/*
 * Holds a group's fixed description, made once through the nested Builder, plus its one mutable
 * part, the selected devices. Callers set the Builder fields and call build. They later pass the
 * selection through setAllSelectedBeans, then hand the result to a group model.
 */
package com.calverex.group_usecase_api.builder;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a group is made of: its local id in the mesh, the device that owns it (a remote control),
 * the mesh, the category and dp codes of the devices that may join, and the devices chosen to be
 * in it (setAllSelectedBeans, before saving).
 */
public class GroupBuilder {
    private final String localId;
    private final String devId;
    private final String meshId;
    private final String meshType;
    private final String categoryCode;
    private final List<String> codeList;
    /**
     * Never null: it starts empty, and the setter maps null to an empty list and copies any other
     * list, so later edits to the caller's list do not reach it.
     */
    private List<DeviceBean> allSelectedBeans = Collections.emptyList();

    private GroupBuilder(Builder builder) {
        this.localId = builder.localId;
        this.devId = builder.devId;
        this.meshId = builder.meshId;
        this.meshType = builder.meshType;
        this.categoryCode = builder.categoryCode;
        // Unlike the selection, codeList is kept as passed rather than copied, and stays null when
        // the Builder never set it.
        this.codeList = builder.codeList;
    }

    public String getLocalId() {
        return localId;
    }

    public String getDevId() {
        return devId;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getMeshType() {
        return meshType;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public List<DeviceBean> getAllSelectedBeans() {
        return allSelectedBeans;
    }

    public void setAllSelectedBeans(List<DeviceBean> allSelectedBeans) {
        this.allSelectedBeans = allSelectedBeans == null ? Collections.<DeviceBean>emptyList() : new ArrayList<>(allSelectedBeans);
    }

    /**
     * Every field defaults to null and no setter checks its value; each build makes a new instance
     * from the current values, with an empty selection.
     */
    public static class Builder {
        private String localId;
        private String devId;
        private String meshId;
        private String meshType;
        private String categoryCode;
        private List<String> codeList;

        public Builder setLocalId(String localId) {
            this.localId = localId;
            return this;
        }

        public Builder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder setMeshId(String meshId) {
            this.meshId = meshId;
            return this;
        }

        public Builder setMeshType(String meshType) {
            this.meshType = meshType;
            return this;
        }

        public Builder setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder setCodeList(List<String> codeList) {
            this.codeList = codeList;
            return this;
        }

        public GroupBuilder build() {
            return new GroupBuilder(this);
        }
    }
}
