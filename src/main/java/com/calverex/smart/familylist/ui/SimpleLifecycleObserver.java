/*
 * Implements every DefaultLifecycleObserver callback as an empty method, so a subclass overrides
 * only the events it needs, as FamilyListServiceImpl does with onDestroy.
 */
package com.calverex.smart.familylist.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class SimpleLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    /**
     * The anonymous observer in FamilyListServiceImpl overrides this to release its manager.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }
}
