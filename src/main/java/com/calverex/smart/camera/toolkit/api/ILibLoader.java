/*
 * One hook through which the host loads a native library by name.
 */
package com.calverex.smart.camera.toolkit.api;

/**
 * Lets the host replace how native libraries are loaded.
 */
public interface ILibLoader {
    void loadLibrary(String name);
}
