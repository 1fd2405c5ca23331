/*
 * Recognises fast-provisioning vendor messages in a mesh access PDU and wraps each one in a
 * matching state object, or returns null for anything else.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.AccessMessage;
import com.tuya.sdk.sigmesh.provisioner.VendorModelMessageStatus;
import com.tuya.sdk.sigmesh.provisioner.fast.FastConfirmProvisionState;
import com.tuya.sdk.sigmesh.provisioner.fast.FastDefaultNodeIdModelState;
import com.tuya.sdk.sigmesh.provisioner.fast.FastSetAddressModelState;

public class FastModelParser {

    public static final String TAG = "SigMeshFastParseModel";

    public DpValueType parseFastModel(AccessMessage accessMessage) {
        byte[] accessPdu = accessMessage.getAccessPdu();
        VendorModelMessageStatus fastModelState = null;
        // Keeps only the top two bits of the first byte: for example, 0xC3 & 0xC0 gives 0xC0, so
        // only first bytes 0xC0 to 0xFF reach the fast-provisioning branch. The PDU must hold at
        // least one byte.
        int opcode = (accessPdu[0] & 0xff) & (0x3 << 6);


        switch (opcode) {
            case 0xC0:  // 快速配网特征码
                byte[] opcodeData = ByteSlicer.slice(accessPdu, 1, 2);
                byte[] targetData = new byte[]{(byte) 0xD0, 0x07};
                // The next two bytes must be D0 07 in that order; any other pair returns null
                // before the full first byte is examined.
                if (!ByteArrayUtils.isEqual(opcodeData, targetData)) {
                    return null;
                }
                int fKey = accessPdu[0] & 0xff;
                // Only first bytes C1, C3 and C6 build a state; other values fall through and null
                // is returned.
                switch (fKey) {
                    case 0xC1:
                        fastModelState = new FastDefaultNodeIdModelState(accessMessage, 131072004);
                        break;
                    case 0xC3:
                        fastModelState = new FastSetAddressModelState(accessMessage, 131072004);
                        break;
                    case 0xC6:
                        fastModelState = new FastConfirmProvisionState(accessMessage, 131072004);
                        break;
                }
                break;

            case 0x00:
            case 0x40:
            case 0x80:
            default:
                break;
        }
        return fastModelState;
    }


}
