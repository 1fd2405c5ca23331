// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

/** Resolves and publishes mDNS services for the stack. */
public interface ServiceResolver {
    void resolve(String instanceName, String serviceType, long callbackHandle, long contextHandle,
                 ChipMdnsCallback chipMdnsCallback);

    void publish(String serviceName, String hostName, String type, int port, String[] textEntriesKeys,
                 byte[][] textEntriesDatas, String[] subTypes);

    void removeServices();
}
