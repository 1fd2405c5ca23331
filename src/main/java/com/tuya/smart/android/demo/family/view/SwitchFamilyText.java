/*
 * Shows the current home's name as a tappable toolbar title. A tap asks FamilyManager for the home
 * list, builds a popup with one entry per home, and hands the chosen HomeBean to the presenter's
 * switchHome. The new name arrives later through onDeviceChange with an EventCurrentHomeChange.
 */
package com.tuya.smart.android.demo.family.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.presenter.DeviceListFragmentPresenter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.event.EventCurrentHomeChange;

import java.util.List;

/**
 * The current home's name in the home page's toolbar; a tap lists the user's homes and the chosen
 * one becomes current (the presenter loads it).
 */
public class SwitchFamilyText extends AppCompatTextView {
    private final DeviceListFragmentPresenter mPresenter;

    public SwitchFamilyText(Context context, DeviceListFragmentPresenter presenter) {
        super(context);
        mPresenter = presenter;
        setId(R.id.switch_family_text);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(18);
        // the toolbar's title: dark on the toolbar's teal
        setTextColor(context.getColor(R.color.black_title));
        setOnClickListener(v -> showHomes());
    }

    /** Shows the name of the home now current. */
    public void onDeviceChange(EventCurrentHomeChange event) {
        HomeBean home = event.getHomeBean();
        // A missing home, or a home without a name, leaves the title blank instead of showing
        // null.
        setText(home == null || home.getName() == null ? "" : home.getName());
    }

    private void showHomes() {
        FamilyManager.getInstance().getHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                PopupMenu menu = new PopupMenu(getContext(), SwitchFamilyText.this);
                for (int i = 0; i < homeBeans.size(); i++) {
                    // Each menu item's id and order are its index in homeBeans, so item id 2 maps
                    // back to homeBeans.get(2) in the click listener.
                    menu.getMenu().add(0, i, i, homeBeans.get(i).getName());
                }
                // The listener keeps the list from this load, so the menu reflects the homes as
                // they were when it opened.
                menu.setOnMenuItemClickListener(item -> {
                    mPresenter.switchHome(homeBeans.get(item.getItemId()));
                    return true;
                });
                menu.show();
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }
}
