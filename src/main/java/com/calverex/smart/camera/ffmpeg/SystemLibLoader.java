/*
 * Loads a native library by name through System.loadLibrary; used when no loader is configured.
 */
package com.calverex.smart.camera.ffmpeg;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader;

/**
 * 系统自带lib加载适配
 */
public class SystemLibLoader implements ILibLoader {

    @Override
    public void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
