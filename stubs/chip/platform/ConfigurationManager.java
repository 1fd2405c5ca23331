// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

/** The device's configuration values. */
public interface ConfigurationManager {
    long readConfigValueLong(String namespace, String name) throws Exception;

    String readConfigValueStr(String namespace, String name) throws Exception;

    void writeConfigValueLong(String namespace, String name, long value) throws Exception;

    void writeConfigValueStr(String namespace, String name, String value) throws Exception;

    boolean configValueExists(String namespace, String name) throws Exception;
}
