// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the last resolved address of each service instance, for the controller to use. */
public class ChipMdnsCallbackImpl implements ChipMdnsCallback {
    private static final Map<String, String> RESOLVED = new ConcurrentHashMap<>();

    @Override
    public void handleServiceResolve(String instanceName, String serviceType, String hostName, String address, int port,
                                     Map<String, byte[]> textEntries, long callbackHandle, long contextHandle) {
        if (instanceName != null && address != null) {
            RESOLVED.put(instanceName + "." + serviceType, address + ":" + port);
        }
    }

    /**
     * Browse results are ignored in this stub, unlike the library, which hands them on to the
     * stack.
     */
    @Override
    public void handleServiceBrowse(String[] instanceNames, String serviceType, long callbackHandle, long contextHandle) {
    }

    /** "address:port" of a resolved instance, or null. */
    public static String resolvedAddress(String instanceName, String serviceType) {
        return RESOLVED.get(instanceName + "." + serviceType);
    }
}
