/*
 * Counts seconds through addSecond and renders the total as hh:mm:ss, reusing one StringBuilder
 * field that getTime clears on each call.
 */
package com.calverex.stencil.utils;

/**
 * Timer 计算类 ，timer格式为 00:08:10
 * 用来统计时间的次数
 * 只做了秒钟的累加形式
 */
@Deprecated
public class TimerFormatCounter {

    private long mSecondCount = 0;
    private StringBuilder mTime = new StringBuilder(); //生成00:00:00的格式;

    /**
     * 将计数器累加一秒
     */
    public void addSecond() {
        this.mSecondCount += 1;
    }

    /**
     * 重置见数
     */
    public void reset() {
        this.mSecondCount = 0;
    }

    /**
     * @return 累计秒数
     */
    public long getSecondCount() {
        return mSecondCount;
    }

    /**
     * @return 该format为 00:00:00
     */
    public String getTime() {
        long time = this.getSecondCount();
        // For 490 seconds: second 10, minute 8, hour 0, giving "00:08:10".
        int second = (int) (time % 3600 % 60);
        int minute = (int) (time % 3600 / 60);
        // Hours have no upper cap, so 360000 seconds prints as "100:00:00".
        int hour = (int) (time / 3600);

        //当出现时分秒为个位数时，在前面加上0
        this.mTime.delete(0, mTime.length());
        // The builder is a field, so the delete above must run first or earlier output would stay
        // at the front.
        if (hour < 10) {
            this.mTime.append("0");
        }
        this.mTime.append(String.valueOf(hour) + ":");

        if (minute < 10) {
            this.mTime.append("0");
        }
        this.mTime.append(String.valueOf(minute) + ":");

        if (second < 10) {
            this.mTime.append("0");
        }

        this.mTime.append(String.valueOf(second));
        return this.mTime.toString();
    }
}
