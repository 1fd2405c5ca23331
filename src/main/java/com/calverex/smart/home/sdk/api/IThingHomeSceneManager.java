package com.calverex.smart.home.sdk.api;

/**
 * The scene list of the homes, as the scene plugin hands it out (ThingOSScene).
 */
public interface IThingHomeSceneManager {
}
