/*
 * Plain serializable holder for the device and display fields a SceneAction keeps beside its base
 * action. The setters store values as given, with no checks. Until they are set, reference fields
 * are null, booleans false and numbers 0. Map and UiInfo values are kept as the same objects the
 * caller passed.
 */
package com.calverex.smart.scene.model.action;

import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 *  @Desc : Action 中转bean
 */
public class SceneActionExtBean implements Serializable {

    /**
     * Two independent slots: setting one never touches the other, and SceneAction exposes each
     * through its own accessor pair.
     */
    private UiInfo uiInfo;
    private UiInfo androidUiInfo;

    /**
     * The map is stored by reference, so later changes the caller makes to it or its lists show up
     * through getActionDisplayNew.
     */
    private Map<String, List<String>> actionDisplayNew;
    private boolean devDelMark;

    private String entityName;

    private String devIcon;
    /**
     * The field name starts with "is", but the accessors are isDevOnline and setDevOnline. The
     * setter assigns without "this." because its parameter name differs from the field.
     */
    private boolean isDevOnline;
    private String uiid;

    private String productId;
    private String productPic;

    private String deleteDevIcon;

    private String defaultIconUrl;

    /**
     * A primitive long, so an unset value reads 0.
     */
    private long i18nTime;

    private String pid;

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public boolean isDevOnline() {
        return isDevOnline;
    }

    public void setDevOnline(boolean devOnline) {
        isDevOnline = devOnline;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public UiInfo getAndroidUiInfo() {
        return androidUiInfo;
    }

    public void setAndroidUiInfo(UiInfo androidUiInfo) {
        this.androidUiInfo = androidUiInfo;
    }

}
