/*
 * Represents one calendar day of cloud video, keyed by an uploadDay string in yyyy-MM-dd form,
 * with a total duration and a selection status. The display getters cut pieces out of that string.
 * The start and end getters parse it in the bean's time zone and return that day's bounds as epoch
 * seconds. compareTo reparses uploadDay on every call, so uploadDay must be set before beans are
 * sorted or asked for bounds.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CloudDayBean implements Comparable<CloudDayBean> {

    /**
     * Both fields only cache the last value returned by the matching getter and are recomputed on
     * every call.
     */
    private long currentDayStart;
    private long currentDayEnd;
    private int sumDuration; // 当天的云视频时长
    private STATUS status = STATUS.UN_SELECT;

    //格式为：yyyy-MM-dd
    private String uploadDay;
    private static String FORMAT_SHORT = "yyyy-MM-dd";
    private String timeZoneId;

    public int getSumDuration() {
        return sumDuration;
    }

    public void setSumDuration(int sumDuration) {
        this.sumDuration = sumDuration;
    }


    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    /**
     * For a yyyy-MM-dd string, substring(5) keeps MM-dd and the dash becomes a dot, giving MM.dd;
     * a null uploadDay gives null.
     */
    public String getMonthAndDay() {
        String result = null;
        if (uploadDay != null) {
            try {
                result = uploadDay.substring(5);
                result = result.replace("-", ".");
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public String getYearAndMonth() {
        String result = null;
        if (uploadDay != null) {
            try {
                // Keeps yyyy-MM and drops the dash, giving yyyyMM.
                result = uploadDay.substring(0, 7);
                result = result.replace("-", "");
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public String getYearAndMonthAndDay() {
        String result = null;
        if (uploadDay != null) {
            try {
                result = uploadDay;
                // Every dash is removed, so yyyy-MM-dd becomes yyyyMMdd.
                result = result.replace("-", "");
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public String getYear() {
        String result = null;
        if (uploadDay != null) {
            try {
                result = uploadDay.substring(0, 4);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public String getMonth() {
        String result = null;
        if (uploadDay != null) {
            try {
                result = uploadDay.substring(5, 7);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public String getDay() {
        String result = null;
        if (uploadDay != null) {
            try {
                // Everything from index 8 on, normally the two-digit day.
                result = uploadDay.substring(8);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * A null or empty id falls back to the device's default zone; an unknown id makes
     * TimeZone.getTimeZone return GMT.
     */
    private TimeZone getTimeZone() {
        if (TextUtils.isEmpty(timeZoneId))
            return TimeZone.getDefault();
        else
            return TimeZone.getTimeZone(timeZoneId);
    }

    public long getCurrentStartDayTime() {
        Date date = parse(uploadDay, FORMAT_SHORT, getTimeZone());
        // The parsed date is already midnight in that zone; getTodayStart zeroes hour, minute and
        // second again in the same zone and converts milliseconds to seconds.
        currentDayStart = getTodayStart(date, getTimeZone());
        return currentDayStart;
    }

    public long getCurrentDayEndTime() {
        Date date = parse(uploadDay, FORMAT_SHORT, getTimeZone());
        // Ends at the next midnight, exclusive, so a normal 24-hour day gives start + 86400, while
        // a day with a daylight-saving shift gives 23 or 25 hours.
        currentDayEnd = getTodayEnd(date, getTimeZone());
        return currentDayEnd;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    /**
     * Sorts newest first, and two equal days compare as 0. The start of both days is recomputed
     * from uploadDay.
     */
    @Override
    public int compareTo(CloudDayBean cloudDayBean) {

        return Long.compare(cloudDayBean.getCurrentStartDayTime(), this.getCurrentStartDayTime());
    }

    private int getTodayStart(Date date, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    private int getTodayEnd(Date date, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * 把字符串按照指定的格式和时区，解析成 date
     *
     * @param strDate 日期字符串
     */
    private static Date parse(String strDate, String pattern, TimeZone timeZone) {

        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(timeZone);
        try {
            return df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Selection state for display; new beans start as UN_SELECT.
     */
    public enum STATUS {
        SELECT,
        UN_SELECT
    }
}
