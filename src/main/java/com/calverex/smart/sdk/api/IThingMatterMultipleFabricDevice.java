/*
 * Shares a Matter device that is already commissioned with other controllers. A passcode is
 * obtained from the cloud. sendEnhancedCommissioningCommand opens the commissioning window with
 * that passcode and yields the QR and manual codes, and revokeCommissioningCommand closes the
 * window again. The read calls report the fabrics on the device and how many it supports, and
 * removeFabric drops one fabric by its index.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.OperationalFabricInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A commissioned Matter device shared to other ecosystems (multi-admin): its fabrics, and the
 * commissioning window opened with a passcode from the cloud.
 */
public interface IThingMatterMultipleFabricDevice {
    /**
     * Builds the QR code text from the passcode fields directly, with no callback or request.
     */
    String generateQrCodeStr(MultipleFabricPasscode passcode);

    void getMultipleFabricPasscode(IThingDataCallback<MultipleFabricPasscode> callback);

    void getMultipleFabricPasscodeForceRefresh(IThingDataCallback<MultipleFabricPasscode> callback);

    void getWifiDeviceSsid(IThingDataCallback<String> callback);

    void readAccessControlSubjects(IThingDataCallback<List<Long>> callback);

    void readCommissionedFabrics(IThingDataCallback<Integer> callback);

    void readFabrics(IThingDataCallback<List<OperationalFabricInfo>> callback);

    void readSupportedFabrics(IThingDataCallback<Integer> callback);

    void removeFabric(Integer fabricIndex, IThingDataCallback<Integer> callback);

    void revokeCommissioningCommand(IThingDataCallback<Void> callback);

    void sendEnhancedCommissioningCommand(MultipleFabricPasscode passcode, IThingDataCallback<SetupCodePayload> callback);

    /**
     * A passcode for opening the device's commissioning window (from the cloud), with the
     * window's duration (s), PBKDF iterations, discriminator, and the device's vendor and product
     * ids and payload version for the code.
     */
    class MultipleFabricPasscode implements Serializable {
        /**
         * The setup passcode itself; toString leaves it out, and version as well.
         */
        public long passcode;
        public int duration;
        public long iteration;
        public int discriminator;
        public int vendorId;
        public int pid;
        public int version;

        @Override
        public String toString() {
            // Prints duration, iteration, discriminator, vendorId and pid only.
            return "MultipleFabricPasscode{duration=" + duration + ", iteration=" + iteration
                    + ", discriminator=" + discriminator + ", vendorId=" + vendorId + ", pid=" + pid + '}';
        }
    }

    /** The QR and manual codes of an opened commissioning window. */
    class SetupCodePayload implements Serializable {
        /**
         * Both codes are final and set only by the constructor, so a payload cannot change after
         * it is built.
         */
        public final String qrCode;
        public final String manualPairingCode;

        public SetupCodePayload(String qrCode, String manualPairingCode) {
            this.qrCode = qrCode;
            this.manualPairingCode = manualPairingCode;
        }
    }
}
