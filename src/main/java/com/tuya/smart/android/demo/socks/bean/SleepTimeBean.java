/*
 * Pairs a date with an integer status; every accessor is private, so the fields are read and
 * written only inside this class.
 */
package com.tuya.smart.android.demo.socks.bean;

import java.util.Date;

public class SleepTimeBean {
    private Date date;
    private int status;
    private Date getGetDate() {
        return date;
    }
    private void setDate(Date date) {
        this.date = date;
    }
    private int getStatus() {
        return status;
    }
    private void setStatus(int status) {
        this.status = status;
    }

}
