/*
 * Display data for one intelligence card. toMap copies all eight string fields into a HashMap
 * keyed by field name, and any null field is kept as a null value.
 */
package com.calverex.smart.dsl.usecase.intellgencebiz.model;

import java.util.HashMap;
import java.util.Map;

/**
 * intelligence: The bean that displays data
 */
public class ThingIntelligenceBean {
    public String cardId;
    public String title;
    public String content;
    public String showType;
    public String typeStyle;
    public String iconUrl;
    public String jumpUrl;
    public String detail;


    /**
     * Each call builds a new map, so changes to the returned map do not affect the bean.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("title", title);
        map.put("content", content);
        map.put("showType", showType);
        map.put("typeStyle", typeStyle);
        map.put("iconUrl", iconUrl);
        map.put("jumpUrl", jumpUrl);
        map.put("detail", detail);
        return map;
    }
}
