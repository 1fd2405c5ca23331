/*
 * ILoader backed by System.loadLibrary, which takes the bare library name without prefix or
 * suffix.
 */
package com.calverex.smart.p2p;

import com.calverex.smart.p2p.toolkit.api.ILibLoader;

public class SystemLibLoader implements ILibLoader {

    @Override
    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
