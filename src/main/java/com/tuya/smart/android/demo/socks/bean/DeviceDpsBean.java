/*
 * Data point record with id, timestamp, display time and value fields, of which only the value and
 * the timestamp have getters.
 */
package com.tuya.smart.android.demo.socks.bean;

public class DeviceDpsBean {
    private String dpId;
    private String timeStamp;
    private String timeStr;
    private String value;


    public DeviceDpsBean(){

    }

    public DeviceDpsBean(String dpId, String timeStamp, String timeStr, String value) {

    }
    public String getValue(){
       return value;
    }
    public String getTimeStamp(){
        return timeStamp;
    }
}
