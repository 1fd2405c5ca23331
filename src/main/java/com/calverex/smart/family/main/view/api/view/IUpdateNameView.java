/*
 * Callbacks for a name edit screen: update and save results, a keyboard prompt, and a list of room
 * names.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.TRoomBean;

import java.util.List;

public interface IUpdateNameView {
    void updateSuc();

    void updateFail(String errorCode, String errorMsg);

    void saveSuc(TRoomBean roomBean);

    void updateRoomSuc();

    void saveOtherSuc();

    void showKeyBord();

    void updateRoomNames(List<String> list);
}
