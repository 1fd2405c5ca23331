/*
 * Use-case contract for the family list: fetching items and selecting a family both report
 * asynchronously through IFamilyDataCallback with BizResponseData results, and onDestroy releases
 * the use case.
 */
package com.calverex.smart.familylist.api.usecase;

import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.familylist.bean.FamilyChooseRequestBean;
import com.calverex.smart.familylist.ui.adapter.item.IHomeFuncItem;

import java.util.List;

public interface IFamilyListUseCase {

    void getFamilyList(IFamilyDataCallback<BizResponseData<List<IHomeFuncItem>>> callback);

    boolean familyChoose(FamilyChooseRequestBean bean, IFamilyDataCallback<BizResponseData<IHomeFuncItem>> callback);

    void onDestroy();
}
