/*
 * Single-instance enum whose native method parses a QR code string into UuidInfo.
 */
package com.calverex.sdk.matter.util.uuid;

import com.calverex.smart.sdk.bean.UuidInfo;

/**
 * MatterUUIDParser
 */

public enum ThingMatterUUIDParser {

    INSTANCE;

    static {
        System.loadLibrary("SetupPayloadParser");
    }


    public native UuidInfo parseUuidInfo(String qrCodeString);


}
