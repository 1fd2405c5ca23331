// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps configuration values in the app's SharedPreferences. */
public class PreferencesConfigurationManager implements ConfigurationManager {
    private static final String PREFS = "chip.platform.ConfigurationManager";
    private final SharedPreferences prefs;

    public PreferencesConfigurationManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String namespace, String name) {
        return namespace + ":" + name;
    }

    @Override
    public long readConfigValueLong(String namespace, String name) throws Exception {
        String key = key(namespace, name);
        if (!prefs.contains(key)) {
            throw new Exception("Key " + key + " not found");
        }
        return prefs.getLong(key, 0L);
    }

    @Override
    public String readConfigValueStr(String namespace, String name) throws Exception {
        String key = key(namespace, name);
        if (!prefs.contains(key)) {
            throw new Exception("Key " + key + " not found");
        }
        return prefs.getString(key, null);
    }

    @Override
    public void writeConfigValueLong(String namespace, String name, long value) {
        prefs.edit().putLong(key(namespace, name), value).apply();
    }

    @Override
    public void writeConfigValueStr(String namespace, String name, String value) {
        prefs.edit().putString(key(namespace, name), value).apply();
    }

    @Override
    public boolean configValueExists(String namespace, String name) {
        return prefs.contains(key(namespace, name));
    }
}
