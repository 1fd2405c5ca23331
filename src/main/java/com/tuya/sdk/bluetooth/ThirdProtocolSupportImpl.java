/*
 * A process-wide singleton that forwards the adding and removing of third-party scan parsers to
 * the ExternalScanProvider singleton. It keeps no list of its own, so the parsers registered here
 * are exactly the ones that provider holds.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.ble.ITuyaThirdProtocolSupport;

/**
 * The program's ITuyaThirdProtocolSupport: registers third-party scan parsers with
 * {@link ExternalScanProvider}.
 */
public final class ThirdProtocolSupportImpl implements ITuyaThirdProtocolSupport {

    private static final ThirdProtocolSupportImpl INSTANCE = new ThirdProtocolSupportImpl();

    private ThirdProtocolSupportImpl() {
    }

    public static ThirdProtocolSupportImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void addScanParser(ExternalScanProvider.ScanParser parser) {
        ExternalScanProvider.getInstance().addParser(parser);
    }

    @Override
    public void removeScanParser(ExternalScanProvider.ScanParser parser) {
        ExternalScanProvider.getInstance().removeParser(parser);
    }
}
