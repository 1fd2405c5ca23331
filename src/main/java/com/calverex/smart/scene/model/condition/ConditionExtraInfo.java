/*
 * Converts the extra calculation settings of a scene condition between a loosely typed map and a
 * typed bean. createFromMap reads each known key and keeps a value only when it is non-null and of
 * the expected kind, while transferToMap writes all sixteen keys back, nulls included.
 * SceneCondition uses the pair to keep extra info as a map in its base condition and hand out this
 * bean on access. transferToMap boxes int fields as Integer and long fields as Long, so its output
 * passes the casts in createFromMap and a round trip restores each field.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConditionExtraInfo implements Serializable {
    /**
     * Primitive fields read as 0 when their key is absent or null in createFromMap, and
     * transferToMap writes that 0 back, so a missing value and an explicit zero look the same
     * after a round trip.
     */
    private int dpScale;
    private long timeWindow;
    private String cityName;
    private String tempUnit;
    private long maxSeconds;
    private int radius;
    /**
     * Map fields keep the very map object given to the setter or found in the source map, with no
     * copy, so later changes to that map show through here.
     */
    private Map<String, Double> center;
    private String geotitle;
    private String delayTime;
    private String members;
    private String calType;
    private String windSpeedUnit;
    private String originTempUnit;
    private Map<String, String> percent;
    private Map<String, String> percent1;
    private Map<String, Integer> convertTemp;

    public Map<String, Integer> getConvertTemp() {
        return convertTemp;
    }

    public void setConvertTemp(Map<String, Integer> convertTemp) {
        this.convertTemp = convertTemp;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, String> getPercent() {
        return percent;
    }

    public void setPercent(Map<String, String> percent) {
        this.percent = percent;
    }

    public Map<String, String> getPercent1() {
        return percent1;
    }

    public void setPercent1(Map<String, String> percent1) {
        this.percent1 = percent1;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public Map<String, Double> getCenter() {
        return center;
    }

    public void setCenter(Map<String, Double> center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    /**
     * Returns null for a null or empty map rather than a bean of defaults; otherwise each known
     * key is checked on its own and unknown keys are ignored.
     */
    public static ConditionExtraInfo createFromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        if (map.isEmpty()) {
            return null;
        }

        ConditionExtraInfo conditionExtraInfo = new ConditionExtraInfo();
        if (map.containsKey("dpScale")) {
            Object object = map.get("dpScale");
            if (object != null) {
                // The value must be a boxed Integer; unlike the String and Map keys, no type check
                // comes before this cast, so a Long or Double here throws ClassCastException.
                conditionExtraInfo.setDpScale((Integer) object);
            }
        }
        if (map.containsKey("timeWindow")) {
            Object object = map.get("timeWindow");
            if (object != null) {
                // Casting Object to long first casts to Long, so the value must be a Long: an
                // Integer 5 here throws ClassCastException instead of widening to 5L.
                conditionExtraInfo.setTimeWindow((long) object);
            }
        }

        if (map.containsKey("cityName")) {
            Object object = map.get("cityName");
            // A value of any other type, such as a number, is skipped silently and the field stays
            // null.
            if (object != null && object instanceof String) {
                conditionExtraInfo.setCityName((String) object);
            }
        }

        if (map.containsKey("tempUnit")) {
            Object object = map.get("tempUnit");
            if (object != null && object instanceof String) {
                conditionExtraInfo.setTempUnit((String) object);
            }
        }

        if (map.containsKey("maxSeconds")) {
            Object object = map.get("maxSeconds");
            if (object != null) {
                // Same rule as timeWindow: only a boxed Long is accepted.
                conditionExtraInfo.setMaxSeconds((long) object);
            }
        }

        if (map.containsKey("radius")) {
            Object object = map.get("radius");
            if (object != null) {
                // Casting to int requires a boxed Integer; a Long here throws ClassCastException.
                conditionExtraInfo.setRadius((int) object);
            }
        }

        if (map.containsKey("center")) {
            Object object = map.get("center");
            // Only the outer type is checked; the unchecked cast does not verify key or value
            // types, so a wrong entry type only fails later, when an entry is read as Double.
            if (object != null && object instanceof Map) {
                conditionExtraInfo.setCenter((Map<String, Double>) object);
            }
        }
        if (map.containsKey("geotitle")) {
            Object object = map.get("geotitle");
            if (object != null && object instanceof String) {
                conditionExtraInfo.setGeotitle((String) object);
            }
        }
        if (map.containsKey("delayTime")) {
            Object object = map.get("delayTime");
            if (object != null && object instanceof String) {
                conditionExtraInfo.setDelayTime((String) object);
            }
        }
        if (map.containsKey("members")) {
            Object object = map.get("members");
            if (object != null && object instanceof String) {
                conditionExtraInfo.setMembers((String) object);
            }
        }
        if (map.containsKey("calType")) {
            Object object = map.get("calType");
            if (object != null && object instanceof String) {
                conditionExtraInfo.setCalType((String) object);
            }
        }
        if (map.containsKey("windSpeedUnit")) {
            Object object = map.get("windSpeedUnit");
            if (object != null && object instanceof String) {
                conditionExtraInfo.setWindSpeedUnit((String) object);
            }
        }
        if (map.containsKey("originTempUnit")) {
            Object object = map.get("originTempUnit");
            if (object != null && object instanceof String) {
                conditionExtraInfo.setOriginTempUnit((String) object);
            }
        }
        if (map.containsKey("percent")) {
            Object object = map.get("percent");
            if (object != null && object instanceof Map) {
                // As with center, entries are not type-checked here; a non-String value fails only
                // where it is later read as a String.
                conditionExtraInfo.setPercent((Map<String, String>) object);
            }
        }
        if (map.containsKey("percent1")) {
            Object object = map.get("percent1");
            if (object != null && object instanceof Map) {
                conditionExtraInfo.setPercent1((Map<String, String>) object);
            }
        }
        if (map.containsKey("convertTemp")) {
            Object object = map.get("convertTemp");
            if (object != null && object instanceof Map) {
                conditionExtraInfo.setConvertTemp((Map<String, Integer>) object);
            }
        }
        // A non-empty map whose keys all go unmatched still yields a bean of defaults, not null.
        return conditionExtraInfo;
    }

    /**
     * Reads the fields directly rather than through getters and returns a new mutable HashMap that
     * the caller owns.
     */
    public static Map<String, Object> transferToMap(ConditionExtraInfo conditionExtraInfo) {
        Map<String, Object> resultMap = new HashMap<>();
        // A null bean gives an empty map, which createFromMap turns back into null, so null
        // survives the round trip.
        if (conditionExtraInfo == null) {
            return resultMap;
        }
        // Every key is written even when its value is null or 0; for example dpScale 2 is stored
        // as Integer 2 and timeWindow 3000 as Long 3000L, the exact types createFromMap casts to.
        resultMap.put("dpScale", conditionExtraInfo.dpScale);
        resultMap.put("timeWindow", conditionExtraInfo.timeWindow);
        resultMap.put("cityName", conditionExtraInfo.cityName);
        resultMap.put("tempUnit", conditionExtraInfo.tempUnit);
        resultMap.put("maxSeconds", conditionExtraInfo.maxSeconds);
        resultMap.put("radius", conditionExtraInfo.radius);
        resultMap.put("center", conditionExtraInfo.center);
        resultMap.put("geotitle", conditionExtraInfo.geotitle);
        resultMap.put("delayTime", conditionExtraInfo.delayTime);
        resultMap.put("members", conditionExtraInfo.members);
        resultMap.put("calType", conditionExtraInfo.calType);
        resultMap.put("windSpeedUnit", conditionExtraInfo.windSpeedUnit);
        resultMap.put("originTempUnit", conditionExtraInfo.originTempUnit);
        resultMap.put("percent", conditionExtraInfo.percent);
        resultMap.put("percent1", conditionExtraInfo.percent1);
        resultMap.put("convertTemp", conditionExtraInfo.convertTemp);
        return resultMap;
    }
}
