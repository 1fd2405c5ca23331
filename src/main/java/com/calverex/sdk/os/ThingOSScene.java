/*
 * Looks up the scene plugin through PluginManager on every call and forwards to it, returning null
 * when the lookup yields null; both methods overwrite the shared static field first.
 */
package com.calverex.sdk.os;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.home.sdk.api.IThingHomeScene;
import com.calverex.smart.home.sdk.api.IThingHomeSceneManager;
import com.calverex.smart.interior.api.IThingScenePlugin;

public class ThingOSScene {

  /**
   * Holds only the result of the most recent lookup by either method.
   */
  private static IThingScenePlugin mScenePlugin;

  public static IThingHomeSceneManager getSceneManagerInstance() {
    mScenePlugin = PluginManager.service(IThingScenePlugin.class);
    return mScenePlugin == null ? null : mScenePlugin.getSceneManagerInstance();
  }

  public static IThingHomeScene newSceneInstance(String sceneId) {
    mScenePlugin = PluginManager.service(IThingScenePlugin.class);
    return mScenePlugin == null ? null : mScenePlugin.newSceneInstance(sceneId);
  }


}
