/*
 * UI model for one data point shown on a device list card. It stores a title, icon font text,
 * status strings, an online flag, a switch status and a position index, and derives colors from
 * them. isEnable combines the online flag with the switch status codes from DeviceListProperties,
 * and every color getter branches on it. Icon colors come from a fixed palette in the shared
 * Theme, chosen by index, while text colors come from theme color resources resolved through a
 * Context. Equality and hashing are built on the toString output.
 */
package com.calverex.smart.device.list.api.bean;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.DeviceListProperties;
import com.calverex.smart.device.list.api.R;
import com.calverex.smart.theme.ThingTheme;

import java.io.Serializable;

public class ClientDpUiBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A single Theme instance is shared by every bean, so getTheme returns the same object for all
     * of them.
     */
    private static final Theme sTheme = new Theme();

    String parentId;
    String id;
    String title;
    String iconFontContent;
    String status;
    boolean isOnline;
    int switchStatus;
    int index;
    String displayStatus;

    private boolean isShowAllInfo = false;

    private boolean isBoolDp = false;

    public boolean isBoolDp() {
        return isBoolDp;
    }

    public void setBoolDp(boolean boolDp) {
        isBoolDp = boolDp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    /**
     * Parses the icon font content as HTML, so character entities in it become the glyph
     * characters a text view can display.
     */
    public Spanned getIconFontContentCode() {
        String content = getIconFontContent();
        return Html.fromHtml(content);
    }

    @NonNull
    public Theme getTheme() {
        return sTheme;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public boolean isShowAllInfo() {
        return isShowAllInfo;
    }

    public void setShowAllInfo(boolean showAllInfo) {
        isShowAllInfo = showAllInfo;
    }

    /**
     * Enabled means online and either switched on or with no switch status; SWITCH_STATUS_OFF or
     * any unknown code disables the item even when it is online.
     */
    public boolean isEnable() {
        return isOnline() && (getSwitchStatus() == DeviceListProperties.EXTRA.SWITCH_STATUS_ON || getSwitchStatus() == DeviceListProperties.EXTRA.SWITCH_STATUS_NONE);
    }

    public String getIconColor() {
        String color;
        // A non-negative index cycles through the palette: index 5 gives 5 % 4 = 1, the second
        // color, in its full or reduced-alpha form depending on isEnable.
        if (getIndex() >= 0) {
            int index = getIndex() % sTheme.getIconColorCount();
            color = isEnable() ?  sTheme.getIconColor(index) : sTheme.getIconUnableColor(index);
        } else {
            // Negative indexes fall back to opaque black regardless of the enabled state.
            color = "#FF000000";
        }
        return color;
    }

    /**
     * Resolves the title color resource through the application from MicroContext. When the item
     * is disabled, the color is passed through ThingTheme's disableColor instead of being returned
     * as is.
     */
    @ColorInt
    public int getNameColor() {
        @ColorInt int color = ContextCompat.getColor(MicroContext.getApplication(), sTheme.mTitleNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    @ColorInt
    public int getStatusColor() {
        @ColorInt int color = ContextCompat.getColor(MicroContext.getApplication(), sTheme.mStatusNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    /**
     * Same as the no-argument versions, but resolves the resource through the given Context.
     */
    @ColorInt
    public int getNameColor(Context context) {
        @ColorInt int color = ContextCompat.getColor(context, sTheme.mTitleNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    @ColorInt
    public int getStatusColor(Context context) {
        @ColorInt int color = ContextCompat.getColor(context, sTheme.mStatusNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    /**
     * Includes the computed icon color and the display status, but not the bool-dp or
     * show-all-info flags.
     */
    @Override
    public String toString() {
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index+
                ", iconColor=" + getIconColor()+
                ", displayStatus=" + getDisplayStatus() +
                '}';
    }

    /**
     * Compares string forms, so two beans that differ only in the bool-dp or show-all-info flags
     * are equal; a null argument returns false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        return toString().equals(obj.toString());
    }


    /**
     * Hashes the same string that equals compares, so equal beans share a hash code.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    private static class Theme {

        /**
         * ICON_UNABLE_COLOR must keep the same length and order as this array, since both are
         * indexed by the same modulo of getIconColorCount, which reads this array's length.
         */
        private static final String[] ICON_WHITE_COLOR = {"#ff60CEFF", "#ff44DB5E", "#ffFFAE89", "#ffFFD666"};
        private static final String[] ICON_UNABLE_COLOR = {"#4c60CEFF", "#4c44DB5E", "#4cFFAE89", "#4cFFD666"};
        // state color

        private int mTitleNormalColor = R.color.thing_theme_color_b3_n2;
        private int mStatusNormalColor = R.color.thing_theme_color_b3_n3;

        private String getIconColor(int position) {
            return  ICON_WHITE_COLOR[position];
        }

        private String getIconUnableColor(int position) {
            return  ICON_UNABLE_COLOR[position];
        }

        private int getIconColorCount() {
            return  ICON_WHITE_COLOR.length;
        }
    }

}
