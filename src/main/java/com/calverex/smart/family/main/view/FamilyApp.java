/*
 * Routes family-related actions from the app's router to family screens or background updates, and
 * attaches or detaches a home-invite listener when the login state changes. route first lets a
 * registered redirect service consume the action. When home management is unsupported, only the
 * no-family action gets through. Otherwise route dispatches on the action string, and for
 * familyAction on the bundle's "action" key. Several branches ask the default-family logic whether
 * the target home's info is incomplete; if it is, a dialog leads to the complete-family screen
 * instead. invokeEvent ties the listener held by FamilyInstance to login and logout.
 */
package com.calverex.smart.family.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyRedirectService;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.family.BlurBehind;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.business.FamilyActionBusiness;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilyCreationGuideActivity;
import com.calverex.smart.family.main.view.activity.FamilyManageActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.JoinFamilyActivity;
import com.calverex.smart.family.main.view.activity.NoFamilyActivity;
import com.calverex.smart.family.main.view.activity.RoomManageActivity;
import com.calverex.smart.family.main.view.activity.RoomSettingActivity;
import com.calverex.smart.family.main.view.util.DataConvertUtil;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.activity.AddMemberActivity;
import com.calverex.smart.familymember.activity.FamilyMemberActivity;
import com.calverex.smart.familymember.activity.LinkedAccountActivity;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

/**
 * Most branches cast the passed Context to Activity to start screens, so callers must pass an
 * Activity there or the cast throws ClassCastException.
 */
public class FamilyApp extends ModuleApp {
  private static final String TAG = "FamilyApp";

  /**
   * Fetched once per instance; it supplies HomeBean data when no AbsFamilyService is registered
   * and is where the invite listener is registered.
   */
  private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

  @Override
  public void route(
      final Context context, String action, final Bundle bundle, final int requestCode) {
    // A redirect service that returns true takes over the action completely, so none of the
    // handling below runs.
    AbsFamilyRedirectService familyRedirectService = MicroContext
        .findServiceByInterface(AbsFamilyRedirectService.class.getName());
    if (familyRedirectService != null && familyRedirectService.redirect(context, action, bundle, requestCode)) {
      return;
    }
    // Without home-manager support only the familyAction plus no_family pair opens a page, and it
    // never considers the guide; every other action just shows a no-family toast.
    if (!FamilyConfigUtil.isSupportHomeManager()) {
      if (!TextUtils.equals(action, "familyAction")
          || !TextUtils.equals(bundle.getString("action"), "no_family")) {
        ThingToast.show(context, context.getString(R.string.thing_app_no_family));
        return;
      } else {
        goToNoFamilyPage(context, bundle, requestCode);
      }
    } else {
      if (TextUtils.equals(action, "familyAction")) {
        //family actions
        final String businessAction = bundle.getString("action");
        if (TextUtils.equals(businessAction, "no_family")) {

          // Example: guide ability true and forceSkipGuide absent opens the guide; forceSkipGuide
          // true falls back to the no-family page.
          if (isNeedToShowGuide(bundle)) {
            gotoFamilyGuidePage(context, bundle, requestCode);
          } else {
            goToNoFamilyPage(context, bundle, requestCode);
          }
        } else if (TextUtils.equals(businessAction, "add_member")) {
          // Temporary users are sent to complete their account info and nothing else happens; the
          // same gate precedes each member-adding path below.
          if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(context);
            return;
          }
          UrlRouter.execute(UrlRouter.makeBuilder(context, "add_member", bundle));
        } else if (TextUtils.equals(businessAction, "rn_add_member")) {//goto add member rn
          if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(context);
            return;
          }
          UrlRouter.execute(UrlRouter.makeBuilder(context, "rn_add_member", bundle));
        } else if (TextUtils.equals(businessAction, "update_family_location")) {
          updateFamily(bundle);
        }
      } else if (TextUtils.equals(action, "family_manage")) {
        toFamilyManagePage(context, bundle);
      } else if (TextUtils.equals(action, "add_family")) {
        Intent intent = new Intent(context, AddFamilyActivity.class);
        intent.putExtras(bundle);

        // The result comes back to the caller under its own requestCode, whereas room_manage,
        // family_member and room_setting always use request code 0.
        ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, ActivityUtils.ANIMATE_BOTTOM_UP, false);
      } else if (TextUtils.equals(action, "room_manage")) {
        Intent intent = new Intent(context, RoomManageActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult((Activity) context, intent, 0, ActivityUtils.ANIMATE_NONE, false);
      } else if (TextUtils.equals(action, "complete_family")) {
        // Opened directly, so operateBeforeComplete is false: no other operation is waiting on
        // completion.
        goToCompleteFamily(context, bundle, false);
      } else if (TextUtils.equals(action, "family_setting")) {
        // homeId 0 is passed, so the check uses a "familybean" from the bundle if present,
        // otherwise it looks up home 0.
        if (isSystemFamily(context, 0L, bundle)) {
          goToImproveFamilyInfoBeforeOperation(context, bundle);
        } else {
          Intent intent = new Intent(context, FamilySettingActivity.class);
          intent.putExtras(bundle);
          ActivityUtils.startActivity((Activity) context, intent, ActivityUtils.ANIMATE_NONE, false);
        }
      } else if (TextUtils.equals(action, "thingsh_family_setting")) {
        if (null != bundle) {
          // homeId may arrive as a string or a long. The string is parsed first; e.g. "12345"
          // gives 12345. A missing string makes parseLong throw NumberFormatException, homeId
          // stays 0, and the long extra is read instead.
          long homeId = 0;
          try {
            homeId = Long.parseLong(bundle.getString("homeId"));
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
          if (homeId == 0) {
            homeId = bundle.getLong("homeId");
          }

          if (isSystemFamily(context, homeId, bundle)) {
            goToImproveFamilyInfoBeforeOperation(context, bundle);
          } else {
            // Settings open only if the family service knows this home; otherwise nothing happens.
            getToHomeSetting(context, bundle, homeId);
          }
        }
      } else if (TextUtils.equals(action, "add_member")) {
        if (TemporaryUserUtils.isTemporaryUser()) {
          TemporaryUserUtils.toCompleteUserInfo(context);
          return;
        }
        long homeId = bundle.getLong("homeId");
        if (isSystemFamily(context, homeId, bundle)) {
          // goToCompleteFamily reads "family_id", so the id is copied under that key to complete
          // this home rather than the current one.
          bundle.putLong("family_id", homeId);
          goToImproveFamilyInfoBeforeOperation(context, bundle);
        } else {
          // Only homeId and the optional familyName and role are forwarded, not the whole bundle.
          Intent activity = new Intent(context, AddMemberActivity.class);
          activity.putExtra("homeId", homeId);
          if (bundle.containsKey("familyName")) {
            activity.putExtra("familyName", bundle.getString("familyName"));
          }

          if (bundle.containsKey("role")) {
            activity.putExtra("role", bundle.getInt("role"));
          }
          ActivityUtils.startActivityForResult((Activity) context,
              activity, requestCode, ActivityUtils.ANIMATE_BOTTOM_UP, false);
        }
      } else if (TextUtils.equals(action, "rn_add_member") ||
          TextUtils.equals(action, "thingsh_family_add_member_rn")) {
        if (TemporaryUserUtils.isTemporaryUser()) {
          TemporaryUserUtils.toCompleteUserInfo(context);
          return;
        }
        // Here homeId must be a numeric string; a missing or malformed value makes Long.valueOf
        // throw, the catch logs it, and no screen opens.
        String familyId = bundle.getString("homeId");
        try {
          if (isSystemFamily(context, Long.valueOf(familyId), bundle)) {
            bundle.putLong("family_id", Long.valueOf(familyId));
            goToImproveFamilyInfoBeforeOperation(context, bundle);
          } else {
            Intent intent = new Intent(context, AddMemberActivity.class);
            intent.putExtra("rn", true);
            intent.putExtra("homeId", Long.valueOf(familyId));
            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, ActivityUtils.ANIMATE_BOTTOM_UP, false);
          }
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }

      } else if (TextUtils.equals(action, "thingsh_family_link_member_rn")) {
        if (TemporaryUserUtils.isTemporaryUser()) {
          TemporaryUserUtils.toCompleteUserInfo(context);
          return;
        }
        String familyString = bundle.getString("homeId");
        // Boxed so an unparseable homeId can be left out of the intent instead of sent as 0; the
        // screen opens either way.
        Long familyId = null;
        try {
          familyId = Long.parseLong(familyString);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        long memberId = bundle.getLong("memberId");
        boolean isAmin = bundle.getBoolean("isAdmin");
        Intent intent = new Intent(context, LinkedAccountActivity.class);
        if (familyId != null)
          intent.putExtra("homeId", familyId);
        intent.putExtra("memberId", memberId);
        intent.putExtra("isAdmin", isAmin);
        intent.putExtra("rn", true);

        ActivityUtils.startActivity((Activity) context,
            intent, ActivityUtils.ANIMATE_NONE, false);
      } else if (TextUtils.equals(action, "member_info")) {
        // All three values are read as strings; any missing or non-numeric one throws before the
        // query, and the catch skips it entirely.
        String memberId = bundle.getString("memberId");
        String familyId = bundle.getString("homeId");
        String role = bundle.getString("role");
        try {
          queryMemberInfo(context, Long.parseLong(familyId), Long.parseLong(memberId), Integer.parseInt(role));
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (TextUtils.equals(action, "family_member")) {
        Intent intent = new Intent(context, FamilyMemberActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult((Activity) context, intent, 0, ActivityUtils.ANIMATE_NONE, false);
      } else if (TextUtils.equals(action, "join_family")) {
        Intent intent = new Intent(context, JoinFamilyActivity.class);
        // The bundle is not forwarded to the join screen.
        ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, ActivityUtils.ANIMATE_NONE, false);
      } else if (TextUtils.equals(action, "room_setting")) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult((Activity) context, intent, 0, ActivityUtils.ANIMATE_BOTTOM_UP, false);
      }
    }

  }

  /**
   * Guide ability comes from PackConfig's isShowFamilyGuide, given the resource flag as its
   * default value; the guide shows only when that ability is true and forceSkipGuide is false,
   * absent counting as false.
   */
  private boolean isNeedToShowGuide(Bundle bundle) {
    boolean needSkip = bundle.getBoolean("forceSkipGuide", false);
    boolean hasGuideAbility = PackConfig.getBoolean(
        "isShowFamilyGuide",
        ThingSdk.getApplication().getResources().getBoolean(R.bool.has_family_creation_guid_ability));
    L.i("AbsFamilyBusinessService", "needToShowGuide -- have ability of guide: " + hasGuideAbility);
    return hasGuideAbility && !needSkip;
  }

  /**
   * Opens the no-family screen only when the business service exists and reports it is not already
   * on top. The flag is set right away, before the blur finishes, so a second no_family route
   * meanwhile does not start another copy. The activity itself starts only once BlurBehind reports
   * completion.
   */
  private void goToNoFamilyPage(final Context context, final Bundle bundle, final int requestCode) {

    AbsFamilyBusinessService microService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
    if (microService != null && !microService.noFamilyActivityInTop()) {
      L.i(TAG, "start NoFamilyActivity  ----");

      BlurBehind.getInstance().execute((Activity) context, new BlurBehind.OnBlurCompleteListener() {
        @Override
        public void onBlurComplete() {
          Intent intent = new Intent(context, NoFamilyActivity.class);
          intent.putExtras(bundle);
          intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          ((Activity) context).startActivityForResult(intent, requestCode);
        }
      });

      microService.setFamilyActivityInTop(true);
    }
  }

  private void gotoFamilyGuidePage(Context context, final Bundle bundle, final int requestCode) {
    L.i(TAG, "start FamilyCreationGuideActivity  ----");
    Intent intent = new Intent(context, FamilyCreationGuideActivity.class);
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    ((Activity) context).startActivityForResult(intent, requestCode);
  }

  /**
   * A home counts as needing completion when the default-family logic says its info is not
   * completed. A "familybean" in the bundle takes precedence over homeId. Without the business
   * service or its default-family logic the answer is false, so the normal screen opens.
   */
  private boolean isSystemFamily(Context context, long homeId, Bundle bundle) {
    FamilyBean familyBean = (FamilyBean) bundle.getSerializable("familybean");

    AbsFamilyBusinessService microabsService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
    if (microabsService == null || microabsService.obtainDefaultFamilyLogic(context) == null) {
      return false;
    }
    IDefaultFamilyLogic defaultFamilyLogic = microabsService.obtainDefaultFamilyLogic(context);
    L.i(TAG, "isSystemFamily: " + !defaultFamilyLogic.isHomeInfoCompleted(getCurrentHomeBean(homeId))
        + ", homeBean is null: "
        + (familyBean == null ? getCurrentHomeBean(homeId) : convertToHomeBean(familyBean) == null));
    return !defaultFamilyLogic.isHomeInfoCompleted((familyBean == null ?
        getCurrentHomeBean(homeId) : convertToHomeBean(familyBean)));
  }

  /**
   * Only name and id are copied; every other HomeBean field keeps its default, so the completeness
   * check sees just these two.
   */
  private HomeBean convertToHomeBean(FamilyBean familyBean) {
    HomeBean homeBean = new HomeBean();
    homeBean.setName(familyBean.getFamilyName());
    homeBean.setHomeId(familyBean.getHomeId());
    return homeBean;
  }

  /**
   * Prefers the family service's home proxy and falls back to the home plugin's data instance only
   * when that service is not registered.
   */
  private HomeBean getCurrentHomeBean(long homeId) {

    AbsFamilyService microService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    if (microService != null) {
      return microService.getHomeProxy().getHomeBean(homeId);
    }
    return homePlugin.getDataInstance().getHomeBean(homeId);
  }

  /**
   * Home id comes from the bundle's "family_id"; when that is 0 or absent, the family service's
   * current home is used, and with no service it stays 0. operationBeforeComplete tells the screen
   * whether the user got here while attempting another action. The result returns under request
   * code 20000.
   */
  private void goToCompleteFamily(final Context context, final Bundle bundle, boolean operationBeforeComplete) {
    Intent intent = new Intent(context, AddFamilyActivity.class);
    long familyId = bundle.getLong("family_id", 0);

    if (familyId == 0) {
      AbsFamilyService microService = MicroServiceManager.getInstance()
          .findServiceByInterface(AbsFamilyService.class.getName());
      if (microService != null) {
        familyId = microService.getCurrentHomeId();
      }
    }

    intent.setAction("complete_family");
    intent.putExtra("home_id", familyId);
    intent.putExtra("_needlogin_", true);
    intent.putExtra("operateBeforeComplete", operationBeforeComplete);
    ActivityUtils.startActivityForResult((Activity) context, intent, 20000, ActivityUtils.ANIMATE_BOTTOM_UP, false);
  }

  /**
   * A null context returns without a dialog. Confirming opens the complete-family screen with
   * operateBeforeComplete true; cancelling only closes, and both handlers return true.
   */
  private void goToImproveFamilyInfoBeforeOperation(final Context context, final Bundle bundle) {
    if (context == null) {
      return;
    }
    FamilyDialogUtils.showConfirmAndCancelDialog(
        context,
        "",
        context.getString(R.string.thing_family_complete_family_tip),
        context.getString(R.string.thing_family_go_complete),
        context.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
          @Override
          public boolean onConfirm(Object object) {
            goToCompleteFamily(context, bundle, true);
            return true;
          }

          @Override
          public boolean onCancel(Object object) {
            return true;
          }
        });
  }

  /**
   * The caller's bundle is changed here: it gains a "familybean" entry before being copied into
   * the intent, alongside the separate "familyBean" extra. If the service or the home is missing,
   * no screen opens.
   */
  private void getToHomeSetting(Context context, Bundle bundle, long familyId) {
    AbsFamilyService absService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    FamilyBean familybean = null;
    if (absService != null) {
      HomeBean homeBean = absService.getHomeProxy().getHomeBean(familyId);
      if (homeBean != null) {
        familybean = DataConvertUtil.convertToFamilyBean(homeBean);
        Intent intent = new Intent(context, FamilySettingActivity.class);
        bundle.putSerializable("familybean", familybean);
        intent.putExtras(bundle);
        // FamilySettingActivity reads the bean as "familyBean".
        intent.putExtra("familyBean", familybean);
        ActivityUtils.startActivity((Activity) context, intent, ActivityUtils.ANIMATE_NONE, false);
      }
    }
  }

  /**
   * homeId 0 or absent stops before any request; server errors are ignored and leave no trace.
   */
  private void updateFamily(Bundle bundle) {
    L.i("weatherxx", "update family updateFamily");
    long familyId = 0;
    familyId = bundle.getLong("homeId");

    if (familyId == 0) {
      L.w(TAG, "updateFamily: homeId can not be 0.");
      return;
    }

    String familyName = bundle.getString("familyName");
    double lat = bundle.getDouble("lat");
    double lon = bundle.getDouble("lng");
    String country = bundle.getString("country");
    String province = bundle.getString("province");
    String city = bundle.getString("city");
    String address = bundle.getString("address");
    // Arguments go in the order name, longitude, latitude, address, while the bundle holds them as
    // "lat" and "lng".
    final CreateFamilyRequestBean createFamilyBean = new CreateFamilyRequestBean(familyName, lon, lat, address, null);
    final long finalFamilyId = familyId;
    FamilyLogicManager.newInstance().getFamilyUseCase().updateFamily(finalFamilyId, createFamilyBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
      @Override
      public void onSuccess(BizResponseData<FamilyBean> result) {
        //如果有两个设备同时打开，一个修改了家庭位置，另外一个是否需要刷新？
        AbsFamilyService absService = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsFamilyService.class.getName());
        if (absService == null) {
          return;
        }
        // The location-change event fires only if the updated home is the currently selected one;
        // updating another home changes nothing locally.
        if (absService.getCurrentHomeId() == finalFamilyId) {
          L.i("weatherxx", "update family updateFamily1");
          new FamilyActionBusiness().sendChangeFamilyLocationEvent();
        }
      }

      @Override
      public void onError(String errorCode, String errorMessage) {
      }
    });
  }

  private void toFamilyManagePage(Context context, Bundle bundle) {
    Intent intent = new Intent(context, FamilyManageActivity.class);
    intent.putExtras(bundle);
    ActivityUtils.startActivity((Activity) context, intent, ActivityUtils.ANIMATE_NONE, false);
  }

  /**
   * Fetches the member asynchronously and opens the member screen only on success, carrying the
   * bean and the caller's role; failures are only logged.
   */
  private void queryMemberInfo(final Context context, long familyId, long memberId, final int role) {

    FamilyMemberManager.newInstance().getMemberUseCase()
        .getMemberInfo(familyId, memberId, new IFamilyMemberDataCallback<MemberBean>() {
          @Override
          public void onSuccess(MemberBean bean) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("member", bean);
            bundle.putInt("role", role);
            Intent intent = new Intent(context, FamilyMemberActivity.class);
            intent.putExtras(bundle);
            ActivityUtils.startActivityForResult((Activity) context, intent, 0, ActivityUtils.ANIMATE_NONE, false);
          }

          @Override
          public void onError(String code, String error) {
            L.e(TAG, "query family member list error " + code + " " + error);

          }
        });
  }


  /**
   * Only global_user_event is handled. Login true registers the invite listener; false or absent
   * unregisters it. FamilyInstance hands out the same listener object each time, so unregistering
   * removes what registering added.
   */
  @Override
  public void invokeEvent(String group, Bundle param) {
    if (TextUtils.equals(group, "global_user_event")) {
      boolean result = param.getBoolean("login");
      L.i(TAG, "login event received login status =" + result);
      if (result) {
        //需要进行家庭邀请监听
        registerInviteCallback();
      } else {
        unRegisterInviteCallback();
      }
    }
  }

  private void registerInviteCallback() {
    //备注：如果发现未及时接收到邀请监听回调，需要检查是否注册家庭邀请监听
    homePlugin.getHomeManagerInstance().registerThingHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
  }

  private void unRegisterInviteCallback() {
    homePlugin.getHomeManagerInstance().unRegisterThingHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
  }


}
