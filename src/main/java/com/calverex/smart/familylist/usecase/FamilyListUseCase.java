/*
 * Loads the user's homes from the home plugin, turns them into FamilyItem rows with the current
 * home marked chosen, and switches homes on request. getFamilyList refills mDataList, and
 * familyChoose works on that same list, so a choice only finds homes from a successful load. With
 * an empty list it reports an error and returns false. The family service is looked up during a
 * load and then reused by familyChoose to switch the current home.
 */
package com.calverex.smart.familylist.usecase;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.familylist.api.usecase.IFamilyListUseCase;
import com.calverex.smart.familylist.bean.FamilyChooseRequestBean;
import com.calverex.smart.familylist.ui.adapter.item.FamilyItem;
import com.calverex.smart.familylist.ui.adapter.item.IHomeFuncItem;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;

import java.util.ArrayList;
import java.util.List;

public class FamilyListUseCase implements IFamilyListUseCase {

    private AbsFamilyService mAbsFamilyService;
    private IThingHomePlugin homePlugin;
    /**
     * One list instance, handed to callers on success and refilled in place by each load.
     */
    private List<IHomeFuncItem> mDataList;

    public FamilyListUseCase() {
        homePlugin = PluginManager.service(IThingHomePlugin.class);
        mDataList = new ArrayList<>();

    }

    @Override
    public void getFamilyList(IFamilyDataCallback<BizResponseData<List<IHomeFuncItem>>> dataCallback) {
        homePlugin.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // With a null callback the result is dropped and mDataList is not refreshed.
                if (dataCallback != null) {
                    updateHomeBeanList(homeBeans);
                    dataCallback.onSuccess(BizResponseData.success(mDataList));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (dataCallback != null) {
                    dataCallback.onError(errorCode, error);
                }
            }
        });
    }

    private void updateHomeBeanList(List<HomeBean> homeBeans) {
        if (mAbsFamilyService == null) {
            // Looked up once and cached. If it is not found, currentHomeId stays 0, so no row is
            // chosen unless a home has id 0.
            mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        }

        // Rows are built first and then swapped in with clear and addAll, keeping the instance
        // callers already hold.
        List<IHomeFuncItem> tempDataList = new ArrayList<>();
        long currentHomeId = 0;
        if (mAbsFamilyService != null) {
            currentHomeId = mAbsFamilyService.getCurrentHomeId();
        }
        for (HomeBean homeBean : homeBeans) {
            FamilyItem FamilyItem = new FamilyItem();
            FamilyItem.setTitle(homeBean.getName());
            FamilyItem.setId(homeBean.getHomeId());
            FamilyItem.setDealStatus(homeBean.getHomeStatus());
            FamilyItem.setInviteName(homeBean.getInviteName());
            if (currentHomeId == homeBean.getHomeId()) {
                FamilyItem.setChoosed(true);
            } else {
                FamilyItem.setChoosed(false);
            }
            tempDataList.add(FamilyItem);
        }
        mDataList.clear();
        mDataList.addAll(tempDataList);
    }

    @Override
    public boolean familyChoose(FamilyChooseRequestBean familyChooseRequestBean, IFamilyDataCallback<BizResponseData<IHomeFuncItem>> callback) {
        boolean isChanged = false;
        IHomeFuncItem homeFuncItem = null;
        // Example with ids 1 (chosen), 2 and 3, requesting 2: row 1 is unset; row 2 is set, the
        // service is switched to it and isChanged becomes true; row 3 is unset. Requesting 1
        // breaks at row 1 with nothing changed and reports an error.
        for (IHomeFuncItem iHomeFuncItem : mDataList) {
            if (familyChooseRequestBean.getHomeId() == ((FamilyItem) iHomeFuncItem).getId()) {
                if (((FamilyItem) iHomeFuncItem).isChoosed()) {
                    break;
                } else {
                    isChanged = true;
                    ((FamilyItem) iHomeFuncItem).setChoosed(true);
                    // Without a service from a prior load, only the local flags change.
                    if (mAbsFamilyService != null) {
                        mAbsFamilyService.shiftCurrentFamily(((FamilyItem) iHomeFuncItem).getId(), ((FamilyItem) iHomeFuncItem).getTitle());
                    }
                    homeFuncItem = iHomeFuncItem;
                }

            } else {
                if (iHomeFuncItem instanceof FamilyItem) {
                    ((FamilyItem) iHomeFuncItem).setChoosed(false);
                }
                continue;
            }
        }
        // Success carries the newly chosen row. Any other outcome, including an already chosen or
        // unknown home id, reports an error with an empty code.
        if (isChanged && callback != null) {
            callback.onSuccess(BizResponseData.success(homeFuncItem));
        } else if (callback != null) {
            callback.onError("", "do not change family");
        }
        return isChanged;
    }

    @Override
    public void onDestroy() {


    }
}
