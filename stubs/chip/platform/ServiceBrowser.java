// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

/** Browses mDNS services for the stack. */
public interface ServiceBrowser {
    void browse(String serviceType, long callbackHandle, long contextHandle, ChipMdnsCallback chipMdnsCallback);
}
