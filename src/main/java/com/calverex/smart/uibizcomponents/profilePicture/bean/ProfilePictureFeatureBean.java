/*
 * Holds the profile-picture features: a navigation background colour key and two skin switch
 * strings. Only the background colour is resolved when read, through ThingColorUtils.getColor.
 */
package com.calverex.smart.uibizcomponents.profilePicture.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.utils.ThingColorUtils;

/**
 * 功能描述：个人中心头像控件特性实体
 */
public class ProfilePictureFeatureBean extends FeatureBaseBean {
    /**
     * 头像背景色
     */
    private String navBackgroundColor;
    /**
     * 皮肤描边，透明：NoColorSkin，黑色：BlackSkin，默认：DefaultSkin，白色：WhiteSkin
     */
    private String skinSwitch;
    /**
     * 皮肤蒙层，透明：NoColorSkin，黑色：BlackSkin，默认：DefaultSkin，白色：WhiteSkin
     */
    private String skinTintSwitch;

    public int getNavBackgroundColor() {
        return ThingColorUtils.getColor(navBackgroundColor);
    }

    public void setNavBackgroundColor(String navBackgroundColor) {
        this.navBackgroundColor = navBackgroundColor;
    }

    /**
     * Neither the setter nor the getter checks the value, so any string, including null, is stored
     * and handed back unchanged; the tint switch behaves the same way.
     */
    public String getSkinSwitch() {
        return skinSwitch;
    }

    public void setSkinSwitch(String skinSwitch) {
        this.skinSwitch = skinSwitch;
    }

    public String getSkinTintSwitch() {
        return skinTintSwitch;
    }

    public void setSkinTintSwitch(String skinTintSwitch) {
        this.skinTintSwitch = skinTintSwitch;
    }
}
