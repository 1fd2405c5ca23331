/*
 * Micro service with hooks for a successful login and for logging a user off, each given a
 * Context.
 */
package com.calverex.smart.api.loginapi;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class LoginService extends MicroService {

     public abstract void loginSuccess(Context activity);
     public abstract void logoffUser(Context activity);
}
