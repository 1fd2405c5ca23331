/*
 * Decides whether the home-management entry should show, and whether a home counts as default or
 * has complete information. Each check first asks the default-family logic from the family
 * business service, found by interface name. Only when that service or its logic is absent does it
 * fall back to local rules: first the extra-info default flag, then a comparison with the
 * localized default home name. The current home's extra info is read from the family service's
 * cache, keyed by home id.
 */
package com.calverex.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.home.api.R;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.Map;

public final class FamilyHomeUtils {

    private static final String TAG = "FamilyHomeUtils";

    /**
     * In the fallback rules, a home whose extra info defaultHome equals this string is treated as
     * the default one.
     */
    private static final String DEFAULT_FAMILY = "1";

    private FamilyHomeUtils() {
        throw new UnsupportedOperationException("can't initialize this way");
    }

    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeList, HomeBean current) {
        return showHomeFuncManager(context, homeList, current, getCurrentFamilyExtraInfo());
    }

    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeList, HomeBean current, FamilyExtraInfoBean homeExtraBean) {

        if (homeList == null) {
            return false;
        }

        if (!FamilyConfigUtil.isSupportHomeManager()) {
            return false;
        }

        // Two or more homes show the manager at once, exactly one shows it only when its info is
        // complete, and zero homes give false. Example: with no business logic, a single default
        // home with an empty geo name and no rooms gives false.
        return homeList.size() > 1 ||
                homeList.size() == 1 && isFamilyInfoCompleted(context, current, homeExtraBean);
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean bean) {
        return isFamilyInfoCompleted(context, bean, getCurrentFamilyExtraInfo());
    }

    public static boolean isFamilyInfoCompleted(Context context) {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());

        if (familyService != null) {
            return isFamilyInfoCompleted(context, familyService.getCurrentHomeBean(), getCurrentFamilyExtraInfo());
        }

        return false;
    }

    public static FamilyExtraInfoBean getCurrentFamilyExtraInfo() {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());

        // A missing family service yields id 0, which the check below treats as no current home,
        // so the service is never dereferenced in that case.
        long gid = familyService == null ? 0 : familyService.getCurrentHomeId();
        if (gid != 0) {
            Map<Long, FamilyExtraInfoBean> cache = familyService.getHomeExtraCache();
            // A null or empty cache gives null, and so does an id that is not in the cache.
            if (cache == null || cache.isEmpty()) {
                return null;
            }
            return cache.get(gid);
        }

        return null;
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean bean, FamilyExtraInfoBean homeExtraBean) {

        // When the delegated logic exists, its answer is final and homeExtraBean is not consulted.
        AbsFamilyBusinessService businessService = (AbsFamilyBusinessService) MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (businessService != null) {
            IDefaultFamilyLogic defaultFamilyLogic = businessService.obtainDefaultFamilyLogic(context);
            if (defaultFamilyLogic != null)
                return defaultFamilyLogic.isHomeInfoCompleted(bean);
        }
        L.i(TAG, "isFamilyInfoCompleted");
        // Fallback: a null home is incomplete. A non-default home is complete. A default home is
        // complete only with a non-empty geo name or at least one room.
        return bean != null &&
                (!isDefaultFamilyV2(context, bean, homeExtraBean) || !TextUtils.isEmpty(bean.getGeoName()) || !bean.getRooms().isEmpty());

    }

    public static boolean isDefaultFamilyV2(Context context, HomeBean bean, FamilyExtraInfoBean homeExtraBean) {

        // Without a home, only an explicit defaultHome flag can make it default; an empty or
        // missing flag gives false.
        if (bean == null) {
            if (homeExtraBean != null && !TextUtils.isEmpty(homeExtraBean.getDefaultHome())) {
                return DEFAULT_FAMILY.equals(homeExtraBean.getDefaultHome());
            }
            return false;
        }

        return isDefaultFamilyV2(context, bean.getHomeId(), bean.getName(), homeExtraBean);
    }

    public static boolean isDefaultFamilyV2(Context context, long id, String name, FamilyExtraInfoBean homeExtraBean) {

        AbsFamilyBusinessService businessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (businessService != null) {
            IDefaultFamilyLogic defaultFamilyLogic = businessService.obtainDefaultFamilyLogic(context);
            if (defaultFamilyLogic != null)
                return defaultFamilyLogic.isDefaultHome(id, name);
        }
        L.i(TAG, "isDefaultFamilyV2");
        // A non-empty flag decides on its own: "1" means default, and any other value means not
        // default without checking the name. Only an empty or missing flag reaches the name
        // comparison.
        if (homeExtraBean != null && !TextUtils.isEmpty(homeExtraBean.getDefaultHome())) {
            return DEFAULT_FAMILY.equals(homeExtraBean.getDefaultHome());
        }
        return isDefaultFamily(context, name);
    }

    /**
     * 是否为默认家庭
     *
     * @param familyName 家庭名
     * @return false : 非默认家庭，true:默认家庭
     * @deprecated
     */
    @Deprecated
    public static boolean isDefaultFamily(Context context, String familyName) {
        // Compares against the localized default-home-name resource, so a home whose name is
        // exactly that string also counts as default.
        String defaultFamilyName = context.getResources().getString(R.string.thing_home_default_home_name);

        return defaultFamilyName.equals(familyName);
    }

}
