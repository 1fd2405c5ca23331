/*
 * Validates and decodes a Matter setup code into the SDK's SetupPayload. The code is either a QR
 * string beginning with "MT:" or a numeric manual pairing code. parseSetupCode checks the format
 * and passes the string to the chip SetupPayloadParser through parseQrCode or parseManualCode. It
 * then logs the decoded fields with the PIN masked and records the string in RecordPairLog.
 * toSetupPayload copies the chip payload field by field, converting discovery capabilities and
 * optional QR entries by enum ordinal. Exceptions are caught and logged rather than thrown.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayloadParser;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.MatterQrCodeInfo;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.OptionalQRCodeInfoTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SetupCodeParser {

    private static final String LOG_TAG = "";

    /**
     * Manual pairing codes must be all digits, with exactly 11 or 21 of them. For example, a
     * 12-digit string is rejected before any parsing.
     */
    public static final int SHORT_CODE_LENGTH = 11;
    public static final int LONG_CODE_LENGTH = 21;
    /**
     * 解析二维码内容或手动设置码的内容
     * <ol>
     *     <li>解析参数 {@link SetupPayload#commissioningFlow}</li>
     *     <li>解析参数 {@link SetupPayload#version}</li>
     *     <li>解析参数 {@link SetupPayload#vendorId} ，厂商id </li>
     *     <li>解析参数 {@link SetupPayload#productId} ，产品id </li>
     *     <li>解析参数 {@link SetupPayload#setupPinCode} ，配网密码</li>
     *     <li>解析参数 {@link SetupPayload#discriminator}</li>
     *     <li>解析参数 {@link SetupPayload#optionalQrCodeInfoMap}</li>
     * </ol>
     */
    public static SetupPayload parseSetupCode(String setupCodeString) {
        SetupPayload result = null;
        try {
            if (TextUtils.isEmpty(setupCodeString)) {
                L.w(LOG_TAG, "Setup code string is empty.");
                return result;
            }
            // The string is trimmed before the prefix, regex and length checks, so surrounding
            // spaces never cause a rejection.
            setupCodeString = setupCodeString.trim();

            // 以 "MT:" 开头时按二维码解析，否则按手动配对码解析
            if (setupCodeString.startsWith("MT:")) {
                // Matter Qrcode : MT:[A-Z0-9.-]{19,}
                if (!setupCodeString.matches("MT:[A-Z0-9.-]{19,}")) {
                    L.w(LOG_TAG, "Invalid Matter setup code");
                    return result;
                }

                L.i(LOG_TAG, "Parsing Matter QR code");
                result = parseQrCode(setupCodeString);
            } else {
                L.i(LOG_TAG, "Parsing manual paring code");
                // 检查匹配的长度和字符集。
                int length = setupCodeString.length();
                if (!TextUtils.isDigitsOnly(setupCodeString)
                        || (length != SHORT_CODE_LENGTH && length != LONG_CODE_LENGTH)) {
                    L.w(LOG_TAG, "Invalid Matter setup code");
                    return result;
                }
                MatterLogger.log("thing-matter", "Parsing decimalRepresentation");
                result = parseManualCode(setupCodeString);
            }
            L.i(LOG_TAG, "parseSetupCode ---: " + result);
            // result is null when the chip parser threw, and then the field logging is skipped.
            if (result != null) {
                MatterLogger.log("thing-matter", "CommissioningFlow: " + result.commissioningFlow);
                MatterLogger.log("thing-matter", "VendorID: " + result.vendorId);
                MatterLogger.log("thing-matter", "Version: " + result.version);
                MatterLogger.log("thing-matter", "ProductID: " + result.productId);
                // Safe to dereference because toSetupPayload always sets a Discriminator on a
                // non-null result.
                MatterLogger.log("thing-matter", "Discriminator: " + result.discriminator.value);
                MatterLogger.log("thing-matter", "SetUpPINCode: ***");
                MatterLogger.log("thing-matter", "discoveryCapabilities: " + result.discoveryCapabilities);
            }
            // Recorded even when parsing returned null, but not when the format checks returned
            // early.
            RecordPairLog.INSTANCE.payloadString = setupCodeString;
        } catch (Throwable throwable) {
            L.w(LOG_TAG, "parseSetupCode Throwable: " + throwable);
        }
        return result;
    }


    public static SetupPayload parseQrCode(String setupCodeString) {
        SetupPayload result = null;
        try {
            SetupPayloadParser payloadParser = new SetupPayloadParser();
            result = toSetupPayload(payloadParser.parseQrCode(setupCodeString));
            //不是短信令
            result.discriminator.shortDiscriminator = false;

        } catch (Exception e) {
            L.w(LOG_TAG, "The content of the QR code does not conform to the matter specification", e);
        }
        return result;
    }

    public static SetupPayload parseManualCode(String decimalRepresentation) {
        SetupPayload result = null;
        try {
            SetupPayloadParser payloadParser = new SetupPayloadParser();
            result = toSetupPayload(payloadParser.parseManualEntryCode(decimalRepresentation));
            //是短信令
            result.discriminator.shortDiscriminator = true;
        } catch (Exception e) {
            L.w(LOG_TAG, "The content of the QR code does not conform to the matter specification", e);
        }
        return result;
    }


    /**
     * 将 chip 解析出的 SetupPayload 转为 {@link SetupPayload}
     */
    public static SetupPayload toSetupPayload(chip.setuppayload.SetupPayload setupPayload) {

        if (setupPayload != null) {
            // Reading optionalQRCodeInfo without a null check means a payload lacking that map
            // throws here.
            Map<Integer, MatterQrCodeInfo> qrCodeMap = convertQrCodeInfoMap(setupPayload.optionalQRCodeInfo);
            OptionalQRCodeInfo thingDevModel = setupPayload.optionalQRCodeInfo.get(233);
            Set<DiscoveryCapability> discoveryCapabilities = new CopyOnWriteArraySet<>();

            for (chip.setuppayload.DiscoveryCapability discoveryCapability : setupPayload.discoveryCapabilities) {

                // The mapping goes by ordinal, so the SDK enum must keep the same constant order
                // as the chip enum.
                discoveryCapabilities.add(DiscoveryCapability.to(discoveryCapability.ordinal()));
            }
            SetupPayload newSetupPayload = new SetupPayload();

            newSetupPayload.commissioningFlow = setupPayload.commissioningFlow;
            newSetupPayload.version = setupPayload.version;
            newSetupPayload.vendorId = setupPayload.vendorId;
            newSetupPayload.productId = setupPayload.productId;
            newSetupPayload.setupPinCode = setupPayload.setupPinCode;
            newSetupPayload.discoveryCapabilities = discoveryCapabilities;
            newSetupPayload.optionalQrCodeInfoMap = qrCodeMap;

            SetupPayload.Discriminator discriminator = new SetupPayload.Discriminator();
            // Only the raw value is copied, and shortDiscriminator is set afterwards by the
            // caller.
            discriminator.value = setupPayload.discriminator;
            newSetupPayload.discriminator = discriminator;

            return newSetupPayload;
        }
        return null;
    }


    /**
     * 转化 {@link OptionalQRCodeInfo} 为 {@link MatterQrCodeInfo} 的集合
     */
    private static Map<Integer, MatterQrCodeInfo> convertQrCodeInfoMap(Map<Integer, OptionalQRCodeInfo> optionalQRCodeInfo) {
        Map<Integer, MatterQrCodeInfo> matterQrCodeInfoMap = new HashMap<>();
        // Keys whose value is null are skipped, so the result may hold fewer entries than the
        // input.
        for (Integer key : optionalQRCodeInfo.keySet()) {
            OptionalQRCodeInfo qrCodeInfo = optionalQRCodeInfo.get(key);
            if (qrCodeInfo != null) {
                MatterQrCodeInfo matterQrCodeInfo = new MatterQrCodeInfo();
                matterQrCodeInfo.setData(qrCodeInfo.data);
                matterQrCodeInfo.setTag(qrCodeInfo.tag);
                matterQrCodeInfo.setIntDataValue(qrCodeInfo.int32);
                // The type is also converted by ordinal and depends on both enums keeping the same
                // order.
                matterQrCodeInfo.setType(OptionalQRCodeInfoTypeEnum.to(qrCodeInfo.type.ordinal()));

                matterQrCodeInfoMap.put(key, matterQrCodeInfo);
            }
        }

        return matterQrCodeInfoMap;
    }

}
