/*
 * Offers static string helpers: resource formatting that falls back on bad arguments, blank
 * checks, locale-aware case changes, and masking of emails, phone numbers and IP addresses for
 * display. Each method stands alone with no shared state. The masking methods catch their own
 * failures or guard against empty input.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String format(Context context, int resId, Object... formatArgs) {
        try {
            // Any exception from formatting, such as a mismatched argument, returns the
            // unformatted resource string instead.
            return String.format(context.getString(resId), formatArgs);
        }
        catch (Exception e) {
            return context.getString(resId);
        }
    }

    /**
     * 检查字符串是否是空
     *
     * <pre>
     * isBlank(null)      = true;
     * isBlank(&quot;&quot;)        = true;
     * isBlank(&quot;  &quot;)      = true;
     * isBlank(&quot;ben&quot;)     = false;
     * isBlank(&quot;123&quot;)     = false;
     * isBlank(&quot; ben123 &quot;) = false;
     * <pre>
     *
     * @param c
     * @return
     */
    public static boolean isBlank(CharSequence c) {
        int strLen;
        if (c == null || (strLen = c.length()) == 0) {
            return true;
        }

        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(c.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为null或全为空格
     *
     * @param s 待校验字符串
     * @return {@code true}: null或全空格<br> {@code false}: 不为null且不全空格
     */
    public static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查字符串是否全由空白字符（含换行符）组成
     *
     * @param matchingStr
     * @return
     */
    public static boolean isStringAllSpace(String matchingStr) {
        // \r is already whitespace under \s, so the pattern matches exactly the strings made only
        // of whitespace, including the empty one.
        String regex = "\\s*\\r*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(matchingStr);
        return m.matches();
    }

    public static String  format(String template, Object... args) {
        // 模板和参数全部不为空时，尝试格式化字符串
        if (template != null && args != null && args.length > 0) {
            try {
                template = String.format(template, args);
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            }
        }
        return template;
    }

    public static String toUpperCase(String s, Locale locale) {
        if (s == null) {
            return s;
        }
        if (locale == null) {
            // A null locale falls back to Locale.SIMPLIFIED_CHINESE rather than the device
            // default.
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        return s.toUpperCase(locale);
    }

    public static String toLowerCase(String s, Locale locale) {
        if (s == null) {
            return s;
        }
        if (locale == null) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        return s.toLowerCase(locale);
    }

    /**
     * 邮箱脱敏
     *
     * @param email
     * @return 返回格式 abc****@gmail.com
     * */
    public static String emailDesensitization(String email) {
        try {
            if (TextUtils.isEmpty(email)) {
                return "";
            }
            // Without an @ the index is -1 and substring throws, so the catch returns the email
            // unchanged.
            int indexof = email.indexOf("@");
            // 邮箱的后缀名称
            String suffix = email.substring(indexof);
            StringBuilder emailTransfor = new StringBuilder();
            if (indexof <= 4) {
                // 获取@前面的数量
                int count = indexof;
                for (int i = 0; i < count; i++) {
                    emailTransfor.append("*");
                }
                emailTransfor.append(suffix);
                return emailTransfor.toString();
            }
//            @前面的数量 小于等于7，开始===后面直接接@
            if (indexof <= 7) {
                return emailTransfor.append(email.subSequence(0, indexof - 4)).append("****").append(suffix).toString();
            }
            return emailTransfor.append(email.subSequence(0, 3)).append("****").append(email.subSequence(7, email.length())).toString();
        } catch (Exception exception) {
            return email;
        }
    }

    /**
     * 手机号脱敏
     *
     * @param phone
     * @return
     * */
    public static String phoneDesensitization(String phone) {
        try {
            if (TextUtils.isEmpty(phone)) {
                return "";
            }
            // A dash counts as an area separator only after the first character. The prefix up to
            // and including it is kept, and count covers the digits after it.
            int indexofPhoneArea = phone.indexOf("-");
            int count;
            if (indexofPhoneArea > 0) {
                count = phone.length() - indexofPhoneArea - 1;
            } else {
                count = phone.length();
            }
            StringBuilder phoneStr = new StringBuilder();
            if (indexofPhoneArea > 0) {
                phoneStr.append(phone.subSequence(0, indexofPhoneArea + 1));
            }
            // Four or fewer digits are fully masked, e.g. "12-3456" gives "12-****".
            if (count <= 4) {
                for (int i = 0; i < count; i++) {
                    phoneStr.append("*");
                }
                return phoneStr.toString();
            }
            if (count <= 6) {
                if (indexofPhoneArea > 0) {
                    phoneStr.append(phone.subSequence(indexofPhoneArea + 1, indexofPhoneArea + count - 3));
                } else {
                    // Without an area, five digits keep one and six keep two before ****, so
                    // "123456" gives "12****".
                    phoneStr.append(count == 5 ? phone.subSequence(0, 1) : phone.subSequence(0, 2));
                }
                return phoneStr.append("****").toString();
            }
            // Longer numbers keep three digits, mask the next four and keep the rest:
            // "13812345678" gives "138****5678", and "86-13812345678" gives "86-138****5678".
            if (indexofPhoneArea > 0) {
                phoneStr.append(phone.subSequence(indexofPhoneArea + 1, indexofPhoneArea + 4));
                phoneStr.append("****");
                phoneStr.append(phone.subSequence(indexofPhoneArea + 8, phone.length()));
            } else {
                phoneStr.append(phone.subSequence(0, 3));
                phoneStr.append("****");
                phoneStr.append(phone.subSequence(7, phone.length()));
            }
            return phoneStr.toString();
        } catch (Exception exception) {
            return phone;
        }
    }

    /**
     * Ip脱敏
     *
     * @param ip
     * @return 返回格式 192.168.1.*
     * */
    public static String ipDesensitization(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        int ipIndexof = ip.lastIndexOf(".");
        // Ip 脱敏
        return ip.subSequence(0, ipIndexof + 1) + "*";
    }




}
