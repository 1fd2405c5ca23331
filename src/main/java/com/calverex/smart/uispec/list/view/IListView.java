/*
 * Receives a new list of item beans for a list view to show.
 */
package com.calverex.smart.uispec.list.view;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

public interface IListView {

    void updateDataNotify(List<IUIItemBean> data);
}
