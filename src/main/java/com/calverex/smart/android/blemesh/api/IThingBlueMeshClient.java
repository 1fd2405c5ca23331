package com.calverex.smart.android.blemesh.api;

/** The link to a plain (non-SIG) Bluetooth mesh, as the mesh module hands it out. */
public interface IThingBlueMeshClient {
}
