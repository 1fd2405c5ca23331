/*
 * Holds the data for an energy card, built from either of two source beans. Both constructors
 * parse a JSON detail string into an EnergyDetail with fastjson. A parse failure is not caught
 * here, so it propagates to the caller.
 */
package com.calverex.smart.intelligence.api.bean;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.dsl.usecase.intellgencebiz.model.ThingIntelligenceBean;

public class EnergyInfo {

    private String cardId;

    private String title;

    private String content;

    private String showType;

    private String typeStyle;

    private String iconUrl;

    private String jumpUrl;

    private EnergyDetail detail;

    private int entranceType;

    private String entranceMark;

    private RouteInfo routeInfo;

    /**
     * Copies the display fields directly. The entrance type is fixed to the RN route type and the
     * mark is empty, while routeInfo stays null because this source has no route data.
     */
    public EnergyInfo(ThingIntelligenceBean bean) {
        this.cardId = bean.cardId;
        this.title = bean.title;
        this.content = bean.content;
        this.showType = bean.showType;
        this.typeStyle = bean.typeStyle;
        this.iconUrl = bean.iconUrl;
        this.jumpUrl = bean.jumpUrl;
        this.entranceType = RouteType.RN.getEntranceType();
        this.entranceMark = "";
        // The detail text is parsed once at construction. Later changes to the source bean do not
        // reach this object.
        detail = JSON.parseObject(bean.detail, EnergyDetail.class);
    }

    /**
     * showType and typeStyle stay null because IntelligenceBean has no such fields. The card id,
     * route info and detail are all derived from the bean's extendMap JSON. For example, with
     * "code" absent, the card id falls back to the bean's entranceMark.
     */
    public EnergyInfo(IntelligenceBean bean) {
        this.cardId = bean.getCardId();
        this.title = bean.name;
        this.content = bean.desc;
        this.iconUrl = bean.picture;
        this.jumpUrl = bean.link;
        this.entranceType = bean.entranceType;
        this.entranceMark = bean.entranceMark;
        this.routeInfo = bean.getRouteInfo();
        // getDetail returns "" when the extendMap JSON cannot be read, and that value is then
        // parsed here.
        detail = JSON.parseObject(bean.getDetail(), EnergyDetail.class);
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTypeStyle() {
        return typeStyle;
    }

    public void setTypeStyle(String typeStyle) {
        this.typeStyle = typeStyle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public EnergyDetail getDetail() {
        return detail;
    }

    public void setDetail(EnergyDetail detail) {
        this.detail = detail;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public String getEntranceMark() {
        return entranceMark;
    }

    public void setEntranceMark(String entranceMark) {
        this.entranceMark = entranceMark;
    }

    public RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }
}
