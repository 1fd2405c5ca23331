/*
 * Micro-service contract for showing the family list over a given activity and root view, and for
 * releasing it.
 */
package com.calverex.smart.familylist.api;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsFamilyListService extends MicroService {

    public abstract void show(Activity activity ,View rootView);

    @Override
    public abstract void onDestroy();
}
