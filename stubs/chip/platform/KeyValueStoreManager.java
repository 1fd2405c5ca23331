// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

/** Where the stack keeps its persistent values. */
public interface KeyValueStoreManager {
    String get(String key);

    void set(String key, String value);

    void delete(String key);
}
