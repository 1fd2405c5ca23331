/*
 * Loads the family list and switches the current family by delegating both to a FamilyListUseCase.
 * Results come back only through handler messages whose codes are defined in IHomeFuncModel. A
 * successful fetch stores the items and sends MSG_UPDATE_LIST_SHOW_DIALOG, after which the
 * receiver reads them through getShowItems. A failed fetch goes out as MSG_REQUEST_DATA_FAIL.
 * onDestroy forwards to the use case.
 */
package com.calverex.smart.familylist.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.familylist.api.usecase.IFamilyListUseCase;
import com.calverex.smart.familylist.bean.FamilyChooseRequestBean;
import com.calverex.smart.familylist.ui.adapter.item.FamilyItem;
import com.calverex.smart.familylist.ui.adapter.item.IHomeFuncItem;
import com.calverex.smart.familylist.usecase.FamilyListUseCase;

import java.util.List;

public class HomeFuncModel extends BaseModel implements IHomeFuncModel {

    private IFamilyListUseCase familyListUseCase;
    /**
     * Null until the first successful fetch, so getShowItems returns null before then; each
     * success replaces the whole list.
     */
    private List<IHomeFuncItem> mDataList;


    public HomeFuncModel(Context context, SafeHandler handler) {
        super(context, handler);
        familyListUseCase = new FamilyListUseCase();
    }

    @Override
    public void requestHomeFuncData() {
        familyListUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<IHomeFuncItem>>>() {
            @Override
            public void onSuccess(BizResponseData<List<IHomeFuncItem>> result) {
                mDataList = result.data;
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST_SHOW_DIALOG);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message go to BaseModel's resultError, tagged with
                // MSG_REQUEST_DATA_FAIL.
                resultError(MSG_REQUEST_DATA_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public List<IHomeFuncItem> getShowItems() {
        return mDataList;
    }

    @Override
    public boolean familyChoose(FamilyItem familyItem) {
        FamilyChooseRequestBean bean = new FamilyChooseRequestBean();
        bean.setHomeId(familyItem.getId());
        bean.setName(familyItem.getTitle());
        // Returns whatever the use case returns synchronously; the outcome arrives later, with
        // success sending MSG_UPDATE_LIST and errors dropped without any message.
        return familyListUseCase.familyChoose(bean, new IFamilyDataCallback<BizResponseData<IHomeFuncItem>>() {
            @Override
            public void onSuccess(BizResponseData<IHomeFuncItem> result) {
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void onDestroy() {
        if (familyListUseCase != null) {
            familyListUseCase.onDestroy();
        }
    }
}
