/*
 * Checks whether a string consists only of ASCII digits, e.g. "42" passes while "4a" or "-4" fail.
 */
package com.calverex.smart.widget.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BadgeUtil {

    public static boolean isNumeric(String str)

    {

        Pattern pattern = Pattern.compile("[0-9]*");

        Matcher isNum = pattern.matcher(str);

        if (!isNum.matches())

        {

            return false;

        }

        return true;

    }
}
