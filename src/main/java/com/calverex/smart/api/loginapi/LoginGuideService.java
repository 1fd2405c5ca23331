/*
 * Micro service that names the guide activity class and starts it with a bundle and intent flags.
 */
package com.calverex.smart.api.loginapi;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

public abstract class LoginGuideService extends MicroService {

    public abstract String getGuideClassName();
    public abstract void startGuideActivity(Context context, Bundle bundle, int flags);

}
