package com.calverex.smart.commonbiz.api.infrared;

/**
 * Storage behind the display manager; update and remove return whether they succeeded, and a false
 * result should be handled by the caller.
 */
public interface IInfraredSubDevDisplaySettings {

  /**
   * get settings
   *
   * @param subDevId sub infrared device id
   * @param key settings key
   * @return true if enable by default, otherwise false
   */
  public boolean get(Long subDevId, String key);

  /**
   * update settings
   *
   * @param subDevId sub infrared device id
   * @param key settings key
   * @param value true means enable, false means disable
   * @return updated result
   */
  public boolean update(Long subDevId, String key, Boolean value);

  /**
   * remove settings
   *
   * @param subDevId sub infrared device id
   * @param key settings key
   * @return true means remove success, otherwise means failed
   */
  public boolean remove(Long subDevId, String key);

  /** clear local settings caches. */
  public void clearMemCache();
}
