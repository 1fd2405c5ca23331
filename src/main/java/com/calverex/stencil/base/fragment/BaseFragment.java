/*
 * Forwards fragment lifecycle callbacks, after the superclass has run, to the injector registered
 * in AppUiSdkConfig, and all of them except onViewCreated then log the event with getPageName. The
 * injector is fetched again on every callback and skipped when none is registered, so a change in
 * registration takes effect at the next callback.
 */
package com.calverex.stencil.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.stencil.app.AppUiSdkConfig;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends InternalFragment {
    private final static String TAG = "BaseFragment";

    @Override
    public void onResume() {
        super.onResume();
        AppUiSdkConfig.FragmentViewInjector fragmentViewInjector = AppUiSdkConfig.getInjector();
        if (fragmentViewInjector != null)
            fragmentViewInjector.onResume(this);
        L.d(TAG, getPageName() + "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUiSdkConfig.FragmentViewInjector fragmentViewInjector = AppUiSdkConfig.getInjector();
        if (fragmentViewInjector != null)
            fragmentViewInjector.onPause(this);
        L.d(TAG, getPageName() + "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initToolbar only looks up the toolbar while mToolBar is null, so clearing it here makes
        // a recreated view bind its own toolbar instead of keeping the destroyed one.
        mToolBar = null;
        AppUiSdkConfig.FragmentViewInjector fragmentViewInjector = AppUiSdkConfig.getInjector();
        if (fragmentViewInjector != null)
            fragmentViewInjector.onDestroyView(this);
        L.d(TAG, getPageName() + "onDestroyView");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppUiSdkConfig.FragmentViewInjector fragmentViewInjector = AppUiSdkConfig.getInjector();
        if (fragmentViewInjector != null)
            fragmentViewInjector.onAttach(context, this);
        L.d(TAG, getPageName() + "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUiSdkConfig.FragmentViewInjector fragmentViewInjector = AppUiSdkConfig.getInjector();
        if (fragmentViewInjector != null)
            fragmentViewInjector.onDetach(this);
        L.d(TAG, getPageName() + "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUiSdkConfig.FragmentViewInjector fragmentViewInjector = AppUiSdkConfig.getInjector();
        if (fragmentViewInjector != null)
            fragmentViewInjector.onDestroy(this);
        L.d(TAG, getPageName() + "onDestroy");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mToolBar is only non-null here if the subclass called initToolbar earlier, for example
        // from onCreateView; otherwise the injector receives null.
        AppUiSdkConfig.FragmentViewInjector fragmentViewInjector = AppUiSdkConfig.getInjector();
        if (fragmentViewInjector != null)
            fragmentViewInjector.onViewCreated(this, view, mToolBar, getTitleBarTitleColor());
    }

}
