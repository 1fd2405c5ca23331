/*
 * Base screen that, on creation, sends an onAppStart event through the URL router, asks the login
 * event service to re-login when the subclass needs login and no user is signed in, then applies
 * the configured theme unless the subclass uses its own.
 */
package com.calverex.stencil.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.stencil.app.ThingResConfig;

public abstract class BaseActivity extends InternalActivity {

    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAppStart(this);
        checkLogin();
        // A theme id of 0 is treated as no configured theme, so the current theme is kept.
        if (!isUseCustomTheme() && ThingResConfig.getThemeId() != 0) {
            setTheme(ThingResConfig.getThemeId());
        }
    }

    private void checkLogin() {
        boolean isLogin = PluginManager.service(IBaseUser.class).isLogin();
        if (needLogin() && !isLogin) {
            AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            // Without a registered service, no re-login happens; only a local log line is written
            // and the screen stays open.
            if (service != null) {
                service.reLogin(this);
            } else {
                L.logInLocal(TAG, "No login event service found");
            }
        }
    }

    private void onAppStart(Context context) {
        // The action name travels as an extra rather than in the route itself.
        UrlBuilder urlBuilder = new UrlBuilder(context, "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "onAppStart");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }
}
