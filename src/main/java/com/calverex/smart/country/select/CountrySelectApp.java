/*
 * Module router that builds an intent for the country list route and launches it. Outside an
 * activity it starts a new task; inside an activity it starts for a result with a slide animation.
 */
package com.calverex.smart.country.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.country.select.activity.CountryListActivity;
import com.calverex.stencil.utils.ActivityUtils;

public class CountrySelectApp extends ModuleApp {

    @Override
    public void route(Context context, String uri, Bundle urlBundle, int requestCode) {
        Intent intent = new Intent();
        // Only the country list uri copies the bundle extras and sets a target class.
        switch (uri) {
            case CountrySelectRouter.ACTIVITY_COUNTRY_LIST:
                intent.putExtras(urlBundle);
                intent.setClass(context, CountryListActivity.class);
                break;
        }
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK. requestCode is used only in the activity branch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, ActivityUtils.ANIMATE_SLIDE_OUT, false);
        }
    }
}
