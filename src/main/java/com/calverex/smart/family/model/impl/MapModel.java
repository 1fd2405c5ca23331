/*
 * Saves a new address and coordinates for an existing home through the family use case, then tells
 * the handler whether the update worked. The use case is fetched at construction and released in
 * onDestroy, and saveAddress does nothing when it is missing.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.family.model.IMapModel;

public class MapModel extends BaseModel implements IMapModel {
    public static final int WHAT_SAVE_ADDRESS_SUC = 0x01;
    public static final int WHAT_SAVE_ADDRESS_FAIL = 0x02;


    private final IFamilyUseCase familyUseCase;

    public MapModel(Context context, SafeHandler handler) {
        super(context, handler);
        familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
    }

    @Override
    public void onDestroy() {
        if(familyUseCase !=null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void saveAddress(FamilyBean familyBean,String address,double lat, double lng) {
        if (familyUseCase == null) {
            return;
        }
        // Parameters arrive as lat then lng, but the request takes longitude first, so lng is
        // passed before lat; room names are null so only home fields change.
        CreateFamilyRequestBean bean = new CreateFamilyRequestBean(familyBean.getFamilyName(),lng,lat,address,null);
        familyUseCase.updateFamily(familyBean.getHomeId(), bean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Success carries a placeholder Object rather than the updated bean, so listeners
                // rely on WHAT_SAVE_ADDRESS_SUC itself.
                resultSuccess(WHAT_SAVE_ADDRESS_SUC,new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_ADDRESS_FAIL,errorCode,errorMessage);
            }
        });
    }
}
