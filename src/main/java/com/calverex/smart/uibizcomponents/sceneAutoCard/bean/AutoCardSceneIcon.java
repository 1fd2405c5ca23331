/*
 * Describes one icon on a scene automation card: a main image and a status badge image, each given
 * both as a URL and as a local drawable resource id, plus two flags. Each constructor fills a
 * different subset of fields and leaves the rest at Java defaults (null, 0, false), and the
 * setters can fill in any field afterwards.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard.bean;

/**
 * 功能描述：场景列表自动化卡片的图标实体
 */
public class AutoCardSceneIcon {
    /**
     * 主图标url
     */
    private String mainImageUrl;
    /**
     * 角标图标url
     */
    private String statusImageUrl;
    /**
     * 主图标，本地资源文件id
     */
    private int mainImageDrawableRes;
    /**
     * 角标图标，本地资源文件id
     */
    private int statusImageDrawableRes;
    /**
     * 是否是箭头，影响右上角箭头icon的显隐
     */
    private boolean isArrow;
    /**
     * 角标图标是否显示
     */
    private boolean showStatusIcon;

    public AutoCardSceneIcon() {
    }

    /**
     * Sets only the arrow flag, so both images stay null and 0 and the entry carries no picture
     * data.
     */
    public AutoCardSceneIcon(boolean arrow) {
        this.isArrow = arrow;
    }

    /**
     * Sets the main image only, so statusImageUrl stays null, its resource stays 0 and
     * showStatusIcon stays false.
     */
    public AutoCardSceneIcon(String mainImageUrl, int mainImageDrawableRes) {
        this.mainImageUrl = mainImageUrl;
        this.mainImageDrawableRes = mainImageDrawableRes;
    }

    /**
     * The parameters are grouped differently from the fields: each image gets its URL and then its
     * resource, followed by the badge flag, and isArrow stays false.
     */
    public AutoCardSceneIcon(String mainImageUrl, int mainImageDrawableRes, String statusImageUrl, int statusImageDrawableRes, boolean showStatusIcon) {
        this.mainImageUrl = mainImageUrl;
        this.statusImageUrl = statusImageUrl;
        this.mainImageDrawableRes = mainImageDrawableRes;
        this.statusImageDrawableRes = statusImageDrawableRes;
        this.showStatusIcon = showStatusIcon;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getStatusImageUrl() {
        return statusImageUrl;
    }

    public void setStatusImageUrl(String statusImageUrl) {
        this.statusImageUrl = statusImageUrl;
    }

    public int getMainImageDrawableRes() {
        return mainImageDrawableRes;
    }

    public void setMainImageDrawableRes(int mainImageDrawableRes) {
        this.mainImageDrawableRes = mainImageDrawableRes;
    }

    public int getStatusImageDrawableRes() {
        return statusImageDrawableRes;
    }

    public void setStatusImageDrawableRes(int statusImageDrawableRes) {
        this.statusImageDrawableRes = statusImageDrawableRes;
    }

    public boolean isArrow() {
        return isArrow;
    }

    /**
     * Because the accessors are named isArrow and setArrow, JavaBeans introspection reports this
     * property as arrow.
     */
    public void setArrow(boolean arrow) {
        isArrow = arrow;
    }

    public boolean isShowStatusIcon() {
        return showStatusIcon;
    }

    public void setShowStatusIcon(boolean showStatusIcon) {
        this.showStatusIcon = showStatusIcon;
    }
}
