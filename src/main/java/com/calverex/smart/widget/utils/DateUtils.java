/*
 * Builds the nested year, month and day option lists for a date picker and supplies small calendar
 * helpers. getData parses the start and end strings through getConfigData into a PickerDateConfig,
 * asks getYearList for the years in range, then picks a month list for each year and a day list
 * for each month, trimming only the boundary months to the configured days. getDays and isLeap
 * give month lengths. The current-date getters read the device clock on every call, so the default
 * ranges move with the current year. getSelectDate separately splits a hyphenated date string into
 * its parts.
 */
package com.calverex.smart.widget.utils;

import android.text.TextUtils;

import com.calverex.smart.widget.bean.ThingPickerDateBean;
import com.calverex.smart.widget.bean.ThingPickerDateDaysBean;
import com.calverex.smart.widget.bean.ThingPickerDateListBean;
import com.calverex.smart.widget.bean.ThingPickerDateMonthBean;
import com.calverex.smart.widget.bean.ThingPickerDateYearBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * 时间分隔符
     */
    private static final String SPLIT = "-";


    /**
     * 获取由整年组成的数组
     * 从今年起往前共50年
     */
    private static String[] getYearList() {
        // Fixed 50 entries, the current year first followed by the 49 years before it, newest
        // first.
        String[] years = new String[50];
        int startYear = getYear();
        for (int i = 0; i < 50; i++) {
            years[i] = String.valueOf((startYear - i) );
        }
        return years;
    }


    private static String[] getMonthList() {
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf(i +1) ;
        }
        return months;
    }

    /**
     * One entry per day of the month, "1" up to getDays; a month outside 1 to 12 yields an empty
     * array.
     */
    private static String[] getDayList(int year , int month) {
        String[] days = null;
        int canlendar = getDays(year, month);
        days = new String[canlendar];
        for (int i = 0; i < canlendar; i++) {
                days[i] = String.valueOf(i + 1);
        }
        return days;
    }



    /**
     * The three getters format the current time in the default locale and time zone and parse the
     * digits, so "MM" and "dd" lose their leading zero, e.g. "05" becomes 5.
     */
    public static int getYear(){
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy");
        Date date = new Date();
        return Integer.parseInt(sdf.format(date)) ;
    }

    public static int getMonth(){
        SimpleDateFormat sdf = new SimpleDateFormat( "MM");
        Date date = new Date();
        return Integer.parseInt(sdf.format(date));
    }


    public static int getDay(){
        SimpleDateFormat sdf = new SimpleDateFormat( "dd");
        Date date = new Date();
        return Integer.parseInt(sdf.format(date)) ;
    }




    /**
     * Years divisible by 4 are leap, except those divisible by 100, which are leap only when also
     * divisible by 400.
     */
    private static boolean isLeap(int year) {
        return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
    }


    /**
     * Returns 0 for any month outside 1 to 12.
     */
    public static int getDays(int year, int month) {
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                int ye;
                ye = isLeap(year) ? 29 : 28;
                days = ye;
                break;
            default:
                days = 0;
        }
        return days;
    }


    /**
     * 获得起始月份的list
     */
    private static String[] setStartMonthList(int start){
        // Months from start through 12, e.g. start 3 gives the ten entries "3" to "12"; start is
        // expected within 1 to 12.
        int b = 13-start;
        String[] month = new String[b];
        for (int i = 0; i < month.length; i++) {
            month[i] = String.valueOf(i + start) ;
        }
        return month;
    }


    /**
     * 获得结束月份的list
     */
    private static String[] setEndMonthList(int end) {
        // Months "1" through end, e.g. end 4 gives "1" to "4".
        String[] month = new String[end];
        for (int i = 0; i < end; i++) {
                month[i] = String.valueOf(i + 1);
        }
        return month;
    }

    /**
     * Years run from start toward end in either direction, both inclusive, e.g. a start 10 above
     * end gives 11 entries counting down from start. A 0 in either bound, as a failed parse leaves
     * it, selects the fixed 50-year list.
     */
    private static String[] getYearList(int start ,int end){
        String[] years = null ;
        // 如果开始年或结束年未指定，则使用默认的年份列表
        if (start ==0 || end == 0){
                years = getYearList();
        }else if (start > end){
            // 从大到小 遍历
            int count = (start - end) + 1 ;
             years = new String[count];
             for (int i = 0 ; i < years.length ; i++){
                 years[i] = String.valueOf(start - i) ;
             }
        }else {
            // 从小到大 遍历
            int count = (end - start) + 1 ;
            years = new String[count];
            for (int i = 0 ; i < years.length ; i ++){
                years[i] = String.valueOf(start+i) ;
            }
        }
        return years ;
    }


    /**
     * 初始化开始日期
     */
    private static String[] setStartDayList(int year , int smouth ,int start){
        // Days from start to the month's last day, e.g. February of a leap year with start 10
        // gives 29 - 10 + 1 = 20 entries, "10" to "29".
        int canlendar = getDays(year, smouth);
        canlendar = canlendar - start;
        canlendar = canlendar + 1;
        String[] days = null;
        days = new String[canlendar];
        for (int i = 0; i < canlendar; i++) {
                days[i] = String.valueOf(i + start);
        }
        return days;
    }

    private static String[] setEndDayList(int year , int smouth ,int end){
        int canlendar = getDays(year, smouth);
        int size = canlendar;
        // Caps end at the month's length, so end 31 in April gives "1" to "30".
        if (canlendar >= end)
            size =end ;
        String[] days = new String[size];
        for (int i = 0; i < size; i++) {
                days[i] = String.valueOf(i + 1);
        }
        return days;
    }

    /**
     * The first year starts from the start month and the last year stops at the end month; only
     * the first month of the first year and the last month of the last year are cut to the start
     * or end day. If there is only one year, it runs from the start month to the end month.
     */
    public static ThingPickerDateListBean getData(ThingPickerDateBean dateBean) {
        // Returns null for a null bean. Names carry the optional unit suffix while values stay
        // bare digits, which matters because the day lookup below parses yearValue and monthValue
        // as integers.
        if (dateBean == null) return null ;
        PickerDateConfig pickerDateConfig = getConfigData(dateBean.startDate , dateBean.endDate);
        // When both bounds are set, entry 0 is startYear and the last entry endYear, whichever is
        // larger, so first and last below follow the configured order rather than calendar order.
        String[] yearList = getYearList(pickerDateConfig.startYear ,pickerDateConfig.endYear);
        ThingPickerDateListBean yearListBean = new ThingPickerDateListBean();
        List<ThingPickerDateYearBean> yearDataList = new ArrayList<ThingPickerDateYearBean>();
        for (int i = 0; i < yearList.length; i++) {
            ThingPickerDateYearBean yearBean = new ThingPickerDateYearBean();
            if(TextUtils.isEmpty(dateBean.yearUnit)){
                yearBean.yearName = yearList[i] ;
            }else{
                yearBean.yearName = yearList[i] + dateBean.yearUnit;
            }
            yearBean.yearValue = yearList[i] ;
            List<ThingPickerDateMonthBean> monthDataList = new ArrayList<ThingPickerDateMonthBean>();
            // With one year, setEndMonthList gives "1" to endMonth and copyOfRange keeps
            // startMonth onward, e.g. start 3 and end 7 give "3" to "7". Otherwise the first year
            // starts at startMonth, the last ends at endMonth and the years between get all
            // twelve.
            String[] monthList ;
            // 设置开始月份
            if (i == 0 && yearList.length == 1)
                monthList = Arrays.copyOfRange(setEndMonthList(pickerDateConfig.endMonth), pickerDateConfig.startMonth - 1, pickerDateConfig.endMonth);
            else if (i == 0 )
                monthList = setStartMonthList(pickerDateConfig.startMonth);
            else if (i == yearList.length - 1 )
                // 设置结束月份
                monthList = setEndMonthList(pickerDateConfig.endMonth);
            else
                // 设置所有月份
                monthList = getMonthList();
            for (int j = 0; j < monthList.length; j++) {
                ThingPickerDateMonthBean monthBean = new ThingPickerDateMonthBean();
                if(TextUtils.isEmpty(dateBean.monthUnit)){
                    monthBean.monthName = monthList[j];
                }else{
                    monthBean.monthName = monthList[j] + dateBean.monthUnit;
                }
                monthBean.monthValue = monthList[j] ;
                List<ThingPickerDateDaysBean> daysDataList = new ArrayList<ThingPickerDateDaysBean>();
                String[] dayList ;
                // The boundary day lists are measured with startYear and endYear, so February's
                // length matches those years; every other month uses its own year and month
                // values.
                if (i == 0 && j == 0 )
                    // 设置开始天数
                    dayList = setStartDayList(pickerDateConfig.startYear ,pickerDateConfig.startMonth ,pickerDateConfig.startDay);
                else if (i == yearList.length -1 && j == monthList.length - 1 )
                    // 设置结束天数
                      dayList = setEndDayList(pickerDateConfig.endYear ,pickerDateConfig.endMonth ,pickerDateConfig.endDay);
                else
                    // 设置所有天数
                    dayList = getDayList(Integer.parseInt(yearBean.yearValue) ,Integer.parseInt(monthBean.monthValue));
                // A single-month range gets the start list first and is then cut to endDay -
                // startDay + 1 entries, e.g. days 10 to 20 in a 31-day month turn "10" to "31" (22
                // entries) into "10" to "20".
                if (yearList.length == 1 && monthList.length == 1)
                    dayList = Arrays.copyOf(dayList, Math.min(dayList.length, pickerDateConfig.endDay - pickerDateConfig.startDay + 1));
                for (int k = 0; k < dayList.length; k++) {
                    ThingPickerDateDaysBean daysBean = new ThingPickerDateDaysBean();
                    if(TextUtils.isEmpty(dateBean.dayUnit)){
                        daysBean.dayName = dayList[k] ;
                    }else{
                        daysBean.dayName = dayList[k] + dateBean.dayUnit;
                    }
                    daysBean.dayValue = dayList[k];
                    daysDataList.add(daysBean);
                }
                monthBean.daysList = daysDataList;
                monthDataList.add(monthBean);
            }
            yearBean.monthList = monthDataList;
            yearDataList.add(yearBean);
        }
        yearListBean.yearList = yearDataList;
        return yearListBean;
    }


    /**
     * Splits the first non-empty of date and defaultDate on "-", keeping leading zeros, and the
     * array length follows the input. With neither given it returns today's year, month and day
     * without padding.
     */
    public static String[] getSelectDate(String date ,String defaultDate){
        String[] data = new String[3] ;
        if (!TextUtils.isEmpty(date)){
            try {
                data = date.split(SPLIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (!TextUtils.isEmpty(defaultDate)){
            try {
                data = defaultDate.split(SPLIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            data[0] = String.valueOf(DateUtils.getYear());
            data[1] = String.valueOf(DateUtils.getMonth());
            data[2] = String.valueOf(DateUtils.getDay());
        }
        return data;
    }

    private static PickerDateConfig getConfigData(String startDate ,String endDate){
        PickerDateConfig pickerDateConfig = new PickerDateConfig();
        // The default range starts ten years ahead and ends ten years back, so the year list runs
        // newest first across 21 years with full months and days.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            // 默认范围：今年前后各十年
            pickerDateConfig.startYear = getYear() + 10;
            pickerDateConfig.startMonth = 1;
            pickerDateConfig.startDay = 1;
            pickerDateConfig.endYear = getYear() - 10 ;
            pickerDateConfig.endMonth = 12;
            pickerDateConfig.endDay = 31;
        }else {
            // A string with fewer than three parts or a non-number stops parsing at that field,
            // and the remaining fields stay 0.
            try {
                String[] startArr = startDate.split(SPLIT);
                pickerDateConfig.startYear = Integer.parseInt(startArr[0]);
                pickerDateConfig.startMonth = Integer.parseInt(startArr[1]);
                pickerDateConfig.startDay = Integer.parseInt(startArr[2]);
                String[] endArr = endDate.split(SPLIT);
                pickerDateConfig.endYear = Integer.parseInt(endArr[0]);
                pickerDateConfig.endMonth = Integer.parseInt(endArr[1]);
                pickerDateConfig.endDay = Integer.parseInt(endArr[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return pickerDateConfig;
    }

    /**
     * Inclusive range bounds parsed from the start and end strings; fields never set stay 0.
     */
    public static class PickerDateConfig{
        public int startYear;
        public int startMonth;
        public int startDay;
        public int endYear;
        public int endMonth;
        public int endDay;

    }

}
