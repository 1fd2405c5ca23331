/*
 * Typed key-value store of the camera SDK, obtained through ICameraBuilder.getSp; each getter
 * takes the value to fall back on.
 */
package com.calverex.smart.android.camera.sdk.api;

/**
 * Key-value store of the camera SDK.
 */
public interface ICameraSp {

    /**
     * Removes stored entries, so later getters fall back to their default arguments.
     */
    void clear();

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);
}
