package com.tuya.sdk.bluetooth;

/**
 * Error codes are kept as strings, so compare them with equals, not ==. The names only repeat each
 * value. Codes come in a 2001x to 2002x group, a 2100x group and a 21001x to 21003x group. Nothing
 * here gives a message or meaning for a code, so callers must map them to text on their own. New
 * constants should keep the same name-equals-value pattern so a code can be found by its digits.
 */
public class ErrorCodes {
    public final static String ERROR_20010  = "20010";

    public final static String ERROR_210011 = "210011";

    public final static String ERROR_20023 = "20023";

    public final static String ERROR_20012  = "20012";

    public final static String ERROR_21005  = "21005";

    public final static String ERROR_210018 = "210018";

    public final static String ERROR_210017 = "210017";

    public final static String ERROR_20025  = "20025";

    public final static String ERROR_21007  = "21007";

    public final static String ERROR_210026 = "210026";

    public final static String ERROR_210032 = "210032";

    public final static String ERROR_210021 = "210021";

    public final static String ERROR_210014 = "210014";

    public final static String ERROR_20021  = "20021";

    public final static String ERROR_21001  = "21001";

    public final static String ERROR_210035 = "210035";

    public final static String ERROR_20027  = "20027";

    public final static String ERROR_21003  = "21003";

    public final static String ERROR_210029 = "210029";

    public final static String ERROR_20015  = "20015";

    public final static String ERROR_20017  = "20017";

    public final static String ERROR_20019  = "20019";

    public final static String ERROR_20018  = "20018";

    public final static String ERROR_20026  = "20026";

    public final static String ERROR_210024 = "210024";

    public final static String ERROR_210036 = "210036";

    public final static String ERROR_20011  = "20011";

    public final static String ERROR_210010 = "210010";

    public final static String ERROR_20014  = "20014";

    public final static String ERROR_20020  = "20020";

    public final static String ERROR_210022 = "210022";

    public final static String ERROR_210019 = "210019";

    public final static String ERROR_210015 = "210015";

    public final static String ERROR_21002  = "21002";

    public final static String ERROR_210013 = "210013";

    public final static String ERROR_210025 = "210025";

    public final static String ERROR_210034 = "210034";

    public final static String ERROR_21009  = "21009";

    public final static String ERROR_21008  = "21008";

    public final static String ERROR_20013  = "20013";

    public final static String ERROR_210016 = "210016";

    public final static String ERROR_21006  = "21006";

    public final static String ERROR_210031 = "210031";

    public final static String ERROR_20016  = "20016";

    public final static String ERROR_210030 = "210030";

    public final static String ERROR_210028 = "210028";

    public final static String ERROR_21004  = "21004";

    public final static String ERROR_210027 = "210027";

    public final static String ERROR_210033 = "210033";

    public final static String ERROR_20022  = "20022";

    public final static String ERROR_20024  = "20024";

    public final static String ERROR_210020 = "210020";

    public final static String ERROR_210023 = "210023";
}
