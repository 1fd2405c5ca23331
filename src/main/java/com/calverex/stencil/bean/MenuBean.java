/*
 * Holds the display state of one menu row: title and styled subtitle, target uri, icons given as
 * strings and as resource ids, a switch mode, a red-dot flag, a border, a disabled flag, and title
 * size and color. Nearly every member is a plain field with a getter and setter that does no
 * checks, so any value, including null, is stored as given. The three content-description getters
 * are the exception: they first ask the attached IMenuBean and fall back to the row's own field,
 * so data can override what is set here.
 */
package com.calverex.stencil.bean;

import android.text.Spanned;
import android.text.TextUtils;

public class MenuBean {
    /**
     * Tag values; setTag stores any string in the Tag field, and nothing in this class compares it
     * with these constants.
     */
    public final static String TAG_HOT = "hot";
    public final static String TAG_NEW = "new";
    public final static String TAG_FREE = "free";


    /**
     * 没有开关（默认场景）
     */
    public final static int SWITCH_MODE_NONE = 0;
    /**
     * 开
     */
    public final static int SWITCH_MODE_OPEN = 1;
    /**
     * 关
     */
    public final static int SWITCH_MODE_CLOSE = 2;

    /**
     * 不显示switch
     */
    public final static int SWITCH_MODE_UNCHECK = 16;

    /**
     * item 标题文字
     */
    private String title;
    /**
     * title下面 描述文字
     */
    private Spanned subTitle;
    /**
     * 点击后 触发的页面
     */
    private String uri;

    /**
     * Kept alongside iconResId; the two are set and read independently, and nothing here decides
     * which one is used.
     */
    private String icon;
    private int iconResId;

    private boolean isDivider;

    /**
     * Optional source of content descriptions; when present, its non-empty values win in the three
     * ContentDesc getters.
     */
    private IMenuBean data;

    private String Tag;

    private String mEventName;

    /**
     * 开关状态
     */
    private int switchMode = SWITCH_MODE_NONE;

    private boolean needShowRedDot = false;

    private BorderBean borderBean;

    /**
     * 开关状体 下描述文字
     */
    private String switchSubTitle;

    private String titleDesc;


    /**
     * item 内容描述
     */
    private String itemContentDesc;
    /**
     * title下面 描述文字
     */
    private String subTitleContentDesc;
    /**
     * switch 内容描述
     */
    private String switchBtnContentDesc;


    /**
     * Like icon and iconResId, bigIcon and bigIconResId are stored separately, with no precedence
     * between them.
     */
    private String bigIcon;
    private int bigIconResId;

    /**
     * The explicit false matches the boolean default, so a new row is enabled until
     * setDisable(true) is called.
     */
    private boolean isDisable = false;

    //default value 0
    private int titleSize;
    /**
     * Has no initializer, so it stays 0 until setTitleColor is called; the getter returns it
     * unchanged.
     */
    private int titleColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Spanned getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(Spanned subTitle) {
        this.subTitle = subTitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    /**
     * Accepts any int; nothing restricts it to the SWITCH_MODE constants 0, 1, 2 and 16.
     */
    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }


    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }


    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int resId) {
        this.iconResId = resId;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    /**
     * Returns data's description when data is non-null and that value is neither null nor empty by
     * TextUtils.isEmpty; otherwise returns the local field, which may be null. Example: data
     * returns "" and the field holds "Settings", so "Settings" is returned.
     */
    public String getItemContentDesc() {

        if (getData() != null && !TextUtils.isEmpty(getData().getItemContentDesc())) {
            return getData().getItemContentDesc();
        }
        return itemContentDesc;
    }

    /**
     * The stored value is only returned when data is null or gives an empty description, so
     * setting it never overrides a non-empty value from data.
     */
    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    /**
     * Same precedence as getItemContentDesc: a non-empty value from data wins, otherwise the field
     * set through setSubTitleContentDesc is returned.
     */
    public String getSubTitleContentDesc() {
        if (getData() != null && !TextUtils.isEmpty(getData().getSubTitleContentDesc())) {
            return getData().getSubTitleContentDesc();
        }
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    /**
     * Same fallback again; the local switchBtnContentDesc is used only when data is absent or
     * returns null or "".
     */
    public String getSwitchBtnContentDesc() {
        if (getData() != null && !TextUtils.isEmpty(getData().getSwitchBtnContentDesc())) {
            return getData().getSwitchBtnContentDesc();
        }
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String icon) {
        this.bigIcon = icon;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int resId) {
        this.bigIconResId = resId;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }
}
