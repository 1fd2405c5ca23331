/*
 * Scenes are made per string scene id, while the scene manager comes from a getter that takes no
 * argument.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingHomeScene;
import com.calverex.smart.home.sdk.api.IThingHomeSceneManager;

/**
 * The scene module as PluginManager holds it: the scene list and one scene.
 */
public interface IThingScenePlugin {
    IThingHomeSceneManager getSceneManagerInstance();

    IThingHomeScene newSceneInstance(String sceneId);
}
