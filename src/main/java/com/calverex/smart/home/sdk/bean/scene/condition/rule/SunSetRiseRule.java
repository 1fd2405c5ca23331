/*
 * Builds a scene condition rule for sunrise or sunset by filling the inherited expr list with
 * exactly one map, made from a place's city id, the sun type and a time value.
 */
package com.calverex.smart.home.sdk.bean.scene.condition.rule;

import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;

import java.util.HashMap;
import java.util.Map;

public class SunSetRiseRule extends Rule {

    /**
     * Clearing expr first leaves this single map as its only entry. The time is stored under the
     * sun type's own string as the key. For example, SUNSET with time 30 gives {cityId: the city's
     * id, sunset: 30, type: "sunset"}. A null city or type throws NullPointerException when its
     * getter is called.
     */
    private SunSetRiseRule(PlaceFacadeBean city, SunType type, Integer time) {
        this.expr.clear();
        Map<String, Object> data = new HashMap<>();
        data.put("cityId", city.getCityId());
        data.put(type.getSunType(), time);
        data.put("type", type.getSunType());
        expr.add(data);
    }

    /**
     * The only way to create an instance, because the constructor is private.
     */
    public static SunSetRiseRule newInstance(PlaceFacadeBean city, SunSetRiseRule.SunType type, Integer time) {
        return new SunSetRiseRule(city, type, time);
    }

    public enum SunType {
        //type explain the sunSetRise is sunRise(sunrise) or sunSet(sunset)
        SUNRISE("sunrise"),
        SUNSET("sunset");

        private final String sunType;

        SunType(String type) {
            sunType = type;
        }

        public String getSunType() {
            return sunType;
        }
    }
}
