package com.calverex.smart.commonbiz.api.infrared;

/**
 * Notified for each sub-device setting change or removal; the removed callback fires in place of
 * the changed one, and holders must unregister.
 */
public interface OnInfraredSubDevDisplaySettingsListener {

  /**
   * trigger when display settings changed.
   *
   * @param subDevId sub infrared device id
   * @param key display settings key, please see {@link
   *     com.calverex.thinginfrared.api.InfraredDevDisplayCons}
   * @param isDisplay true means enable, false means disable
   */
  public void onDisplaySettingsChanged(Long subDevId, String key, Boolean isDisplay);

  /**
   * trigger when display settings removed.
   *
   * @param subDevId sub infrared device id
   * @param key display settings key, please see {@link
   *     com.calverex.thinginfrared.api.InfraredDevDisplayCons}
   */
  public void onDisplaySettingsRemoved(Long subDevId, String key);
}
