/*
 * Fluent contract for a loading toast: the setters return the controller for chaining, show
 * displays the toast in a context, and dismiss closes it.
 */
package com.calverex.smart.widget.loading.api;

import android.content.Context;

public interface IThingLoadingToastController {

    IThingLoadingToastController setTips(String tips);

    IThingLoadingToastController setThemeId(String themeId);

    IThingLoadingToastController setDismissTime(int second);

    IThingLoadingToastController setDimBehind(boolean isDimBehind);

    void show(Context context);

    void dismiss();

}
