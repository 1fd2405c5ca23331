package com.calverex.android.eventbus;

import androidx.lifecycle.MutableLiveData;

/**
 * One event channel of {@link ThingLiveBus}: observers get the values posted to it.
 */
public class ThingLiveData<T> extends MutableLiveData<T> {
}
