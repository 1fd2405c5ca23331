/*
 * Keeps a local database of hourly temperature, heart, blood and sleep records for one device
 * filled in, using two paths for each measure. The *FromLog methods page through the cloud
 * operation log for one data point ("101", "120", "121" or "132") over the last seven days. They
 * Base64-decode each logged value into bytes and store records for hours not yet in the database.
 * When paging stops, the matching get*Data method scans the last three days hour by hour and
 * publishes one request on the same data point for the first hour still missing. Static flags and
 * timestamps, shared by every instance, make repeat get*Data calls within ten seconds return
 * early.
 */
package com.tuya.smart.android.demo.socks.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonParser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.record.db.HourBlood;
import com.tuya.smart.android.demo.record.db.HourBloodDao;
import com.tuya.smart.android.demo.record.db.HourHeart;
import com.tuya.smart.android.demo.record.db.HourHeartDao;
import com.tuya.smart.android.demo.record.db.HourTemp;
import com.tuya.smart.android.demo.record.db.HourTempDao;
import com.tuya.smart.android.demo.record.db.SleepTime;
import com.tuya.smart.android.demo.record.db.SleepTimeDao;
import com.tuya.smart.android.demo.socks.bean.DeviceDpsBean;
import com.tuya.smart.android.demo.utils.JsonUtils;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SockDataPresenter {
    private Context context;
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

    /**
     * One DAO per record type, all built in the constructor from the same Context; every lookup
     * and insert below goes through them with devId as the device key.
     */
    private HourTempDao mHourTempDao;
    private HourHeartDao mHourHeartDao;
    private HourBloodDao mHourBloodDao;

    private SleepTimeDao mSleepTimeDao;

    /**
     * Each of these lists is replaced, not appended to, by every query below, so it only ever
     * holds the result of the latest lookup for its record type.
     */
    private List<HourTemp> mHourTimeTempList = new ArrayList<>();
    private List<HourHeart> mHourTimeHeartList = new ArrayList<>();
    private List<HourBlood> mHourTimeBloodList = new ArrayList<>();
    private List<SleepTime> mSleepTimeList = new ArrayList<>();

    /**
     * Static, so one flag per measure is shared across all presenter instances; get*Data sets it
     * while a scan runs and checks it together with the matching mEnd*Timestamp for the ten-second
     * early return.
     */
    private static boolean isApplyingTemp = false;
    private static boolean isApplyingHeart = false;
    private static boolean isApplyingBlood = false;
    private static boolean isApplyingSleep = false;

    /**
     * Scan cursor: starts three days before the scan's end time and moves forward one hour at a
     * time until it reaches the first hour with no stored record.
     */
    private static long mApplyTempTimestamp = 0l;
    private static long mApplyHeartTimestamp = 0l;
    private static long mApplyBloodTimestamp = 0l;
    private static long mApplySleepTimestamp = 0l;

    /**
     * End of the current scan window; it is set to the current time at the start of every scan, so
     * it also marks when the last scan began for the ten-second check.
     */
    private static long mEndApplyTempTimestamp = 0l;
    private static long mEndApplyHeartTimestamp = 0l;
    private static long mEndApplyBloodTimestamp = 0l;
    private static long mEndApplySleepTimestamp = 0l;

    private static String applyTempData = "";
    private static String applyHeartData = "";
    private static String applyBloodData = "";
    private static String applySleepData = "";

    /**
     * Only creates the DAOs; no query or network call happens until one of the get methods is
     * called.
     */
    public SockDataPresenter(Context context) {
        this.context = context;
        mHourTempDao = new HourTempDao(context);
        mHourHeartDao = new HourHeartDao(context);
        mHourBloodDao = new HourBloodDao(context);
        mSleepTimeDao = new SleepTimeDao(context);
    }


    /**
     * mDeviceId addresses the device for the SDK, while devId keys the database rows. The method
     * scans the last 72 hours of sleep records and asks the device for the first hour that has
     * none.
     */
    public void getSleepData(String mDeviceId,String devId) {

        // Skips the call if a sleep scan is marked active and the last one started less than
        // 10,000 ms ago; after that it runs again even if the flag is still set.
        if (isApplyingSleep && System.currentTimeMillis() - mEndApplySleepTimestamp < 10 * 1000) {
            return;
        }

        long endTimestamp = System.currentTimeMillis();
        mEndApplySleepTimestamp = endTimestamp;
        // 1 * 24 * 3600 * 1000 * 3 = 259,200,000 ms, i.e. 72 hours; the product stays within int
        // range.
        mApplySleepTimestamp = mEndApplySleepTimestamp - 1 * 24 * 3600 * 1000 * 3;
        // The query window starts one hour before the cursor and ends one hour after now, so
        // records for the boundary hours are included in the list that is matched below.
        long startTimestamp = mApplySleepTimestamp - 1 * 3600 * 1000;
        mSleepTimeList = mSleepTimeDao.queryHoursData(startTimestamp, mEndApplySleepTimestamp + 3600*1000, devId);
        // 是否获取完成
        if (mSleepTimeList.size() == 72) {
            isApplyingTemp = false;
            return;
        }
        // Set only after the early-return checks, so a complete database never marks a sleep
        // request as in flight.
        isApplyingSleep = true;
        Calendar applyCalendar = Calendar.getInstance();
        while (mEndApplySleepTimestamp > mApplySleepTimestamp) {
            applyCalendar.setTimeInMillis(mApplySleepTimestamp);
            boolean isExist = false;

            for (SleepTime sleepTime : mSleepTimeList) {
                int year = sleepTime.getYear();
                int month = sleepTime.getMonth();
                int day = sleepTime.getDay();
                int hour = sleepTime.getHour();
                // Sleep rows keep the year as the raw log byte, without the 2000 offset used by
                // the other record types, so 2000 is added here before comparing with the calendar
                // year.
                if (hour == applyCalendar.get(Calendar.HOUR_OF_DAY)
                        && day == applyCalendar.get(Calendar.DAY_OF_MONTH)
                        && month == applyCalendar.get(Calendar.MONTH) + 1
                        && year + 2000 == applyCalendar.get(Calendar.YEAR)) {
                    isExist = true;
                    break;
                }

            }
            if (!isExist) {
                // Unlike the other scans, the cursor is not rounded to the top of the hour first.
                // The value is "04" plus the hex of (cursor + 28,800,000 ms) / 1000. For example,
                // a sum of 1,700,000,000,000 ms gives 1,700,000,000 s, which becomes "046553f100".
                String strTime = "04" + Long.toHexString((mApplySleepTimestamp + 28800000l) / 1000);
                setStringDPS(ThingHomeSdk.newDeviceInstance(mDeviceId),"132",strTime,0);
                // Only one hour is requested per call. The method returns with isApplyingSleep
                // still true, so other calls within ten seconds of this scan's start are ignored.
                return;
            } else {
                mApplySleepTimestamp += 3600 * 1000;
            }
        }

    }

    /**
     * page is zero-based; each page asks for 100 log entries of data point 132, and the callback
     * recurses with page + 1 while the server reports more.
     */
    public void getSleepDataFromLog(String mDeviceId,String devId, int page) {
        isApplyingTemp = false;
        // 7 * 24 * 3600 * 1000 = 604,800,000 ms; the count check below uses 168, which is 7 × 24,
        // one record per hour.
        mSleepTimeList = mSleepTimeDao.queryHoursData(System.currentTimeMillis() - 7 * 24 * 3600 * 1000, System.currentTimeMillis(), devId);
        // 是否获取完成
        if (mSleepTimeList.size() == 168) {
            return;
        }
        long endTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("devId", mDeviceId);
        map.put("dpIds", "132");
        // Offset grows by 100 per page: page 0 reads entries 0–99, page 3 reads 300–399.
        map.put("offset", page * 100);
        map.put("limit", 100);
        map.put("startTime", endTime-7 * 24 * 3600 * 1000);
        map.put("endTime", endTime);
        map.put("sortType", "DESC");

        // Runs asynchronously; all parsing and database writes happen in onSuccess, and the method
        // itself returns as soon as the request is queued.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LWC", "onSuccess: result=" + result);
                // The response's "dps" field holds a JSON array as text; it is read with fastjson
                // and then parsed again with Gson to map each entry to a DeviceDpsBean.
                JSONObject jsonObject = JSON.parseObject(result);
                String dps = jsonObject.getString("dps"); // 值
                Boolean hasNext = jsonObject.getBoolean("hasNext");

                JsonParser parser = new JsonParser();
                DeviceDpsBean[] deviceDpsBeans = JsonUtils.fromJson(parser.parse(dps).getAsJsonArray(), DeviceDpsBean[].class);
                List<DeviceDpsBean> logDeviceBeanList = new ArrayList<>();
                logDeviceBeanList.addAll(Arrays.asList(deviceDpsBeans));
                for (DeviceDpsBean bean : logDeviceBeanList) {
                    // Each entry's value is standard Base64. A malformed value makes the decoder
                    // throw, which ends this callback before any later entry or page is handled.
                    byte[] decodedBytes = Base64.getDecoder().decode(bean.getValue());
                    int[] datas = new int[decodedBytes.length];
                    for (int i = 0; i < decodedBytes.length; i++) {
                        datas[i] = byteToUnsignedInt(decodedBytes[i]);
                    }

                    // The first five bytes are the header (part count, year, month, day, hour);
                    // shorter values carry no hour to store and are skipped.
                    if (datas.length < 5) {
                        continue;
                    }
                    int partNum = datas[0];
                    int year = datas[1];
                    int month = datas[2];
                    int day = datas[3];
                    int hour = datas[4];
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
                    StringBuffer buffer = new StringBuffer();
                    // Builds text such as "24-3-5 7:00:00:00". Parsing with "yy-MM-dd HH:mm:ss"
                    // reads only the leading part and ignores the extra ":00". The two-digit year
                    // is placed by SimpleDateFormat into its century window around the current
                    // date.
                    buffer.append(year).append("-")
                            .append(month).append("-")
                            .append(day).append(" ")
                            .append(hour).append(":")
                            .append("00").append(":")
                            .append("00").append(":")
                            .append("00");
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                    // If parsing fails, date stays 0 and the lookup and placeholder below fall in
                    // the first hour of the epoch.
                    long date = 0l;
                    try {
                        Date f = simpleDateFormat2.parse(buffer.toString());
                        if (f != null) {
                            date = f.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The window runs from one millisecond after the hour start to one millisecond
                    // before its end, the same span written by the placeholder row below.
                    mSleepTimeList = mSleepTimeDao.queryHoursData(date + 1, date + 3600 * 1000 - 1, devId);
                    if (mSleepTimeList.size() <= 0) {
                        //这里解析的时候, 将value base64解码 然后解析每个byte,结合存表的实体, 自行合并最后存入数据库
                        if (partNum > 0) {
                            // Groups of four bytes start at index 5: start hour, start minute,
                            // sleep type and flag. Each segment ends at the next group's start
                            // hour and minute (indices 5+4i+4 and 5+4i+5), so partNum groups give
                            // partNum−1 segments. For example, partNum 3 needs more than 14 bytes
                            // to write both segments.
                            for (int i = 0; i < partNum - 1 && 5 + 2 * (i + 1) + 2 * i + 3 < datas.length; i++) {
                                int startHour = datas[5 + i * 4];
                                int startMinute = datas[5 + i * 4 + 1];
                                int sleepType = datas[5 + i * 4 + 2];
                                int isActivation = datas[5 + i * 4 + 3];
                                int endHour = datas[5 + 2 * (i + 1) + 2 * i + 2];
                                int endMinute = datas[5 + 2 * (i + 1) + 2 * i + 3];

                                Date startDate = null;
                                Date endDate = null;
                                try {
                                    // A first segment that starts at minute 1 is moved to minute
                                    // 0, so the hour's first segment begins at the top of the
                                    // hour.
                                    if (i == 0 && startMinute == 1) {
                                        startMinute = 0;
                                    }
                                    // 两个时间
                                    String startDateStr = year + "-" + month + "-" + day + " " + startHour + ":" + startMinute;
                                    startDate = simpleDateFormat.parse(startDateStr);

                                    // On the last segment (i == partNum−2), an end minute of 59 is
                                    // written as 60. Lenient parsing then rolls, for example,
                                    // "7:60" over to 08:00, so the segment runs to the end of the
                                    // hour.
                                    String endDateStr = year + "-" + month + "-" + day + " " + endHour + ":" + (endMinute == 59 && i == partNum - 2 ? 60 : endMinute);
                                    endDate = simpleDateFormat.parse(endDateStr);

                                    // Drops any sub-second part; a value parsed at minute
                                    // precision is already whole seconds, so this only normalises.
                                    long startTime = ((startDate.getTime() / 1000) * 1000);
                                    long endTime = ((endDate.getTime() / 1000) * 1000);
                                    SleepTime insertData = new SleepTime(year, month, day, hour, startTime, endTime, sleepType, devId, isActivation);
                                    // A segment is written only if none with the same start and
                                    // end already exists for this device, so re-reading a log page
                                    // does not duplicate rows.
                                    if (!mSleepTimeDao.queryDateIsExist(startDate.getTime(), endDate.getTime(), devId)) {
                                        mSleepTimeDao.create(insertData);
                                        Log.d("LWC", "onSuccess: 创建睡眠数据");
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // An hour logged with no segments still gets a row, with type and flag
                            // −1, so the hour is no longer empty on later lookups.
                            SleepTime insertData = new SleepTime(year, month, day, hour, date + 1, date + 3600 * 1000 - 1, -1, devId, -1);
                            mSleepTimeDao.create(insertData);
                        }
                    }
                }

                // page < 9 limits paging to pages 0–9, at most 1,000 entries. After the last page
                // the hour-by-hour device scan takes over.
                if (hasNext && page < 9) {
                    getSleepDataFromLog(mDeviceId,devId, page + 1);
                } else {
                    getSleepData(mDeviceId,devId);
                }
            }

            @Override
            public void onError(String code, String error) {
                // Errors are only logged; no retry or follow-up scan is started, so the chain
                // stops at the failed page.
                Log.d("LWC", "onError: s=" + code + " s1=" + error);
            }
        });
    }


    /**
     * Same scan as the sleep version but for temperature on data point "101", with the request
     * time rounded to the hour.
     */
    public void getHourTempData(String mDeviceId,String devId) {

        if (isApplyingTemp && System.currentTimeMillis() - mEndApplyTempTimestamp < 10 * 1000) {
            return;
        }
        // Marked active before the database check, so the flag is cleared explicitly on both the
        // complete-data path and the no-gap path.
        isApplyingTemp = true;
        long endTimestamp = System.currentTimeMillis();
        mEndApplyTempTimestamp = endTimestamp;
        mApplyTempTimestamp = mEndApplyTempTimestamp - 1 * 24 * 3600 * 1000 * 3;
        long startTimestamp = mApplyTempTimestamp - 1 * 3600 * 1000;
        mHourTimeTempList = mHourTempDao.queryHoursData(startTimestamp, mEndApplyTempTimestamp + 3600*1000, devId);
        // 是否获取完成
        if (mHourTimeTempList.size() == 72) {
            isApplyingTemp = false;
            return;
        }
        Calendar applyCalendar = Calendar.getInstance();

        while (mEndApplyTempTimestamp > mApplyTempTimestamp) {
            applyCalendar.setTimeInMillis(mApplyTempTimestamp);
            boolean isExist = false;

            for (HourTemp hourTimeTemp : mHourTimeTempList) {
                int year = hourTimeTemp.getYear();
                int month = hourTimeTemp.getMonth();
                int day = hourTimeTemp.getDay();
                int hour = hourTimeTemp.getHour();
                if (hour == applyCalendar.get(Calendar.HOUR_OF_DAY)
                        && day == applyCalendar.get(Calendar.DAY_OF_MONTH)
                        && month == applyCalendar.get(Calendar.MONTH) + 1
                        && year == applyCalendar.get(Calendar.YEAR)) {
                    isExist = true;
                    break;
                }

            }
            if (!isExist) {
                // Rounds to the top of the hour. The six-argument set leaves milliseconds
                // untouched, but the later division by 1000 drops them.
                applyCalendar.set(applyCalendar.get(Calendar.YEAR), applyCalendar.get(Calendar.MONTH), applyCalendar.get(Calendar.DAY_OF_MONTH), applyCalendar.get(Calendar.HOUR_OF_DAY), 0, 0);

                // For example, if the hour start plus 28,800,000 ms is 1,700,000,000,000 ms, this
                // yields "046553f100".
                String strTime = "04" + Long.toHexString((applyCalendar.getTimeInMillis() + 28800000l) / 1000);
                setStringDPS(ThingHomeSdk.newDeviceInstance(mDeviceId),"101",strTime,0);
                // Returns with isApplyingTemp still true, so calls within ten seconds of this
                // scan's start are skipped; only one missing hour is requested per call.
                return;
            } else {
                mApplyTempTimestamp += 3600 * 1000;
            }
        }
        // Reached only when every hour from three days ago to now already has a record.
        isApplyingTemp = false;
    }

    //获取体温数据
    public void getHourTempDataFromLog(String mDeviceId, String devId, int page) {
        // Clears the flag so the getHourTempData call made after the last page is not turned away
        // by the ten-second check.
        isApplyingTemp = false;
        mHourTimeTempList = mHourTempDao.queryHoursData(System.currentTimeMillis() - 7 * 24 * 3600 * 1000, System.currentTimeMillis(), devId);
        // 是否获取完成
        if (mHourTimeTempList.size() == 168) {
            return;
        }
        long endTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("devId", mDeviceId);
        map.put("dpIds", "101");
        map.put("offset", page * 100);
        map.put("limit", 100);
        map.put("startTime", endTime-7 * 24 * 3600 * 1000);
        map.put("endTime", endTime);
        map.put("sortType", "DESC");

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LWC", "onSuccess: result=" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                String dps = jsonObject.getString("dps"); // 值
                Boolean hasNext = jsonObject.getBoolean("hasNext");
                JsonParser parser = new JsonParser();
                DeviceDpsBean[] deviceDpsBeans = JsonUtils.fromJson(parser.parse(dps).getAsJsonArray(), DeviceDpsBean[].class);
                List<DeviceDpsBean> logDeviceBeanList = new ArrayList<>();
                logDeviceBeanList.addAll(Arrays.asList(deviceDpsBeans));
                for (DeviceDpsBean bean : logDeviceBeanList) {
                    byte[] decodedBytes = Base64.getDecoder().decode(bean.getValue());
                    int size = decodedBytes.length;
                    int[] datas = new int[size];
                    for (int i = 0; i < size; i++) {
                        datas[i] = byteToUnsignedInt(decodedBytes[i]);
                        // Logs every byte with its unsigned value, one line per byte of every
                        // entry.
                        Log.d("LWC", "onSuccess:byteToUnsignedInt  decodedBytes[i]= " + decodedBytes[i] + " datas[i]=" + datas[i]);

                    }
                    if(size < 5){
                        continue;
                    }
                    int partNum = datas[0];
                    // The log carries the year as an offset from 2000, e.g. byte 24 gives 2024.
                    int year = datas[1] + 2000;
                    int month = datas[2];
                    int day = datas[3];
                    int hour = datas[4];
                    // Gives text such as "2024-3-5 7:00:00"; lenient parsing accepts the
                    // single-digit month, day and hour.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(year).append("-")
                            .append(month).append("-")
                            .append(day).append(" ")
                            .append(hour).append(":")
                            .append("00").append(":")
                            .append("00");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long date = 0l;
                    try {
                        Date f = simpleDateFormat.parse(buffer.toString());
                        if (f != null) {
                            date = f.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Covers the whole hour from its first millisecond to 3,599,999 ms later. Only
                    // a fully empty hour is filled, so an hour with any stored row is never topped
                    // up.
                    mHourTimeTempList = mHourTempDao.queryHoursData(date, date + 3600 * 1000 - 1, devId);
                    if (mHourTimeTempList == null || mHourTimeTempList.size() <= 0) {
                        //这里解析的时候, 将value base64解码 然后解析每个byte,结合存表的实体, 自行合并最后存入数据库
                        if (partNum > 0) {
                            //  以四个为组  时间+数值
                            for (int i = 0; i < partNum && 5 + i * 4 + 3 < size; i++) {
                                int startHour = datas[5 + i * 4];
                                int startMinute = datas[5 + i * 4 + 1];
                                // The stored value is the raw byte plus 200; e.g. byte 165 is
                                // stored as 365.
                                int temp = datas[5 + i * 4 + 2] + 200;
                                int isActivation = datas[5 + i * 4 + 3];

                                // Left at 0 if the group's time fails to parse, and the row is
                                // still created with that timestamp.
                                long startTime = 0l;
                                try {
                                    String startDateStr = year + "-" + month + "-" + day + " " + startHour + ":" + startMinute + ":00";
                                    Date startDate = simpleDateFormat.parse(startDateStr);
                                    if (startDate != null) {
                                        startTime = startDate.getTime();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                HourTemp insertData = new HourTemp(startTime, year, month, day, temp, startHour, isActivation, devId, startMinute, true);
                                // Skips a reading whose exact timestamp is already stored for this
                                // device.
                                if (!mHourTempDao.queryDataExist(insertData.getTimeStamp(), devId)) {
                                    mHourTempDao.create(insertData);
                                }
                            }
                        } else {
                            // An hour logged with no readings gets one row built with false as the
                            // last argument, so the hour is no longer empty on the next lookup.
                            HourTemp insertData = new HourTemp(date, year, month, day, hour, devId, false);
                            mHourTempDao.create(insertData);
                        }
                    }
                }

                // Same ten-page limit as the other logs; the hourly scan runs once paging ends.
                if (hasNext && page < 9) {
                    getHourTempDataFromLog(mDeviceId,devId, page + 1);
                } else {
                    getHourTempData(mDeviceId,devId);
                }
            }

            @Override
            public void onError(String code, String error) {
                Log.d("LWC", "onError: s=" + code + " s1=" + error);
            }
        });
    }

    /**
     * Same three-day scan for blood data on data point "121".
     */
    public void getHourBloodData(String mDeviceId,String devId) {
        if (isApplyingBlood && System.currentTimeMillis() - mEndApplyBloodTimestamp < 10 * 1000) {
            return;
        }
        isApplyingBlood = true;
        long endTimestamp = System.currentTimeMillis();
        mEndApplyBloodTimestamp = endTimestamp;
        mApplyBloodTimestamp = mEndApplyBloodTimestamp - 1 * 24 * 3600 * 1000 * 3;
        long startTimestamp = mApplyBloodTimestamp - 1 * 3600 * 1000;
        mHourTimeBloodList = mHourBloodDao.queryHoursData(startTimestamp, mEndApplyBloodTimestamp + 3600*1000, devId);
        // 是否获取完成
        if (mHourTimeBloodList.size() == 72) {
            isApplyingBlood = false;
            return;
        }
        Calendar applyCalendar = Calendar.getInstance();
        while (mEndApplyBloodTimestamp > mApplyBloodTimestamp) {
            applyCalendar.setTimeInMillis(mApplyBloodTimestamp);
            boolean isExist = false;
            for (HourBlood hourTimeBlood : mHourTimeBloodList) {
                int year = hourTimeBlood.getYear();
                int month = hourTimeBlood.getMonth();
                int day = hourTimeBlood.getDay();
                int hour = hourTimeBlood.getHour();
                if (hour == applyCalendar.get(Calendar.HOUR_OF_DAY)
                        && day == applyCalendar.get(Calendar.DAY_OF_MONTH)
                        && month == applyCalendar.get(Calendar.MONTH) + 1
                        && year == applyCalendar.get(Calendar.YEAR)) {
                    isExist = true;
                    break;
                }

            }
            if (!isExist) {
                applyCalendar.set(applyCalendar.get(Calendar.YEAR), applyCalendar.get(Calendar.MONTH), applyCalendar.get(Calendar.DAY_OF_MONTH), applyCalendar.get(Calendar.HOUR_OF_DAY), 0, 0);
                String strTime = "04" + Long.toHexString((applyCalendar.getTimeInMillis() + 28800000l) / 1000);
                setStringDPS(ThingHomeSdk.newDeviceInstance(mDeviceId),"121",strTime,0);
                // Uses break rather than return, so the flag is cleared below even after a request
                // has been sent. Only one hour is requested per call.
                break;
            } else {
                mApplyBloodTimestamp += 3600 * 1000;
            }
        }
        isApplyingBlood = false;

    }

    // 获取血压数据
    public void getHourBloodDataFromLog(String mDeviceId,String devId, int page) {
        // Clears the flag so the scan started after the last log page is not skipped by the
        // ten-second check.
        isApplyingBlood = false;
        mHourTimeBloodList = mHourBloodDao.queryHoursData(System.currentTimeMillis() - 7 * 24 * 3600 * 1000, System.currentTimeMillis(), devId);
        // 是否获取完成
        if (mHourTimeBloodList.size() == 168) {
            return;
        }
        long endTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("devId", mDeviceId);
        map.put("dpIds", "121");
        map.put("offset", page * 100);
        map.put("limit", 100);
        map.put("startTime", endTime-7 * 24 * 3600 * 1000);
        map.put("endTime", endTime);
        map.put("sortType", "DESC");

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LWC", "onSuccess: result=" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                String dps = jsonObject.getString("dps"); // 值
                Boolean hasNext = jsonObject.getBoolean("hasNext");
                JsonParser parser = new JsonParser();
                DeviceDpsBean[] deviceDpsBeans = JsonUtils.fromJson(parser.parse(dps).getAsJsonArray(), DeviceDpsBean[].class);
                List<DeviceDpsBean> logDeviceBeanList = new ArrayList<>();
                logDeviceBeanList.addAll(Arrays.asList(deviceDpsBeans));
                for (DeviceDpsBean bean : logDeviceBeanList) {
                    byte[] decodedBytes = Base64.getDecoder().decode(bean.getValue());
                    int size = decodedBytes.length;
                    int[] datas = new int[size];
                    for (int i = 0; i < size; i++) {
                        datas[i] = byteToUnsignedInt(decodedBytes[i]);
                    }
                    if(size < 5){
                        continue;
                    }
                    int partNum = datas[0];
                    int year = datas[1] + 2000;
                    int month = datas[2];
                    int day = datas[3];
                    int hour = datas[4];
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(year).append("-")
                            .append(month).append("-")
                            .append(day).append(" ")
                            .append(hour).append(":")
                            .append("00").append(":")
                            .append("00");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long date = 0l;
                    try {
                        Date f = simpleDateFormat.parse(buffer.toString());
                        if (f != null) {
                            date = f.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Same whole-hour window as the temperature path; only hours with no rows at
                    // all are filled.
                    List<HourBlood> hourTempList = mHourBloodDao.queryHoursData(date, date + 3600 * 1000 - 1, devId);
                    if (hourTempList == null || hourTempList.size() <= 0) {
                        //这里解析的时候, 将value base64解码 然后解析每个byte,结合存表的实体, 自行合并最后存入数据库
                        if (partNum > 0) {
                            //  以四个为组  时间+数值
                            for (int i = 0; i < partNum && 5 + i * 4 + 3 < size; i++) {
                                int startHour = datas[5 + i * 4];
                                int startMinute = datas[5 + i * 4 + 1];
                                // Stored as the raw byte, with no offset, unlike temperature.
                                int highBlood = datas[5 + i * 4 + 2];
                                int isActivation = datas[5 + i * 4 + 3];
                                String startDateStr = year + "-" + month + "-" + day + " " + startHour + ":" + startMinute + ":00";
                                Log.d("zkf", "date:" + startDateStr);
                                long startTime = 0l;
                                try {
                                    Date startDate = simpleDateFormat.parse(startDateStr);
                                    if (startDate != null) {
                                        startTime = startDate.getTime();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                HourBlood insertData = new HourBlood(startTime, year, month, day, highBlood, startHour, isActivation, devId, startMinute, true);
                                // De-duplicated by exact timestamp per device, like the other
                                // hourly records.
                                if (!mHourBloodDao.queryDataExist(insertData.getTimeStamp(), devId)) {
                                    mHourBloodDao.create(insertData);
                                }
                            }
                        } else {
                            // Placeholder for an hour logged with no readings.
                            HourBlood insertData = new HourBlood(date, year, month, day, hour, devId, false);
                            mHourBloodDao.create(insertData);
                        }
                    }
                }

                if (hasNext && page < 9) {
                    getHourBloodDataFromLog(mDeviceId,devId, page + 1);
                } else {
                    getHourBloodData(mDeviceId,devId);
                }
            }

            @Override
            public void onError(String code, String error) {
                Log.d("LWC", "onError: s=" + code + " s1=" + error);
            }
        });
    }

    /**
     * 获取心率率数据
     *
     * @param mDeviceId 设备id
     */
    public synchronized void getHourHeartData(String mDeviceId,String devId) {
        if (isApplyingHeart && System.currentTimeMillis() - mEndApplyHeartTimestamp < 10 * 1000) {
            return;
        }
        isApplyingHeart = true;
        long endTimestamp = System.currentTimeMillis();
        mEndApplyHeartTimestamp = endTimestamp;
        mApplyHeartTimestamp = mEndApplyHeartTimestamp - 1 * 24 * 3600 * 1000 * 3;
        long startTimestamp = mApplyHeartTimestamp - 1 * 3600 * 1000;
        mHourTimeHeartList = mHourHeartDao.queryHoursData(startTimestamp, mEndApplyHeartTimestamp + 3600*1000, devId);
        // 是否获取完成
        int size = mHourTimeHeartList.size();
        if (size == 72) {
            isApplyingHeart = false;
            return;
        }
        Calendar applyCalendar = Calendar.getInstance();
        while (mEndApplyHeartTimestamp > mApplyHeartTimestamp) {
            applyCalendar.setTimeInMillis(mApplyHeartTimestamp);
            boolean isExist = false; // 判断数据时候已经存在

            // 判断, 如果此数据存在,继续等待,下一个
            for (int i = 0; i < size; i++) {
                HourHeart hourTimeHeart = mHourTimeHeartList.get(i);
                int year = hourTimeHeart.getYear();
                int month = hourTimeHeart.getMonth();
                int day = hourTimeHeart.getDay();
                int hour = hourTimeHeart.getHour();
                if (hour == applyCalendar.get(Calendar.HOUR_OF_DAY)
                        && day == applyCalendar.get(Calendar.DAY_OF_MONTH)
                        && month == applyCalendar.get(Calendar.MONTH) + 1
                        && year == applyCalendar.get(Calendar.YEAR)) {
                    isExist = true;
                    break;
                }

            }
            // 此数据不存在,就获取此数据
            if (!isExist) {
                // Rounds to the hour before building the "04" + hex-seconds request for data point
                // "120".
                applyCalendar.set(applyCalendar.get(Calendar.YEAR), applyCalendar.get(Calendar.MONTH), applyCalendar.get(Calendar.DAY_OF_MONTH), applyCalendar.get(Calendar.HOUR_OF_DAY), 0, 0);
                String strTime = "04" + Long.toHexString((applyCalendar.getTimeInMillis() + 28800000l) / 1000);
                setStringDPS(ThingHomeSdk.newDeviceInstance(mDeviceId),"120",strTime,0);
                break;
            } else {
                mApplyHeartTimestamp += 3600 * 1000;
            }
        }
        isApplyingHeart = false;

    }

    /**
     * 根据设备id 获取此设备的log数据, 如果当前数据库没有此数据,则保存
     * 并且根据设备返回继续解析, 或者解析此数据的数据点
     *
     * @param mDeviceId 设备id
     * @param page      页码
     */
    public void getHourHeartDataFromLog(String mDeviceId,String devId, int page) {
        // Clears the flag so the final getHourHeartData call after paging can run.
        isApplyingHeart = false;
        mHourTimeHeartList = mHourHeartDao.queryHoursData(System.currentTimeMillis() - 7 * 24 * 3600 * 1000, System.currentTimeMillis(), devId);
        // 是否获取完成
        if (mHourTimeHeartList.size() == 168) {
            return;
        }
        long endTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("devId", mDeviceId);
        map.put("dpIds", "120");
        map.put("offset", page * 100);
        map.put("limit", 100);
        map.put("startTime", endTime-7 * 24 * 3600 * 1000);
        map.put("endTime", endTime);
        map.put("sortType", "DESC");

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LWC", "onSuccess: result=" + result);
                JSONObject jsonObject = JSON.parseObject(result);

                String dps = jsonObject.getString("dps");
                Boolean hasNext = jsonObject.getBoolean("hasNext");
                JsonParser parser = new JsonParser();
                DeviceDpsBean[] deviceDpsBeans = JsonUtils.fromJson(parser.parse(dps).getAsJsonArray(), DeviceDpsBean[].class);
                List<DeviceDpsBean> logDeviceBeanList = new ArrayList<>();
                logDeviceBeanList.addAll(Arrays.asList(deviceDpsBeans));
                for (DeviceDpsBean bean : logDeviceBeanList) {
                    byte[] decodedBytes = Base64.getDecoder().decode(bean.getValue());
                    int size = decodedBytes.length;
                    int[] datas = new int[size];
                    for (int i = 0; i < size; i++) {
                        datas[i] = byteToUnsignedInt(decodedBytes[i]);
                    }
                    if(size < 5){
                        continue;
                    }
                    int partNum = datas[0];
                    int year = datas[1] + 2000;
                    int month = datas[2];
                    int day = datas[3];
                    int hour = datas[4];
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(year).append("-")
                            .append(month).append("-")
                            .append(day).append(" ")
                            .append(hour).append(":")
                            .append("00").append(":")
                            .append("00");
                    long date = 0l;
                    try {
                        Date f = simpleDateFormat.parse(buffer.toString());
                        if (f != null) {
                            date = f.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Whole-hour window check; an hour with any stored heart row is left as is.
                    List<HourHeart> hourTempList = mHourHeartDao.queryHoursData(date, date + 3600 * 1000 - 1, devId);
                    //这里解析的时候, 将value base64解码 然后解析每个byte, 结合存表的实体, 自行合并最后存入数据库
                    if (hourTempList == null || hourTempList.size() <= 0) {
                        if (partNum > 0) {
                            //  以四个为组  时间+数值
                            for (int i = 0; i < partNum && 5 + i * 4 + 3 < size; i++) {
                                int startHour = datas[5 + i * 4];
                                int startMinute = datas[5 + i * 4 + 1];
                                int heartbeat = datas[5 + i * 4 + 2];
                                int isActivation = datas[5 + i * 4 + 3];
                                String startDateStr = year + "-" + month + "-" + day + " " + startHour + ":" + startMinute + ":00";
                                Log.d("zkf", "date:" + startDateStr);
                                long startTime = 0l;
                                try {
                                    Date startDate = simpleDateFormat.parse(startDateStr);
                                    if (startDate != null) {
                                        startTime = startDate.getTime();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                HourHeart insertData = new HourHeart(startTime, year, month, day, heartbeat, startHour, isActivation, devId, startMinute, true);
                                if (!mHourHeartDao.queryDataExist(insertData.getTimeStamp(), devId)) {
                                    mHourHeartDao.create(insertData);
                                }
                            }
                        } else {
                            // Placeholder for an hour logged with no readings.
                            HourHeart insertData = new HourHeart(date, year, month, day, hour, devId, false);
                            mHourHeartDao.create(insertData);
                        }
                    }
                }
                // This log has no page limit: paging continues for as long as the server reports
                // hasNext, and the hourly scan runs only after that.
                if (hasNext) {
                    getHourHeartDataFromLog(mDeviceId,devId, page + 1);
                } else {
                    getHourHeartData(mDeviceId,devId);
                }

            }

            @Override
            public void onError(String code, String error) {
                Log.d("LWC", "onError: s=" + code + " s1=" + error);
            }
        });
    }


    /**
     * Puts three zero bytes and then b into a big-endian buffer, so the int read back is b's
     * unsigned value, 0–255; e.g. byte −1 (0xFF) gives 255 and byte 24 gives 24.
     */
    public static int byteToUnsignedInt(byte b) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put(b);
        buffer.rewind();
        return buffer.getInt();
    }
    /**
     * Publishes the one-entry JSON map {dpId: value} to the device. Both callbacks are empty and
     * any thrown exception is caught and dropped, so callers never learn whether the publish
     * succeeded.
     */
    public void setStringDPS(IThingDevice mDevice, String dpId,String value, int i) {

        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put(dpId,value);
        Log.d("BluetoothService", "setStringDPS :" + JSONObject.toJSONString(map));
        try {
            mDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }catch (Exception e){
        }
    }
    /**
     * Splits str into pieces of separatorLength characters, with a shorter last piece. It returns
     * null for a null or empty string or a length of 0 or less.
     */
    public static String[] stringToStringArray(String str, int separatorLength) {
        if (str == null || str.equals("")) return null;
        if (separatorLength <= 0) return null;
        //ceil:向上取整
        int arrayLenght = (int) Math.ceil(str.length() / (separatorLength * 1.0));
        String[] resultArray = new String[arrayLenght];
        for (int i = 0; i < arrayLenght; i++) {
            if (i < arrayLenght - 1) {
                resultArray[i] = str.substring(i * separatorLength, (i + 1) * separatorLength);
            } else {
                resultArray[i] = str.substring(i * separatorLength);
            }

        }
        return resultArray;
    }
    /**
     * Encodes the string's bytes as lowercase hex, two digits per byte; e.g. "Hi" gives "4869".
     */
    public static String stringToHex(String input) {
        // Uses the platform default charset, so the byte count, and hence the output length,
        // depends on it for non-ASCII text.
        byte[] inputBytes = input.getBytes();
        StringBuilder hexString = new StringBuilder();

        for (byte b : inputBytes) {
            // For a negative Byte, %x adds 256, so every byte prints as exactly two hex digits.
            hexString.append(String.format("%02x", b));
        }

        return hexString.toString();
    }
}
