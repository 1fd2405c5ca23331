/*
 * Declares the calls on one scene: run, switch on (with or without a time limit), switch off and
 * delete, each reporting through an IResultCallback. executeScene and deleteScene take no scene
 * id, so they act on the scene the instance stands for, while the enable and disable calls name
 * their scene explicitly.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

/** One scene (or automation): run it, switch it on or off, delete it. */
public interface IThingHomeScene {
    void executeScene(IResultCallback callback);

    void enableScene(String sceneId, IResultCallback callback);

    /** Switches the automation on for the given time (in seconds) only. */
    void enableSceneWithTime(String sceneId, int time, IResultCallback callback);

    void disableScene(String sceneId, IResultCallback callback);

    void deleteScene(IResultCallback callback);

    void deleteSceneWithHomeId(Long homeId, IResultCallback callback);

    void onDestroy();
}
