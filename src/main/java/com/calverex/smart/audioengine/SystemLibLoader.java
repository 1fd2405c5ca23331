/*
 * ILibLoader that loads a native library by name through System.loadLibrary.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.toolkit.api.ILibLoader;

public class SystemLibLoader implements ILibLoader {

    @Override
    public void loadLibrary(String s) {
        System.loadLibrary(s);
    }
}
