/*
 * Holds string constants for error codes and for a few error messages used across the Bluetooth
 * code. Every field is public static final and set from a literal, so each is a compile-time
 * constant that the compiler copies into the classes that use it; changing a value means
 * recompiling those callers too. Several names share one value, so matching a received code by
 * value cannot tell those names apart.
 */
package com.tuya.sdk.bluetooth;

/**
 * Error codes are kept as strings because callbacks report codes as strings, so compare them with
 * equals, not ==. The ERROR_ names only repeat each value. Those codes come in a 2001x to 2002x
 * group, a 2100x group and a 21001x to 21003x group. Nothing gives a message or meaning for an
 * ERROR_ code, so callers must map them to text on their own. New ERROR_ constants should keep the
 * same name-equals-value pattern so a code can be found by its digits. The code names (with a few
 * messages) come after them.
 */
public class ErrorCodes {
    /**
     * ERROR_ constants are declared in no numeric order, so look one up by its name rather than by
     * its position.
     */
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

    /**
     * The code-prefixed groups follow; numbers missing from a group, such as 11006 to 11008,
     * simply have no constant.
     */
    public final static String code11001 = "11001";
    public final static String code11002 = "11002";
    public final static String code11003 = "11003";
    public final static String code11004 = "11004";
    public final static String code11005 = "11005";
    public final static String code11009 = "11009";
    public final static String code11010 = "11010";

    /**
     * Only 15001 and 15002 exist in this range.
     */
    public final static String code15001 = "15001";
    public final static String code15002 = "15002";

    /**
     * 13013 is skipped in this run, and code13003 to code13007 share their values with the Other
     * constants at the end.
     */
    public final static String code13001 = "13001";
    public final static String code13002 = "13002";
    public final static String code13003 = "13003";
    public final static String code13004 = "13004";
    public final static String code13005 = "13005";
    public final static String code13006 = "13006";
    public final static String code13007 = "13007";
    public final static String code13008 = "13008";
    public final static String code13009 = "13009";
    public final static String code13010 = "13010";
    public final static String code13011 = "13011";
    public final static String code13012 = "13012";
    public final static String code13014 = "13014";
    public final static String code13015 = "13015";
    public final static String code13016 = "13016";
    public final static String code13017 = "13017";
    public final static String code13018 = "13018";

    /**
     * Declared from 703 down to 700. Because codes are strings, sorting compares characters, not
     * numbers: "700" sorts after "20010".
     */
    public final static String code703 = "703";
    public final static String code702 = "702";
    public final static String code701 = "701";
    public final static String code700 = "700";

    public final static String code10201 = "10201";
    public final static String code10202 = "10202";
    public final static String code10203 = "10203";

    /**
     * A lone three-digit code outside the 700 to 703 run.
     */
    public final static String code107 = "107";

    public final static String code205220 = "205220";
    public final static String code205221 = "205221";


    /**
     * These are message texts, not codes, and nothing here links a message to a particular code.
     */
    public static final String paramsIllegalMessage = "params illegal";
    public static final String meshNotInitializedMessage = "The mesh has not been initialized";
    public static final String deviceNotExistMessage = "device is not exist";
    /**
     * 14000 and 14001 sit among the messages but are codes like the rest.
     */
    public final static String code14000 = "14000";
    public final static String code14001 = "14001";
    public static final String meshGroupAddressInvalidMessage = "mesh group address is not able";

    /**
     * Same values as code13003 to code13007: a received "13005" equals both code13005 and
     * code13005Other, so a check against either matches, and changing one without the other makes
     * them differ.
     */
    public final static String code13003Other = "13003";
    public final static String code13004Other = "13004";
    public final static String code13005Other = "13005";
    public final static String code13006Other = "13006";
    public final static String code13007Other = "13007";
}
