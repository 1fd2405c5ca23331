/*
 * Describes an intelligence entry whose extra data lives in the extendMap JSON string. The string
 * is parsed lazily into extendJson on the first getter call and then cached. If extendMap is
 * changed after that, getCardId, getDetail and getRouteInfo keep using the old parse. The convert
 * method builds an entry from a ThingIntelligenceBean by packing its card id and detail into
 * extendMap.
 */
package com.calverex.smart.intelligence.api.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.dsl.usecase.intellgencebiz.model.ThingIntelligenceBean;

public class IntelligenceBean {
    public String name;
    public String desc;
    public String picture;
    public String extendMap;
    public String link;
    public boolean isPublishApp;
    public int entranceType;
    public String entranceMark;

    private JSONObject extendJson;

    /**
     * Returns the "code" entry, or entranceMark when that entry is null or empty. If parsing or
     * reading throws, the exception is printed and "" is returned.
     */
    public String getCardId() {
        String type = "";
        try {
            if (extendJson == null) {
                extendJson = JSON.parseObject(extendMap);

            }

            type = extendJson.getString("code");
            if (type == null || "".equals(type)){
                return entranceMark;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    public String getDetail() {
        String detail = "";
        try {
            if (extendJson == null) {
                extendJson = JSON.parseObject(extendMap);
            }
            // getString yields null when the key is missing, while an exception leaves the ""
            // default in place.
            detail = extendJson.getString("detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public RouteInfo getRouteInfo() {
        RouteInfo info = null;
        try {
            if (extendJson == null) {
                extendJson = JSON.parseObject(extendMap);

            }

            // RN entries carry pid, i18nTime and uiInfo and no link; getLongValue gives 0 when
            // i18nTime is absent. Any other type carries only the link. Parsing runs first, so a
            // parse exception returns null for every type.
            if (entranceType == RouteType.RN.getEntranceType()){
                String pid = extendJson.getString("pid");
                Long i18nTime = extendJson.getLongValue("i18nTime");
                String uiInfo = extendJson.getString("uiInfo");
                info = new RouteInfo(entranceType,pid,i18nTime,uiInfo,null);
            }else {
                info = new RouteInfo(entranceType,null,null,null,link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * The result is marked as published with the DEFAULT route type, and entranceMark stays null.
     * So an empty card id makes getCardId return null.
     */
    public static IntelligenceBean convert(ThingIntelligenceBean bean){
        IntelligenceBean intelligenceBean = new IntelligenceBean();
        intelligenceBean.name = bean.title;
        intelligenceBean.desc = bean.content;
        intelligenceBean.link = bean.jumpUrl;
        intelligenceBean.picture = bean.iconUrl;
        intelligenceBean.isPublishApp = true;
        intelligenceBean.entranceType = RouteType.DEFAULT.getEntranceType();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code",bean.cardId);
            jsonObject.put("detail",bean.detail);
            intelligenceBean.extendMap = jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intelligenceBean;
    }

}
