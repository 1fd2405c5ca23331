/*
 * Exposes feature switches and launchers for the intelligence features. The switches read boolean
 * resources; some can be overridden by PackConfig unless IoT preview mode is set in global secure
 * preferences. The launchers look up AbsIntelligenceStateService and do nothing when it is not
 * registered.
 */
package com.calverex.smart.intelligence.api;

import android.content.Context;

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingpackconfig.PackConfig;

public class SmartServiceHelper {
  /**
   * Reads only the packaged resource, so PackConfig cannot override this switch.
   */
  public static boolean isSupportIntelligence() {
    return MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_smart);
  }

  public static boolean isHealthCenterSupported() {
    // In preview mode the packaged resource wins outright. Otherwise PackConfig decides, with the
    // resource value as its default.
    if (isIotPreviewMode()) {
      return MicroContext.getApplication().getResources().getBoolean(R.bool.is_smart_health_space_enable);
    }
    return PackConfig.getBoolean("is_smart_health_space_enable", MicroContext.getApplication().getResources().getBoolean(R.bool.is_smart_health_space_enable));
  }

  public static boolean isSupportMiniProgram() {
    if (isIotPreviewMode()) {
      return MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_mini_app);
    }
    return PackConfig.getBoolean("is_support_mini_app", MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_mini_app));
  }

  /**
   * Delegates to the registered state service; the call is a no-op when no service is found.
   */
  public static void startHealthCenterMiniProgram(Context context) {
    AbsIntelligenceStateService absIntelligenceStateService = (AbsIntelligenceStateService) MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
    if (absIntelligenceStateService != null) {
      absIntelligenceStateService.startHealthCenterMiniProgram(context);
    }
  }

  public static void startEnergyMiniProgram(Context context) {
    AbsIntelligenceStateService absIntelligenceStateService = (AbsIntelligenceStateService) MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
    if (absIntelligenceStateService != null) {
      absIntelligenceStateService.startEnergyMiniProgram(context);
    }
  }

  /**
   * Shared by both overridable switches, so this one preference decides whether PackConfig is
   * consulted.
   */
  private static boolean isIotPreviewMode() {
    return ThingSecurityPreferenceGlobalUtil.getBoolean("is_iot_preview_mode");
  }

  public static boolean isDefaultApp() {
    return ThingSecurityPreferenceGlobalUtil.getBoolean("is_default_app_intel");
  }
}
