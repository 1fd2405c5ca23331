/*
 * Turns an invitation's end-of-validity timestamp into display text. It first normalises seconds
 * to milliseconds, then compares with the current clock and formats the day in the default locale.
 */
package com.calverex.smart.family.share;

import android.content.Context;

import com.calverex.smart.family.ui.kit.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for how long a pending invitation stays valid: its last day, or "expired" once past.
 */
public class ShareExpiryDateFormatter {

    private ShareExpiryDateFormatter() {
    }

    /**
     * @param validTime the end of validity in milliseconds (seconds are accepted too)
     */
    public static String getDatePeriod(Context context, long validTime) {
        // Values below 100000000000 are taken as seconds. Example: 1700000000 becomes
        // 1700000000000 ms, while 1700000000000 is kept as milliseconds.
        long millis = validTime < 100000000000L ? validTime * 1000L : validTime;
        // A value equal to the current time already counts as expired.
        if (millis <= System.currentTimeMillis()) {
            return context.getString(R.string.family_invitation_expired);
        }
        // A new SimpleDateFormat is made per call, in the device's default locale and time zone,
        // so the shown day depends on where the device is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
        return context.getString(R.string.family_invitation_valid_until, date);
    }
}
