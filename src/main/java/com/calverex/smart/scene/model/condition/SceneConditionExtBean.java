/*
 * Holds display-only values for a scene condition, such as icons, entity name, expression text,
 * product data and the deleted-device mark. SceneCondition owns one instance and forwards its
 * presentation getters and setters to it, so writing through either object changes the same
 * fields. Nothing is validated: strings start as null and devDelMark as false.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

/**
 * Extra information for using presentation
 *
 */

public class SceneConditionExtBean implements Serializable {
    /**
     * The default icon of the application unified
     */
    private String defaultIconUrl;

    /**
     * condition icon url
     */
    private String iconUrl;

    /**
     * condition entity name
     */
    private String entityName;

    /**
     * Expr and Display
     */
    private String exprDisplay;

    /**
     * products Id related to the condition
     */
    private String productId;

    /**
     * products picture url related to the condition
     */
    private String productPic;

    /**
     * devices deleted mark
     */
    private boolean devDelMark;

    /**
     * deleted devices icon
     */
    private String deleteDevIcon;

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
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

    /**
     * False until set, so a freshly built condition reads as not deleted.
     */
    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    /**
     * Kept separately from iconUrl; both are stored side by side and nothing here chooses between
     * them.
     */
    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }
}
