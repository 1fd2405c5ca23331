/*
 * show takes the Context to display in, while hide takes none, so an implementation has to
 * remember what it showed.
 */
package com.calverex.smart.panelcaller.api;

import android.content.Context;

/**
 * The loading indicator shown while a device panel is being opened; PanelCallerGlobalLoading hands
 * show and hide on to the one set as its delegate.
 */
public interface IPanelCallerLoading {
    void show(Context context);

    void hide();
}
