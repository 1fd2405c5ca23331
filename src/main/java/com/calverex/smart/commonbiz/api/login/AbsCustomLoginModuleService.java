/*
 * Abstract micro-service contract; each subclass supplies goLogin, which receives an Android
 * Context and a Bundle of extras.
 */
package com.calverex.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsCustomLoginModuleService extends MicroService {
    public abstract void goLogin(Context context, Bundle extras);
}
