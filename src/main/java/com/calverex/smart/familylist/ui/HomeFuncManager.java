/*
 * Shows a family-switch popup in three steps: show stores the anchor, puts up a full-page loading
 * view and asks the presenter for data, and the presenter then calls back updateList, showDialog
 * or getListFailed through IHomeFuncView. The constructor picks the pad or phone popup and layout
 * once, from PadUtil.isPad. Tapping a family row either opens the invitation dialog (status 1) or
 * asks the presenter to switch family. Tapping the manager row routes to the family management
 * page. anchorView is set by show and cleared when the popup is dismissed, and showDialog does
 * nothing without it.
 */
package com.calverex.smart.familylist.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.familylist.IHomeFuncView;
import com.calverex.smart.familylist.presenter.HomeFuncPresenter;
import com.calverex.smart.familylist.ui.adapter.HomeFamilyAdapter;
import com.calverex.smart.familylist.ui.adapter.item.FamilyItem;
import com.calverex.smart.familylist.ui.adapter.item.IHomeFuncItem;
import com.calverex.smart.familylist.ui.util.StatUtil;
import com.calverex.smart.familylist.ui.widget.HomeFamilyPopup;
import com.calverex.smart.familylist.ui.widget.HomePhonePopup;
import com.calverex.smart.familylist.ui.widget.OnPopDismissListener;
import com.calverex.smart.familylist.ui.widget.PadFamilyPopup;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.stencil.utils.PadUtil;

import java.util.List;

public class HomeFuncManager implements IHomeFuncView {

    /**
     * Route name handed to UrlRouter when the family manager row is tapped.
     */
    public final static String ACTIVITY_FAMILY_MANAGE = "family_manage";
    private Activity activity;

    private View mContentView;
    private HomeFamilyPopup mHomeFamilyPopup;
    private RecyclerView mFuncListView;
    private OnFuncChooseListener mOnFuncChooseListener;
    private HomeFamilyAdapter mAdapter;
    /**
     * Null when no popup is pending: before show is called and after the popup is dismissed.
     */
    private View anchorView;
    private HomeFuncPresenter mPresenter;

    public HomeFuncManager(Activity activity) {
        this.activity = activity;

        boolean pad = PadUtil.isPad();
        mHomeFamilyPopup = pad ? new PadFamilyPopup(activity) : new HomePhonePopup(activity);
        mContentView = LayoutInflater.from(activity).inflate(pad ? R.layout.homepage_dialog_family_shift_pad : R.layout.homepage_dialog_family_shift, null);
        mFuncListView = (RecyclerView) mContentView.findViewById(R.id.rv_func);
        // Set here and never cleared, so the null checks in both click handlers always pass.
        mOnFuncChooseListener = new OnFuncChooseListener() {
            @Override
            public void onFamilyManagerClick() {
                UrlRouter.execute(UrlRouter.makeBuilder(activity, ACTIVITY_FAMILY_MANAGE));
                StatUtil.setStatEvent("4p2Dftn7A3FS9rgAcFgsc");
            }
        };
        mAdapter = new HomeFamilyAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeFamilyAdapter's view holder stores the bound FamilyItem as the row's tag,
                // which is how the tapped item is found here.
                Object tag = v.getTag();
                if (mOnFuncChooseListener != null && tag instanceof FamilyItem) {
                    FamilyItem familyItem = (FamilyItem) tag;
                    // status 1: invitation still pending
                    if (familyItem.getDealStatus() == 1) {
                        showInvitationDialog(familyItem);
                    } else if (updateIndex(familyItem)) {
                        ProgressUtils.showLoadingViewFullPage(activity);
                    }
                }
                // The stat event and the dismiss run on every row tap, including taps whose tag is
                // not a FamilyItem.
                StatUtil.setStatEvent("4nkLHIXlRlUwpXPzZ8euM");
                mHomeFamilyPopup.dismiss();
            }
        });
        mContentView.findViewById(R.id.rl_family_manager).setContentDescription(activity.getResources().getString(R.string.auto_test_homepage_familyset));
        mContentView.findViewById(R.id.rl_family_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncChooseListener != null) {
                    mOnFuncChooseListener.onFamilyManagerClick();
                }
                mHomeFamilyPopup.dismiss();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        mFuncListView.setAdapter(mAdapter);
        mFuncListView.setLayoutManager(manager);

        // Built last; this manager is passed as the IHomeFuncView that receives the presenter's
        // callbacks.
        mPresenter = new HomeFuncPresenter(activity, this);

    }


    public void updateList(List<IHomeFuncItem> list) {
        // Replaces the whole item list and redraws every row, with no per-item diff.
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    public void showDialog() {
        if (mContentView != null && anchorView != null) {
            // Hides the loading view that show put up, just before the popup appears.
            ProgressUtils.hideLoadingViewFullPage();
            // Flags the content view for re-layout so the next layout pass measures it with the
            // new list.
            mContentView.forceLayout();
            mHomeFamilyPopup.show(mContentView, anchorView, new OnPopDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the anchor makes a later showDialog a no-op until show supplies a
                    // new one.
                    anchorView = null;
                }
            });
        }
    }

    public void getListFailed(String errorCode, String error) {

        // Does nothing once the activity is finishing or destroyed, and in that case the loading
        // view is not hidden here either.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ProgressUtils.hideLoadingViewFullPage();
            NetworkErrorHandler.showErrorTip(activity, errorCode, error);
        }
    }

    private boolean updateIndex(FamilyItem familyItem) {
        return mPresenter.familyChoosed(familyItem);
    }

    public void show(View anchor) {
        // Stored before the request so that showDialog has an anchor when the data arrives.
        this.anchorView = anchor;
        ProgressUtils.showLoadingViewFullPage(activity);
        mPresenter.familyRequest();
    }

    private void showInvitationDialog(FamilyItem familyItem) {
        // The service is looked up by interface name; if none is registered, the tap only
        // dismisses the popup.
        AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (service != null) {
            service.showInviteDialog(activity, familyItem.getId(), familyItem.getTitle(), null);
        }
    }

    public void onDestroy() {
        mPresenter.onDestroy();
    }

    public boolean attachedActivityChanged(Activity act) {
        // Compares by reference, so only a different Activity instance counts as a change.
        return activity != act;
    }

    public interface OnFuncChooseListener {

        void onFamilyManagerClick();
    }
}
