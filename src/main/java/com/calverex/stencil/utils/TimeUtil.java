/*
 * Reads the current time from Calendar and the system 12/24-hour setting to format today's date,
 * pick a greeting by time of day, and format timestamps. is24Hour reads the TIME_12_24 system
 * setting, and isAM, getHelloString and getNowTime each branch on it. Greeting text comes from
 * string resources resolved through the application held by MicroContext.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.provider.Settings;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base.R;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.utils.CommonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String TAG = "TimeUtil";

    /**
     * 获取到系统格式化的日期
     * @return 日期格式为2015年03月03日
     */
    public static String getSystemFormatDateTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String date;
        if (AppUtil.isChinese(MicroContext.getApplication())) {
            // For March 3, 2015 this gives 2015年03月03日.
            date = String.format("%1$d年%2$02d月%3$02d日", year, month, day);
        } else {
            Date date1=new Date();
            String strYear = String.format(Locale.ENGLISH,"%tY", date1);//年份
            String strMonth = String.format(Locale.ENGLISH,"%tb", date1);//月份的简称
            // Produces a two-digit day, then the English month abbreviation and the year, each
            // after a space, for example "03 Mar 2015".
            date = String.format("%1$02d%2$s%3$s", date1.getDate(), " " + strMonth, " " + strYear);
        }
        return date;
    }


    /**
     * 是否为24小时
     */
    public static boolean is24Hour(Context context) {
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // The setting can be null when it was never set, and only the exact value "24" selects
        // 24-hour mode, so null or "12" mean 12-hour mode.
        if (strTimeFormat != null && strTimeFormat.equals("24")) {
            return true;
        }
        return false;
    }

    /**
     * 是否在早晨
     * @param context 获取系统设置格式
     * @return 24小时制下6点到18点之间，或12小时制下上午6点到12点、下午0点到6点之间，返回true
     */
    public static boolean isAM(Context context) {
        Calendar c = Calendar.getInstance();
        boolean flag = true;
        if (is24Hour(context)) {
            // 24 小时制
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // HOUR_OF_DAY is in 0 to 23, so this reduces to 6 <= hour < 18.
            if (  (hour < 0 || hour >= 6) //不在晚上
                    && ((hour >= 6 && hour < 12) //早晨
                    || (hour >= 12 && hour < 18)) //下午
                    ){
                flag = true;
            } else {
                flag = false;
            }
        } else {
            // 12 小时制
            int am = c.get(Calendar.AM_PM); //AM上午 PM下午 0或1

            // Calendar.HOUR is in 0 to 11, so a test of hour <= 12 always passes.
            int hour = c.get(Calendar.HOUR); //0~11

            if (am == Calendar.AM) {//0 上午

                // In the morning only hours 6 to 11 pass, because hour 0 fails the second clause.
                if ((hour <= 0 || hour >= 6) //不在凌晨
                        && (hour >= 6 && hour <= 12) //上午
                        ){
                    flag = true;
                } else {
                    flag = false;
                }
            } else {//1下午
                // In the afternoon, hours 0 to 6 pass, so 6:30 PM returns true here while the
                // 24-hour branch returns false at hour 18.
                if (  hour >= 0 && hour <= 6// 下午
                        ){
                    flag = true;
                } else {
                    flag = false;
                }

            }
        }

        return flag;
    }

    /**
     * 根据时间段获取问候语（大写）
     */
    public static  String getHelloString(Context context, Calendar c) {
        // Stays empty if no branch matches, and uppercasing "" still returns "".
        String retValue = "";
        if (is24Hour(context)) {
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 6) {
                retValue = MicroContext.getApplication().getString(R.string.devicelist_night);//晚上
            } else if (hour >= 6 && hour < 12) {
                retValue = MicroContext.getApplication().getString(R.string.devicelist_morning);//早上
            } else if (hour >= 12 && hour < 18) {
                retValue = MicroContext.getApplication().getString(R.string.devicelist_noon);//下午
            } else if (hour >= 18 && hour <= 24) {
                retValue = MicroContext.getApplication().getString(R.string.devicelist_night);//晚上
            }
        } else {
            int am = c.get(Calendar.AM_PM);
            int hour = c.get(Calendar.HOUR);
            if (am == Calendar.AM) {//上午
                if (hour >= 0 && hour < 6) {
                    retValue = MicroContext.getApplication().getString(R.string.devicelist_night);//晚上
                } else if (hour >= 6 && hour <= 12) {
                    retValue = MicroContext.getApplication().getString(R.string.devicelist_morning);//早上
                }
            } else {//下午
                // In 12-hour mode 6 PM has hour 6 and gives the afternoon text, while in 24-hour
                // mode hour 18 gives the night text; 9 PM (hour 9) gives night.
                if (hour >= 0 && hour <= 6) {
                    retValue = MicroContext.getApplication().getString(R.string.devicelist_noon);//下午
                } else if (hour > 6 && hour <= 12) {
                    retValue = MicroContext.getApplication().getString(R.string.devicelist_night);//晚上
                }
            }
        }


        // toUpperCase uses the default locale.
        return retValue.toUpperCase();
    }

    public static String getNowTime(long time){
        if (is24Hour(ThingBaseSdk.getApplication())){
            return CommonUtil.formatDate(time,"yyyy-MM-dd HH:mm:ss");
        }else{
            // The 12-hour pattern adds the AM/PM marker "a" after hh.
            return  CommonUtil.formatDate(time,"yyyy-MM-dd hh:mm:ss a");
        }
    }

}
