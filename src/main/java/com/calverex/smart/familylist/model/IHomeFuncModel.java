/*
 * Model contract for the family list; the three distinct codes are the what values sent through
 * the handler for a failed fetch, a list refresh, or a refresh that also shows the dialog.
 */
package com.calverex.smart.familylist.model;

import com.calverex.smart.familylist.ui.adapter.item.FamilyItem;
import com.calverex.smart.familylist.ui.adapter.item.IHomeFuncItem;

import java.util.List;

public interface IHomeFuncModel {
    int MSG_REQUEST_DATA_FAIL = 10100;
    int MSG_UPDATE_LIST = 10101;
    int MSG_UPDATE_LIST_SHOW_DIALOG = 10102;

    void requestHomeFuncData();

    List<IHomeFuncItem> getShowItems();

    boolean familyChoose(FamilyItem familyItem);
}
