/*
 * Decides whether a home counts as the default home and whether its information counts as
 * completed, from the per-home extra data in the family service's cache. Both public checks return
 * a fixed answer when home management is unsupported. Next they look for some other home already
 * flagged default. When the cache carries no flag for this home, they fall back to comparing the
 * home name with the localized default home name. The family service is looked up once in the
 * constructor and may be null; the private helpers treat a null service, a null or empty cache and
 * a missing entry as no data.
 */
package com.calverex.smart.family.business;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.Map;

/**
 * 默认家庭逻辑的处理
 */
public class DefaultFamilyLogicPlugin implements IDefaultFamilyLogic {

    private static final String TAG = "DefaultFamilyLogicPlugin";

    private final Context mContext;

    private final AbsFamilyService absFamilyService;

    /**
     * Values compared against the defaultHome field of the cached extra info; only
     * DEFAULT_HOME_TAG is checked in this class.
     */
    public static final String DEFAULT_HOME_TAG = "1";
    public static final String NORMAL_HOME_TAG = "0";

    public DefaultFamilyLogicPlugin(Context context) {
        mContext = context;
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public boolean isDefaultHome(long homeId, String homeName) {
        //不支持家庭管理的情况下,一直是默认家庭
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            return true;
        }
        // If another home is already the default, this one cannot be. Example: cache {5:"1",
        // 7:"0"} gives false for homeId 7, but not for homeId 5, because its own entry is skipped.
        if (alreadyHasDefaultFamily(homeId)) {
            return false;
        } else {
            //旧版本的兼容
            if (hasNoDefaultFamilyTag(homeId)) {
                return isOldDefaultHome(homeName);
            } else {
                // Reached only when hasNoDefaultFamilyTag returned false, which guarantees the
                // service, the cache and this home's entry are all non-null.
                return DEFAULT_HOME_TAG.equals(absFamilyService.getHomeExtraCache().get(homeId).getDefaultHome());
            }
        }

    }

    @Override
    public boolean isHomeInfoCompleted(HomeBean home) {
        if (home == null) return false;
        //不支持家庭管理的情况下,一直认为信息没有补全
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            return false;
        }
        // A home that cannot be the default because another home already is counts as complete
        // with no further checks.
        if (alreadyHasDefaultFamily(home.getHomeId())) {
            return true;
        } else {
            if (hasNoDefaultFamilyTag(home.getHomeId())) {
                //旧版本的兼容
                return isOldHomeCompleted(home);
            } else {
                L.d(TAG, "isHomeInfoCompleted#isDefaultHome: " + isDefaultHome(home.getHomeId(), home.getName()));
                // A non-default home is complete; the default home is complete once it has a geo
                // name or at least one room. isDefaultHome is evaluated here and again in the log
                // line above.
                return !isDefaultHome(home.getHomeId(), home.getName()) || !TextUtils.isEmpty(home.getGeoName()) || !home.getRooms().isEmpty();
            }
        }


    }

    /**
     * 接口是否没有返回是否默认家庭的字段
     */
    private boolean hasNoDefaultFamilyTag(long homeId) {
        // True when the service, the cache or this home's entry is absent, or when the entry's
        // defaultHome value is empty, so older data without the flag takes the name-based path.
        boolean res = (absFamilyService == null || absFamilyService.getHomeExtraCache() == null || absFamilyService.getHomeExtraCache().get(homeId) == null || TextUtils.isEmpty(absFamilyService.getHomeExtraCache().get(homeId).getDefaultHome()));
        L.d(TAG, "hasNoDefaultFamilyTag: " + res);
        return res;
    }


    /**
     * 从接口中判断是否已经有默认家庭
     *
     * @param homeId 当前的homeId, 不计入判断
     * @return 返回结果
     * {@code true}:已经存在默认家庭
     * {@code false}:不存在默认家庭
     */
    private boolean alreadyHasDefaultFamily(long homeId) {
        if (hasExtraData()) {
            L.d(TAG, "alreadyHasDefaultFamily, current homeId is: " + homeId);
            for (Map.Entry<Long, FamilyExtraInfoBean> entry : absFamilyService.getHomeExtraCache().entrySet()) {
                // The map key is unboxed to long, so the homeId check is a numeric comparison;
                // entries with a null value or an empty flag are skipped.
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().getDefaultHome()) && entry.getKey() != homeId && DEFAULT_HOME_TAG.equals(entry.getValue().getDefaultHome())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasExtraData() {
        // True only when the service exists and its cache holds at least one entry.
        return !(absFamilyService == null || absFamilyService.getHomeExtraCache() == null || absFamilyService.getHomeExtraCache().size() <= 0);
    }

    private boolean isOldDefaultHome(String homeName) {
        L.d(TAG, "isOldDefaultHome");
        // A home with the same name as the localized default home name is treated as the default
        // one.
        return mContext.getResources().getString(R.string.thing_home_default_home_name).equals(homeName);
    }

    private boolean isOldHomeCompleted(HomeBean homeBean) {
        L.d(TAG, "isOldHomeCompleted");
        // The same rule as the flagged branch of isHomeInfoCompleted, with the name match standing
        // in for the default flag.
        return !isOldDefaultHome(homeBean.getName()) || !TextUtils.isEmpty(homeBean.getGeoName()) || !homeBean.getRooms().isEmpty();
    }
}
