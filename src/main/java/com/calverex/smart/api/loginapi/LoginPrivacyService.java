/*
 * Micro service that checks a notice tip against the given Activity.
 */
package com.calverex.smart.api.loginapi;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class LoginPrivacyService extends MicroService {
    public abstract void checkNoticeTip(Activity context);
}
