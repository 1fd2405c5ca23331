/*
 * Converts clock times between 12-hour and 24-hour text and labels a start and end time as the
 * same or the next day. Times are handled as "HH:mm" strings and compared as text, which orders
 * them correctly only when hours and minutes both have two digits. judgeDay with isHM first turns
 * both 12-hour inputs into 24-hour text with twelevTo24, then defers to the plain judgeDay.
 */
package com.calverex.smart.widget.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.baseuicomponents.R;

import java.util.Locale;

public class TimeTransferUtils {

    public static String judgeDay(Context mContext,boolean isHM ,int am ,int pm ,String startTime ,String endTime){
        if(isHM){
            String formatStartTime = TimeTransferUtils.twelevTo24(am, startTime);
            String formatEndTime = TimeTransferUtils.twelevTo24(pm, endTime);
            return judgeDay(mContext , formatStartTime , formatEndTime);
        }else{
            return judgeDay(mContext,startTime,endTime);
        }
    }

    public static String judgeDay(Context mContext, String startTime, String endTime) {
        // An end earlier than the start wraps past midnight, e.g. 22:00 to 06:00 gives the
        // next-day text; equal times count as today.
        int st  = endTime.compareTo(startTime) ;
        if (st < 0 ){
            // 下一天
            return mContext.getResources().getString(R.string.thing_base_ui_scene_next_day);
        }else {
            // 今天
            return mContext.getResources().getString(R.string.thing_base_ui_scene_today);
        }
    }

    /**
     *  12小时计时 -> 24小时
     * @param isAM 0 上午，1 下午
     */
    public static String twelevTo24(int isAM ,String time){
        String timeStar = "00" ;
        String timeEnd =  "00";
        if (!TextUtils.isEmpty(time)){
            String timeS = time;
            String[] split = timeS.split(":");
            int temp =  Integer.parseInt(split[0]);
            // Hour 12 maps to 0 before the half-day offset is added, so (0, "12:15") gives
            // "00:15", (1, "12:30") gives "12:30" and (1, "3:05") gives "15:05". Minutes are kept
            // only when the time splits into exactly two parts, otherwise "00".
            temp = (isAM == 0 || isAM == 1) && TextUtils.equals(split[0], "12") ? 0 : temp ;
            timeEnd = split.length == 2 ? split[1] : timeEnd;

            temp = isAM * 12 + temp ;
            timeStar = String.format(Locale.US, "%02d", temp);
            return timeStar + ":" + timeEnd ;
        }else {
            return timeStar + ":" + timeEnd ;
        }
    }

    /**
     * Expects zero-padded HH:mm. From "12:00" on it sorts as PM, so "12:30" gives PM 12:30.
     */
    public static String twentyfourTo12(Context mContext ,String time)
    {

        StringBuilder builder = new StringBuilder();
        String[] split = time.split(":");
        String hour = split[0];
        // The AM branch keeps the hour's padding while the PM branch drops it, e.g. "09:05" gives
        // the AM label with 09:05 and "21:05" the PM label with 9:05.
        if (time.compareTo("12:00") < 0){
            // AM
            if (TextUtils.equals(time , "00:00")){
                // 0 点特殊处理
                builder.append(mContext.getString(R.string.thing_base_ui_timer_am)).append(" ").append("12:00");
            }else {
                builder.append(mContext.getString(R.string.thing_base_ui_timer_am)).append(" ").append(time);
            }
        }else {
            // PM
            if (TextUtils.equals(time , "24:00")){
                // 24 点特殊处理
                builder.append(mContext.getString(R.string.thing_base_ui_timer_pm)).append(" ").append("12:00");
            }else {
                int temp = Integer.valueOf(hour) > 12 ? Integer.valueOf(hour) - 12 : Integer.valueOf(hour);
                builder.append(mContext.getString(R.string.thing_base_ui_timer_pm)).append(" ").append(temp).append(":").append(split[1]);
            }
        }
        return builder.toString();
    }


    public static String twentyfourTo12OnlyTime(String time){
        String currentValue= "";
        String[] split = time.split(":");
        String hour = split[0];
        // Comparing with "12:60" puts every 12:xx time in the first branch, so "12:30" stays
        // 12:30, while "09:05" gives 9:05 and "18:20" gives 6:20, with no AM or PM label.
        if (time.compareTo("12:60") < 0){
            // AM
            if (TextUtils.equals(time , "00:00")){
                // 0 点特殊处理
                currentValue = "12:00";
            }else {
               currentValue = Integer.valueOf(split[0]) + ":" + split[1];;
               }
        }else {
            // PM
            if (TextUtils.equals(time , "24:00")){
                // 24 点特殊处理
                currentValue = "12:00";
            }else {
                int temp = Integer.valueOf(hour) - 12 ;
                currentValue = temp + ":" + split[1];;
            }
        }
        return currentValue ;
    }
}
