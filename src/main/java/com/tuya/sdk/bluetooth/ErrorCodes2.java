package com.tuya.sdk.bluetooth;

/**
 * Error codes are kept as strings because callbacks report codes as strings.
 */
public class ErrorCodes2 {
    public final static String code11001 = "11001";
    public final static String code11002 = "11002";
    public final static String code11003 = "11003";
    public final static String code11004 = "11004";
    public final static String code11005 = "11005";
    public final static String code11009 = "11009";
    public final static String code11010 = "11010";

    public final static String code15001 = "15001";
    public final static String code15002 = "15002";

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

    public final static String code703 = "703";
    public final static String code702 = "702";
    public final static String code701 = "701";
    public final static String code700 = "700";

    public final static String code10201 = "10201";
    public final static String code10202 = "10202";
    public final static String code10203 = "10203";

    public final static String code107 = "107";

    public final static String code205220 = "205220";
    public final static String code205221 = "205221";


    public static final String paramsIllegalMessage = "params illegal";
    public static final String meshNotInitializedMessage = "The mesh has not been initialized";
    public static final String deviceNotExistMessage = "device is not exist";
    public final static String code14000 = "14000";
    public final static String code14001 = "14001";
    public static final String meshGroupAddressInvalidMessage = "mesh group address is not able";

    /**
     * These share values with code13003 to code13007, so callers cannot tell the two sets apart by
     * value.
     */
    public final static String code13003Other = "13003";
    public final static String code13004Other = "13004";
    public final static String code13005Other = "13005";
    public final static String code13006Other = "13006";
    public final static String code13007Other = "13007";
}
