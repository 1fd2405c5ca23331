/*
 * Serializable product entry at the third category level: pid, name, icon, display config,
 * category, link modes, and flags including a capability bit mask. setLinkModes derives
 * linkModeTypes from the LinkModeBean list. getLinkModes substitutes an empty list for a null one.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryLevelThirdBean implements Serializable {
    private static final long serialVersionUID = 5147280615218122070L;

    /**
     * 子设备 zigbee
     */
    public static final int CAPABILITY_SUB_ZIGBEE = 1 << 12;

    /**
     * 产品pid
     */
    private String pid;

    /**
     * 产品名称
     */
    private String name;
    /**
     * 图标
     */
    private String icon;
    /**
     * 扩展配置
     */
    private DeviceTypeConfigBean display;
    /**
     * 配网类型
     */
    private String category;

    private List<LinkModeBean> linkModes;

    /**
     * Normally filled by setLinkModes, but setLinkModeTypes can overwrite it on its own, so the
     * two lists can disagree.
     */
    private List<Integer> linkModeTypes;

    private boolean enableLead;

    private String activatorDes;

    private String sale;

    /**
     * Boxed and may be null; unboxing a null value throws NullPointerException.
     */
    private Long attribute;

    public boolean isEnableLead() {
        return enableLead;
    }

    public void setEnableLead(boolean enableLead) {
        this.enableLead = enableLead;
    }

    public List<Integer> getLinkModeTypes() {
        return linkModeTypes;
    }

    public void setLinkModeTypes(List<Integer> linkModeTypes) {
        this.linkModeTypes = linkModeTypes;
    }

    private int capability;

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getActivatorDes() {
        return activatorDes;
    }

    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public Long getAttribute() {
        return attribute;
    }

    public void setAttribute(Long attribute) {
        this.attribute = attribute;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Never returns null. The empty fallback is immutable, so add() on it throws
     * UnsupportedOperationException, while a non-null stored list is returned itself.
     */
    public List<LinkModeBean> getLinkModes() {
        if (linkModes != null) {
            return linkModes;
        }
        return Collections.emptyList();
    }

    public void setLinkModes(List<LinkModeBean> linkModes) {
        this.linkModes = linkModes;
        // Builds a fresh list on each call, replacing any earlier types. Example: modes with
        // getLinkMode() 2 and 4 give [2, 4]. A null argument throws NullPointerException at the
        // loop, after both fields have already been reassigned.
        linkModeTypes = new ArrayList<>();
        for (LinkModeBean mode : linkModes) {
            linkModeTypes.add(mode.getLinkMode());
        }
    }
}
