/*
 * Default ILibLoader; it adds nothing to System.loadLibrary.
 */
package com.calverex.smart.camera.v2;

import com.calverex.smart.camera.toolkit.api.ILibLoader;

/**
 * Loads a library by its short name, so System.loadLibrary maps it to the platform file name and
 * searches the app's library paths.
 */
public class LibLoaderImpl implements ILibLoader {
    @Override
    public void loadLibrary(String pathName) {
        // An unknown name throws UnsatisfiedLinkError to the caller.
        System.loadLibrary(pathName);
    }
}
