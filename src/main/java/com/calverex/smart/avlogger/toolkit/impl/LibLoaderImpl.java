/*
 * Default loader that delegates to System.loadLibrary, which maps the bare name to the platform's
 * library file name.
 */
package com.calverex.smart.avlogger.toolkit.impl;

import com.calverex.smart.avlogger.toolkit.api.ILibLoader;

public class LibLoaderImpl implements ILibLoader {

    @Override
    public void loadLibrary(String libPath) {
        System.loadLibrary(libPath);
    }
}
