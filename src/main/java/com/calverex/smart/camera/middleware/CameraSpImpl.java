/*
 * Stores key-value settings in the private shared-preferences file "ipc_sharePreference", reading
 * through prefs and writing through a single editor kept for the object's lifetime. Each write or
 * clear is committed synchronously before the method returns, so the value is on disk once the
 * call ends. Reads return the given default when the key is absent.
 */
package com.calverex.smart.camera.middleware;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.android.camera.sdk.api.ICameraSp;

public final class CameraSpImpl implements ICameraSp {

	public final SharedPreferences prefs;
	/**
	 * One editor serves every write; each method commits its own change immediately, so no edit
	 * stays pending between calls.
	 */
	public final SharedPreferences.Editor editor;

	public CameraSpImpl(Context context) {
		prefs = context.getSharedPreferences("ipc_sharePreference", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	@Override
	public final void clear() {
		// Removes every key in the file, not only keys written through this object.
		editor.clear();
		editor.commit();
	}

	@Override
	public final boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	@Override
	public final int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	@Override
	public final long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	@Override
	public final String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	@Override
	public final void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	@Override
	public final void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	@Override
	public final void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	@Override
	public final void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
}
