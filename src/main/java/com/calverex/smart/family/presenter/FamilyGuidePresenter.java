/*
 * Drives the guide screen shown when the user has no family. The constructor resolves the home
 * plugin and the login service, labels the exit button by whether the user is temporary, and
 * registers a home-change listener that finishes the hosting activity once a home is added.
 * onDestroy removes that same listener, so the two calls pair up over the presenter's life. From
 * the guide the user can route to family creation, skip into a no-family state or log out, and a
 * page-close event also finishes the activity. Every finishing path applies the slide-in
 * transition before calling finish().
 */
package com.calverex.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.listener.OnHomeAddListener;
import com.calverex.smart.family.main.view.api.view.IFamilyGuideView;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.stencil.event.PageCloseEvent;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.stencil.utils.ActivityUtils;

/**
 * 家庭创建引导层
 *
 */
public class FamilyGuidePresenter extends BasePresenter implements PageCloseEvent {

    private static final String TAG = "FamilyGuidePresenter";
    private final Context mContext;
    private final IFamilyGuideView iFamilyGuideView;
    private final LoginUserService loginUserService;
    /**
     * Resolved once in the constructor and reused in onDestroy, so the same home manager that
     * received the listener also removes it.
     */
    private IThingHomePlugin homePlugin;

    /**
     * Only onHomeAdded is overridden. The activity is finished only when the context is an
     * Activity that is neither finishing nor destroyed, so a screen already closing is not
     * finished twice.
     */
    private final IThingHomeChangeListener mThingHomeChangeListener = new OnHomeAddListener() {
        @Override
        public void onHomeAdded(long homeId) {
            L.i(TAG, "onHomeAdd: receive message of new home creation..");

            if (mContext instanceof Activity && !((Activity) mContext).isFinishing()
                    && !((Activity) mContext).isDestroyed()) {
                ActivityUtils.overridePendingTransition((Activity) mContext, ActivityUtils.ANIMATE_SLIDE_IN);
                ((Activity) mContext).finish();
            }
        }
    };

    public FamilyGuidePresenter(Context context, IFamilyGuideView iFamilyGuideView) {
        this.homePlugin = PluginManager.service(IThingHomePlugin.class);
        this.mContext = context;
        this.iFamilyGuideView = iFamilyGuideView;
        // May be null; isTemporaryUser then treats the user as a regular one.
        loginUserService = MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        // Temporary users see the exit-experience string and everyone else sees the logout string.
        iFamilyGuideView.showExitText(
                context.getString(isTemporaryUser() ? R.string.user_exit_experience : R.string.logout));
        homePlugin.getHomeManagerInstance().registerThingHomeChangeListener(mThingHomeChangeListener);
    }

    private boolean isTemporaryUser() {
        if (loginUserService == null)
            return false;
        return loginUserService.isTemporaryUser();
    }

    /**
     * Routes to add_family with the guide flag in the extras and request code 20000. A null
     * context makes this a no-op.
     */
    public void toCreateFamily() {
        if (mContext == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("create_family_from_guide", true);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "add_family");
        urlBuilder.putExtras(bundle);
        urlBuilder.requestCode = 20000;
        UrlRouter.execute(urlBuilder);
    }


    public void showTipBeforeSkip() {
        iFamilyGuideView.showSkipTip();
    }

    /**
     * To skip the guide..
     * @param isRemoveFamily Flag indicating the guide execute for
     *                       family removal scenario.
     */
    public void skipTheGuide(boolean isRemoveFamily) {
        if (mContext == null)
            return;
        L.i(TAG, "skipTheGuide: skip success  ----");
        // Both flags go into the bundle, the bundle is combined with action=no_family and
        // dispatched to familyAction, and the host activity is then finished.
        Bundle bundle = new Bundle();
        bundle.putBoolean("forceSkipGuide", true);
        bundle.putBoolean("whenFamilyRemove", isRemoveFamily);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "familyAction")
                .putExtras(bundle)
                .putString("action", "no_family"));
        if (mContext instanceof Activity) {
            ActivityUtils.overridePendingTransition((Activity) mContext, ActivityUtils.ANIMATE_SLIDE_IN);
            ((Activity) mContext).finish();
        }
    }


    /**
     * 退出登录
     */
    public void logout() {
        // Looks the service up again instead of using the field, then picks the temporary or the
        // regular logout flow. Nothing happens if the service is absent.
        LoginUserService loginUserService = MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (null == loginUserService) {
            return;
        }

        if (loginUserService.isTemporaryUser()) {
            loginUserService.gotoLogoutTemporaryUser(mContext);
        } else {
            loginUserService.gotoLogoutUser(mContext);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so the home manager no longer holds this presenter's
        // listener once it is torn down.
        homePlugin.getHomeManagerInstance().unRegisterThingHomeChangeListener(mThingHomeChangeListener);
        super.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        L.d(TAG, "FamilyCreationGuideActivity finish..");
        if (mContext instanceof Activity) {
            ActivityUtils.overridePendingTransition((Activity) mContext, ActivityUtils.ANIMATE_SLIDE_IN);
            ((Activity) mContext).finish();
        }
    }
}
