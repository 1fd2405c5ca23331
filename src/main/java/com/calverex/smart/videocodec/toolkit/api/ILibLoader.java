/*
 * Callback that the host implements to load a native library by its name.
 */
package com.calverex.smart.videocodec.toolkit.api;

/**
 * Lets the host replace how native libraries are loaded.
 */
public interface ILibLoader {
    void loadLibrary(String name);
}
