package com.calverex.smart.avlogger.toolkit.api;

/**
 * Title: ILibLoader
 * Description: Thing Library Loader
 */
public interface ILibLoader {
    /**
     * Takes the bare library name as System.loadLibrary expects, e.g. ThingAvLogSDK.
     */
    void loadLibrary(String libPath);
}
