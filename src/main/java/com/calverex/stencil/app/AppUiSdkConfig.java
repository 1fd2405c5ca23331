/*
 * Holds one process-wide FragmentViewInjector that the app installs and the base fragments fetch
 * to report each of their lifecycle steps. Nothing is stored per fragment: a single injector is
 * shared by all of them, and the class cannot be instantiated.
 */
package com.calverex.stencil.app;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * Global settings of the ui sdk for its base fragments: an optional injector that the app sets
 * to follow (and decorate) every fragment's lifecycle.
 */
public class AppUiSdkConfig {

    /**
     * Told of each lifecycle step of every BaseFragment.
     */
    public interface FragmentViewInjector {
        void onAttach(Context context, Fragment fragment);

        void onViewCreated(Fragment fragment, View view, Toolbar toolbar, int titleColor);

        void onResume(Fragment fragment);

        void onPause(Fragment fragment);

        void onDestroyView(Fragment fragment);

        void onDetach(Fragment fragment);

        void onDestroy(Fragment fragment);
    }

    /**
     * Volatile so an injector set on one thread is seen by fragments that read it on the main
     * thread.
     */
    private static volatile FragmentViewInjector sInjector;

    private AppUiSdkConfig() {
    }

    /**
     * @return the injector set by the app, or null when none is set
     */
    public static FragmentViewInjector getInjector() {
        return sInjector;
    }

    public static void setInjector(FragmentViewInjector injector) {
        sInjector = injector;
    }
}
