// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

import java.util.Map;

/** Told the result of an mDNS resolve the stack asked for. */
public interface ChipMdnsCallback {
    void handleServiceResolve(String instanceName, String serviceType, String hostName, String address, int port,
                              Map<String, byte[]> textEntries, long callbackHandle, long contextHandle);

    void handleServiceBrowse(String[] instanceNames, String serviceType, long callbackHandle, long contextHandle);
}
