/*
 * View for sent members: reload, end loading, and update the list as a whole, by one person, or at
 * a position.
 */
package com.tuya.smart.android.demo.personal;

import com.tuya.smart.home.sdk.bean.PersonBean;

import java.util.ArrayList;

public interface ISharedSentView {

    void reloadBaseView();

    void finishLoad();

    void updateList(ArrayList<PersonBean> memberList);

    void updateList(PersonBean personBean);

    void updateList(PersonBean personBean, int position);

}
