/*
 * Time-window precondition expression made of seven string fields: loops, start, end, time
 * interval, city id, city name and time zone id. Two static methods convert it to and from a
 * string map. createFromMap falls back to the same defaults as the field initializers for any
 * missing key, so a sparse map and a freshly built object agree on those fields. transferToMap
 * writes back all seven keys.
 */
package com.calverex.smart.scene.model.edit;

import com.calverex.smart.scene.model.constant.TimeInterval;
import com.calverex.smart.scene.model.constant.TimerType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PreConditionExpr implements Serializable {
    /**
     * Defaults: repeat every day from 00:00 to 23:59 over the all-day interval, with an empty
     * city.
     */
    private String loops = TimerType.MODE_REPEAT_EVERYDAY.getType();
    private String start = "00:00";
    private String end = "23:59";
    private String timeInterval = TimeInterval.TIME_INTERVAL_ALL_DAY.getValue();// 默认全天
    private String cityId = "";
    /**
     * Read from TimeZone.getDefault() when each instance is created, so the default zone at that
     * moment is the one stored.
     */
    private String timeZoneId = TimeZone.getDefault().getID();
    private String cityName = "";

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    /**
     * Returns null, not a default object, for a null or empty map. A key that is absent or mapped
     * to null takes its default, while an empty string is kept as given. Example: a map holding
     * only start=08:00 yields start 08:00, end 23:59, every-day loops, the all-day interval, empty
     * city id and name, and the current default time zone.
     */
    public static PreConditionExpr createFromMap(Map<String, String> expr) {
        if (expr == null || expr.isEmpty()) {
            return null;
        }
        PreConditionExpr preConditionExpr = new PreConditionExpr();
        preConditionExpr.setCityId(expr.get("cityId") == null ? "" : expr.get("cityId"));
        preConditionExpr.setCityName(expr.get("cityName") == null ? "" : expr.get("cityName"));
        preConditionExpr.setTimeZoneId(expr.get("timeZoneId") == null ? TimeZone.getDefault().getID() : expr.get("timeZoneId"));
        preConditionExpr.setTimeInterval(expr.get("timeInterval") == null ? TimeInterval.TIME_INTERVAL_ALL_DAY.getValue() : expr.get("timeInterval"));
        preConditionExpr.setStart(expr.get("start") == null ? "00:00" : expr.get("start"));
        preConditionExpr.setEnd(expr.get("end") == null ? "23:59" : expr.get("end"));
        preConditionExpr.setLoops(expr.get("loops") == null ? TimerType.MODE_REPEAT_EVERYDAY.getType() : expr.get("loops"));
        return preConditionExpr;
    }

    /**
     * A null item yields an empty map rather than null, and createFromMap turns that empty map
     * back into null, so null survives a round trip. A field that was set to null is written as a
     * null value, which HashMap accepts.
     */
    public static Map<String, String> transferToMap(PreConditionExpr item) {
        Map<String, String> expr = new HashMap<>();
        if (item != null) {
            expr.put("cityId", item.getCityId());
            expr.put("cityName", item.getCityName());
            expr.put("timeZoneId", item.getTimeZoneId());
            expr.put("timeInterval", item.getTimeInterval());
            expr.put("start", item.getStart());
            expr.put("end", item.getEnd());
            expr.put("loops", item.getLoops());
        }
        return expr;
    }
}
