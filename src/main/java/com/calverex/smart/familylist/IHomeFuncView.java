/*
 * View contract for the family list: receive items, show a dialog, or report a failed fetch.
 */
package com.calverex.smart.familylist;

import com.calverex.smart.familylist.ui.adapter.item.IHomeFuncItem;

import java.util.List;

public interface IHomeFuncView {

    void updateList(List<IHomeFuncItem> list);

    void showDialog();

    void getListFailed(String errorCode,String errorMessage);

}
