/*
 * Holds the data for a weather card, built from either of two source beans. It mirrors the energy
 * card but also has a public isPublishApp flag with accessors. Both constructors parse the JSON
 * detail into a WeatherDetail with fastjson, and a parse failure propagates to the caller.
 */
package com.calverex.smart.intelligence.api.bean;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.dsl.usecase.intellgencebiz.model.ThingIntelligenceBean;

public class WeatherInfo {

    private String cardId;

    private String title;

    private String content;

    private String showType;

    private String typeStyle;

    private String iconUrl;

    private String jumpUrl;

    private WeatherDetail detail;

    /**
     * This field is public and also has accessors, so it can be written either directly or through
     * setPublishApp.
     */
    public boolean isPublishApp;

    private int entranceType;

    private String entranceMark;

    private RouteInfo routeInfo;

    /**
     * Unlike the energy card, this constructor uses the APP route type and marks the card as
     * published. The entrance mark is empty and routeInfo is left null.
     */
    public WeatherInfo(ThingIntelligenceBean bean) {
        this.cardId = bean.cardId;
        this.title = bean.title;
        this.content = bean.content;
        this.showType = bean.showType;
        this.typeStyle = bean.typeStyle;
        this.iconUrl = bean.iconUrl;
        this.jumpUrl = bean.jumpUrl;
        this.isPublishApp = true;
        this.entranceType = RouteType.APP.getEntranceType();
        this.entranceMark = "";
        detail = JSON.parseObject(bean.detail, WeatherDetail.class);
    }

    /**
     * Takes the published flag, entrance type and mark from the bean, with showType and typeStyle
     * staying null. The card id, route and detail come from the bean's extendMap JSON. For
     * example, if a RN-type bean has extendMap {"code":"w1"}, the card id is "w1" and routeInfo
     * holds a null pid with i18nTime 0.
     */
    public WeatherInfo(IntelligenceBean bean) {
        this.cardId = bean.getCardId();
        this.title = bean.name;
        this.content = bean.desc;
        this.iconUrl = bean.picture;
        this.jumpUrl = bean.link;
        this.isPublishApp = bean.isPublishApp;
        this.entranceType = bean.entranceType;
        this.entranceMark = bean.entranceMark;
        this.routeInfo = bean.getRouteInfo();
        // When getDetail cannot read the JSON, it returns "", and that value is what gets parsed
        // here.
        detail = JSON.parseObject(bean.getDetail(), WeatherDetail.class);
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

    public WeatherDetail getDetail() {
        return detail;
    }

    public void setDetail(WeatherDetail detail) {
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

    public boolean isPublishApp() {
        return isPublishApp;
    }

    public void setPublishApp(boolean publishApp) {
        isPublishApp = publishApp;
    }

}
