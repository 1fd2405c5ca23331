// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

/** The Android services the stack runs on: BLE, storage, configuration, mDNS, diagnostics. */
public final class AndroidChipPlatform {
    private final AndroidBleManager bleManager;
    private final KeyValueStoreManager keyValueStoreManager;
    private final ConfigurationManager configurationManager;
    private final ServiceResolver serviceResolver;
    private final ServiceBrowser serviceBrowser;
    private final ChipMdnsCallback chipMdnsCallback;
    private final DiagnosticDataProvider diagnosticDataProvider;

    public AndroidChipPlatform(AndroidBleManager ble, KeyValueStoreManager kvm, ConfigurationManager cfg,
                               ServiceResolver resolver, ServiceBrowser browser, ChipMdnsCallback chipMdnsCallback,
                               DiagnosticDataProvider dataProvider) {
        this.bleManager = ble;
        this.keyValueStoreManager = kvm;
        this.configurationManager = cfg;
        this.serviceResolver = resolver;
        this.serviceBrowser = browser;
        this.chipMdnsCallback = chipMdnsCallback;
        this.diagnosticDataProvider = dataProvider;
    }

    public AndroidBleManager getBLEManager() {
        return bleManager;
    }

    public KeyValueStoreManager getKeyValueStoreManager() {
        return keyValueStoreManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public ServiceResolver getServiceResolver() {
        return serviceResolver;
    }

    public ServiceBrowser getServiceBrowser() {
        return serviceBrowser;
    }

    public ChipMdnsCallback getChipMdnsCallback() {
        return chipMdnsCallback;
    }

    public DiagnosticDataProvider getDiagnosticDataProvider() {
        return diagnosticDataProvider;
    }
}
