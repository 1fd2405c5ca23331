/*
 * Carries the extra data attached to one scene action for display: a map from keys such as Type or
 * LightMode:colour to lists of strings, the target entity's name, icons for the live and the
 * deleted device, online and deleted flags, product and UI identifiers, and two UiInfo objects.
 * Each field has a plain getter and setter that stores and returns the reference as given, with no
 * copying or checks, so callers choose among devIcon, deleteDevIcon and defaultIconUrl.
 */
package com.tuya.smart.scene.model.action;

import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SceneActionExtBean implements Serializable {


    /*
    拓展字段
    {
        "actionDisplayNew": {
            "Type": [
                "Value"
            ],
            "LightMode:colour": [
                "{h:165, s:500, v:900}"
            ],
            "LightMode:temperature": [
                "{v:900}"
            ]
        },
        "entityName": "face1",  --人脸操作时的人脸名字
        "devIcon": "xxxx",     --实体设备icon
        "isDevOnline": true,   --实体设备是否在线
        "uiid": "0000",        --实体设备UUID
        "productId": "xxx",      --蓝牙设备productID
        "deleteDevIcon": "xxx" --删除设备时icon
        "defaultIconUrl": "xxx"  --默认图标
    }
    * */
    /**
     * {
     * "Type": [
     * "Value"
     * ],
     * "LightMode:colour": [
     * 2
     * ],
     * "LightMode:temperature": [
     * "{h:150,s:750,v:1000}"
     * ],
     * "LightMode:scene": [
     * "{id:\"c9a2a2aa-acdd-4d6e-a1b5-0506a97925eb\",darkId:\"a3508b09-8a3d-4d13-b6b4-dd63ce343b0b\",act:2}"
     * ]
     * }
     **/
    private Map<String, List<String>> actionDisplayNew;

    private String entityName;

    /**
     * 执行操作展示的执行对象Icon，场景列表和详情页面
     */
    private String devIcon;

    /**
     * 控制的设备是否在线，如果为true，则直接取devIcon和productId，如果为false，则取deleteDevIcon和uiid
     */
    private boolean isDevOnline;

    /**
     * 设备图标的ID,但使用该字段的地方，为删除设备前使用
     */
    private String productId;

    /**
     * 设备UIID
     */
    private String uiid;

    /**
     * 删除设备时使用该PID icon
     */
    private String deleteDevIcon;

    /**
     * 默认的设备图标
     */
    private String defaultIconUrl;

    /**
     * 是否已经删除了设备
     */
    private boolean devDelMark;

    /**
     * 单项面板界面，和通知面板二期，使用同一个字
     */
    private String productPic;

    /**
     * 设备ui信息
     */
    private UiInfo uiInfo;

    /**
     * Held as a long and passed through unchanged; nothing here reads or updates it.
     */
    private long i18nTime;

    //新场景多语言字段
    private String pid;
    private UiInfo androidUiInfo;

    /**
     * Returns the stored map itself, so changes made through it show up in this bean.
     */
    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    /**
     * devDelMark and isDevOnline are separate flags; nothing here keeps them consistent, so a bean
     * can be marked deleted and online at once.
     */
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

    /**
     * The accessors name the bean property devOnline while the field is isDevOnline, so JavaBeans
     * introspection sees devOnline.
     */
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

    /**
     * productId and pid are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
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

    /**
     * androidUiInfo is stored apart from uiInfo; neither accessor pair falls back to the other
     * when one is null.
     */
    public UiInfo getAndroidUiInfo() {
        return androidUiInfo;
    }

    public void setAndroidUiInfo(UiInfo androidUiInfo) {
        this.androidUiInfo = androidUiInfo;
    }
}
