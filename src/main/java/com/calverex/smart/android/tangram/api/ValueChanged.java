/*
 * Base class for configuration-change listeners. callChanged converts the raw new and old
 * ConfigValue strings to the subclass's type argument T, wraps them in a ValueChangeEvent and
 * hands it to onChanged. By default delivery runs on the calling thread.
 */
package com.calverex.smart.android.tangram.api;

import android.os.Looper;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.reflect.TypeGetter;
import com.calverex.smart.android.tangram.reflect.ValueConvert;

/**
 * Receives configuration value changes, converted to the subclass's generic type.
 */
public abstract class ValueChanged<T> {

    /**
     * Built during construction from the concrete runtime class, so a subclass of
     * ValueChanged<Integer> resolves to Integer.class; T must be bound somewhere in the generic
     * superclass chain.
     */
    TypeGetter typeGetter = new TypeGetter(ValueChanged.class, this.getClass());

    /**
     * Fallback for the new value when it is absent or unconvertible; null unless set from within
     * this package.
     */
    T defaultValue;

    public final void callChanged(final ConfigValue newValue, final ConfigValue oldValue, final ChangeType type) {
        final T realNewValue = ValueConvert.convert(newValue, typeGetter.getGenericType(), defaultValue);

        // The old value falls back to null, not defaultValue, when absent or unconvertible.
        final T realOldValue = ValueConvert.convert(oldValue, typeGetter.getGenericType(), null);

        final ValueChangeEvent<T> event = new ValueChangeEvent<T>(realNewValue, realOldValue, type);

        // Posting happens only when the subclass opts in and the call came from a background
        // thread; a call already on the main looper runs onChanged directly.
        if (callBackOnUiThread()&&!isOnMainThread()) {

            TangramCoreDependence.getInstance().getMicroContextInterface().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onChanged(event);
                }
            });


        } else {
            onChanged(event);
        }

    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Whether to call back data directly on the main thread
     */
    public boolean callBackOnUiThread() {
        return false;
    }

    /**
     * Parsed callback
     */
    public abstract void onChanged(ValueChangeEvent<T> event);
}
