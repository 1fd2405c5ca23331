/*
 * Default ILibLoader that passes the library name straight to System.loadLibrary, which resolves
 * it against the platform's native library path.
 */
package com.calverex.smart.videocodec.toolkit.impl;

import com.calverex.smart.videocodec.toolkit.api.ILibLoader;

public class LibLoaderImpl implements ILibLoader {
    @Override
    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
