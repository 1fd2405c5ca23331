/*
 * Registers the scene component with the component framework under IThingNewScenePlugin and
 * exposes SceneService as its service instance.
 */
package com.calverex.smart.scene.lib

import android.app.Application

import com.calverex.sdk.core.AbstractComponentService
import com.calverex.smart.components.annotation.ThingComponentsService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGeoFencePlugin
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin

@ThingComponentsService(IThingNewScenePlugin::class)
class ThingNewScenePlugin: AbstractComponentService(), IThingNewScenePlugin {
    /**
     * Nothing is set up here, because SceneService is an object and needs no Application.
     */
    override fun init(application: Application?) {}

    override fun dependencies() {
        // The device and geofence plugins are declared as dependencies of this one.
        dependsOn(IThingDevicePlugin::class.java)
        dependsOn(IThingGeoFencePlugin::class.java)
    }

    override fun sceneServiceInstance(): ISceneService {
        return SceneService
    }
}
