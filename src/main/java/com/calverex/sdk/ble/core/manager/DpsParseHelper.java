package com.calverex.sdk.ble.core.manager;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.DpRule;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.calverex.sdk.ble.utils.BLog;
import com.calverex.smart.android.common.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A helper class for parsing DP rules/lists into a format for Bluetooth transmission.
 */
public class DpsParseHelper {

    private static final String TAG = "DpsParseHelper";

    /**
     * Builds a RequestPackage for a boolean DP value.
     *
     * @param dpValue The boolean value.
     * @return The request package.
     */
    private static RequestPackage getBoolPackage(Object dpValue) {
        RequestPackage requestPackage = new RequestPackage(1);
        byte val = 0;
        // Callers pass only Boolean values here. True is sent as 1 and false as 0.
        if (((Boolean) dpValue) != false) {
            val = 1;
        }
        requestPackage.getData()[0] = val;
        return requestPackage;
    }

    /**
     * Builds a RequestPackage for an enum DP value.
     *
     * @param enumIndex The index of the enum value.
     * @return The request package.
     */
    private static RequestPackage getEnumPackage(int enumIndex) {
        RequestPackage requestPackage = new RequestPackage(1);
        // Only the low 8 bits are kept, so indexes 0 to 255 are sent unchanged and 256 would be
        // sent as 0.
        requestPackage.getData()[0] = (byte) enumIndex;
        return requestPackage;
    }

    /**
     * Builds a RequestPackage for a raw DP value.
     *
     * @param dpValue The raw value.
     * @return The request package.
     */
    private static RequestPackage getRawPackage(Object dpValue) {
        // The value's string form is treated as hex text and decoded to bytes by HexUtil.
        byte[] rawData = HexUtil.hexStringToBytes(String.valueOf(dpValue));
        return new RequestPackage(rawData);
    }

    /**
     * Builds a RequestPackage for a string DP value.
     *
     * @param dpValue The string value.
     * @return The request package.
     */
    private static RequestPackage getStringPackage(Object dpValue) {
        // UTF-8 encoding, so the byte length can exceed the character count when the text has
        // non-ASCII characters.
        byte[] stringData = String.valueOf(dpValue).getBytes(StandardCharsets.UTF_8);
        return new RequestPackage(stringData);
    }

    /**
     * Builds a RequestPackage for an integer value DP.
     *
     * @param dpValue The integer value.
     * @return The request package.
     */
    private static RequestPackage getValuePackage(Object dpValue) {
        byte[] valBuffer = new byte[4];
        int i = (int) dpValue;
        // Big-endian, four bytes. For example, 300 is sent as 00 00 01 2C and -1 as FF FF FF FF.
        valBuffer[0] = (byte) ((i >> 24) & 0xff);
        valBuffer[1] = (byte) ((i >> 16) & 0xff);
        valBuffer[2] = (byte) ((i >> 8) & 0xff);
        valBuffer[3] = (byte) (i & 0xff);
        return new RequestPackage(valBuffer);
    }

    /**
     * Parses a list of Data Point rules into transmission-ready combined data.
     *
     * @param rulerList The list of DP rules.
     * @return A DpsCombine object containing the parsed data.
     */
    public static DpsCombine parse(List<DpRule> rulerList) {
        DpsCombine dpsCombine = new DpsCombine();
        List<Integer> dpIdList = new ArrayList<>();
        List<Integer> dpTypeList = new ArrayList<>();
        List<RequestPackage> valueList = new ArrayList<>();
        // For a null or empty list, the three lists are never assigned and the DpsCombine is
        // returned as constructed.
        if (rulerList != null && rulerList.size() != 0) {
            for (DpRule dpRule : rulerList) {
                int dpId = dpRule.dpId;
                Object dpValue = dpRule.dpValue;
                // Rules with a null value are dropped without logging.
                if (dpValue == null) {
                    continue;
                }
                // Each accepted rule adds exactly one element to each of the three lists, so index
                // i in every list describes the same DP. Type codes: raw 0, bool 1, value 2,
                // string 3, enum 4.
                if (TextUtils.equals(dpRule.type, DpRule.TYPE_OBJ)) {
                    // A switch on a null String throws NullPointerException. The default
                    // schemaType "" falls into default and the rule is dropped without logging.
                    switch (dpRule.schemaType) {
                        case DpRule.SCHEMA_TYPE_BOOL:
                            if (dpValue instanceof Boolean) {
                                dpIdList.add(dpId);
                                dpTypeList.add(1);
                                valueList.add(getBoolPackage(dpValue));
                            } else {
                                BLog.e(TAG, "combineSendDps error because the dpValue cannot cast to Boolean, the dpValue is :" + dpValue);
                            }
                            break;
                        case DpRule.SCHEMA_TYPE_ENUM:
                            int enumIndex = -1;
                            if (dpRule.enumRange != null && dpRule.enumRange.size() > 0) {
                                // The enum index is the position of the value's string form in
                                // enumRange, using exact, case-sensitive matching. For example,
                                // value "mid" in range [low, mid, high] gives 1.
                                enumIndex = dpRule.enumRange.indexOf(String.valueOf(dpValue));
                            }
                            if (enumIndex != -1) {
                                dpIdList.add(dpId);
                                valueList.add(getEnumPackage(enumIndex));
                                //Enum
                                dpTypeList.add(4);
                            } else {
                                BLog.e(TAG, "combineSendDps enum, dpValue cannot match the content in range, the dpValue is :" + dpValue + ",range: " + dpRule.enumRange);
                            }
                            break;
                        case DpRule.SCHEMA_TYPE_STRING:
                            // Any non-null value is accepted here through String.valueOf. The bool
                            // and value cases instead require an exact Boolean or Integer, so a
                            // Long or Double is rejected.
                            dpIdList.add(dpId);
                            valueList.add(getStringPackage(dpValue));
                            //String
                            dpTypeList.add(3);
                            break;
                        case DpRule.SCHEMA_TYPE_VALUE:
                            if (dpValue instanceof Integer) {
                                dpIdList.add(dpId);
                                //value(number)
                                dpTypeList.add(2);
                                valueList.add(getValuePackage(dpValue));
                            } else {
                                BLog.e(TAG, "combineSendDps error because the dpValue cannot cast to Integer, the dpValue is :" + dpValue);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (TextUtils.equals(dpRule.type, DpRule.TYPE_RAW)) {
                    dpIdList.add(dpId);
                    //raw
                    dpTypeList.add(0);
                    valueList.add(getRawPackage(dpValue));
                }
            }
            dpsCombine.dpIdList = dpIdList;
            dpsCombine.dpTypeList = dpTypeList;
            dpsCombine.valueList = valueList;
        }
        return dpsCombine;
    }
}
