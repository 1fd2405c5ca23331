package com.calverex.smart.commonbiz.api.infrared;

/**
 * Reads, updates and removes per-sub-device display settings for infrared devices, and tells
 * registered listeners of each change. Settings are keyed by sub-device id plus a settings key. A
 * get on a key that was never set returns that key's default. Removing a setting fires the
 * listener's removed callback, not the changed one. Anyone who registers a listener has to
 * unregister it once it is no longer needed; the interface does not clear listeners on its own.
 */
public interface IInfraredSubDevDisplayManager {

  /**
   * get sub infrared device display settings.
   *
   * @param subDevId sub infrared device id
   * @param key settings key, please see {@link
   *     com.calverex.thinginfrared.api.InfraredDevDisplayCons}
   * @return true if enable by default, otherwise false
   * @sample {@code IInfraredSubDevDisplayManager manager = ... boolean favoritesEnable =
   *     manager.getInfraredSubDevDisplaySettings(devId, InfraredDevDisplayCons.SETTINGS_FAVORITES);
   *     boolean backEnable = manager.getInfraredSubDevDisplaySettings(devId,
   *     InfraredDevDisplayCons.SETTINGS_BACK); boolean usedEnable = manager.getInfraredSubDevDisplaySettings(devId,
   *     InfraredDevDisplayCons.SETTINGS_USED); boolean displayEnable = manager.getInfraredSubDevDisplaySettings(devId,
   *     InfraredDevDisplayCons.SETTINGS_DISPLAY); boolean displayPowerEnable = manager.getInfraredSubDevDisplaySettings(devId,
   *     InfraredDevDisplayCons.SETTINGS_DISPLAY_POWER); boolean displayModeEnable = manager.getInfraredSubDevDisplaySettings(devId,
   *     InfraredDevDisplayCons.SETTINGS_DISPLAY_MODE); ......}
   */
  public boolean getInfraredSubDevDisplaySettings(Long subDevId, String key);

  /**
   * update sub infrared device display settings.
   *
   * @param subDevId sub infrared device id
   * @param key settings key, please see {@link
   *     com.calverex.thinginfrared.api.InfraredDevDisplayCons}
   * @param display true means enable, false means disable
   * @sample {@code // use a bool to represent the value of enable or disable. IInfraredSubDevDisplayManager manager = ......
   *     manager.updateInfraredSubDevDisplaySettings(devId, InfraredDevDisplayCons.SETTINGS_TIMER, false); boolean timerEnable = manager.getInfraredSubDevDisplaySettings(devId, InfraredDevDisplayCons.SETTINGS_TIMER); // timerEnable equals to false......}
   */
  public void updateInfraredSubDevDisplaySettings(Long subDevId, String key, Boolean display);

  /**
   * remove sub infrared device display settings.
   *
   * @param subDevId sub infrared device id
   * @param key settings key, please see {@link
   *     com.calverex.thinginfrared.api.InfraredDevDisplayCons}
   * @sample {@code // use a bool to represent the value of enable or disable. IInfraredSubDevDisplayManager manager = ...... // register display settings listener manager.registerInfraredSubDevDisplaySettingsListener(new
   *     OnInfraredSubDevDisplaySettingsListener() { @Override public void onDisplaySettingsRemoved(Long subDevId, String key) { } @Override public void
   *     onDisplaySettingsChanged(Long subDevId, String key, Boolean display) { } }); // [NOTICE] the registered event will be triggered when the settings were
   *     removed. manager.removeInfraredSubDevDisplaySettings(devId, InfraredDevDisplayCons.SETTINGS_TIMER);......}
   */
  public void removeInfraredSubDevDisplaySettings(Long subDevId, String key);

  /**
   * Drops only the in-memory settings cache; stored settings stay, so later reads are loaded
   * again.
   */
  public void clearSettingsMemoryCache();

  /**
   * register sub infrared device settings listener.
   *
   * @sample {@code // use a bool to represent the value of enable or disable. IInfraredSubDevDisplayManager manager = ...... manager.registerInfraredSubDevDisplaySettingsListener(new
   *     OnInfraredSubDevDisplaySettingsListener() { @Override public void onDisplaySettingsRemoved(Long subDevId, String key) { } @Override public void
   *     onDisplaySettingsChanged(Long subDevId, String key, Boolean display) { ...... } });......}
   */
  public void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

  /**
   * unregister sub infrared device settings listener.
   *
   * @see #registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener) · Important · you must unregister your listener
   *     before you no longer need it.
   */
  public void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);
}
