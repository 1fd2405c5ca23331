/*
 * Shows the user's families in a drag-sortable swipe list and lets them open a family, answer a
 * pending invitation, or add or join a family. FamilyManagePresenter loads the data and answers
 * through the view callbacks (updateData, toFamilySetting, toAddFamily, saveSuc, saveFail).
 * mDataList is the list that item clicks index and drag moves reorder, and it is replaced on each
 * load. The isEdit flag switches the screen into sort mode, where item clicks are ignored and
 * pressing back leaves sort mode before it would close the screen. Screens opened from here report
 * back by result code: 2001 shows a creation dialog and 2002 reloads the list.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.view.adapter.FamilyDragTouchAdapter;
import com.calverex.smart.family.main.view.api.view.IFamilyManageView;
import com.calverex.smart.family.presenter.FamilyManagePresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.family.widget.InvitationDialog;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.widget.DefaultItemDecoration;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.EventSender;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * @Description family manage activity
 */
public class FamilyManageActivity extends BaseActivity
        implements IFamilyManageView, SwipeItemClickListener,
        FamilyDragTouchAdapter.OnFooterItemClickListener {

    /**
     * Intent action given to FamilySettingActivity, both from toFamilySetting and from the cancel
     * button of the creation dialog.
     */
    public static final String UPDATE_AFTER_BACK_ACTION = "update_family_list";
    //Result code returned after a family was added successfully
    public static final int RESULT_ADD_FAMILY_SUC = 2001;
    //The result Code of the update operation
    public static final int RESULT_UPDATE = 2002;

    /**
     * Used as the log tag and also returned as the page name.
     */
    private static final String TAG = "FamilyManageActivity";

    private SwipeMenuRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private FamilyDragTouchAdapter mAdapter;
    private RecyclerView.ItemDecoration mItemDecoration;

    private TextView mTv_add_family;

    /**
     * Backing list for clicks and drag swaps. After updateData it refers to the list passed to the
     * adapter, so in-place edits (accept, reject, confirm) are pushed with
     * notifyDataSetChanged(mDataList).
     */
    private List<FamilyBean> mDataList = new ArrayList<>();
    private FamilyManagePresenter mFamilyManagePresenter;

    // Whether it is edit or sort
    private boolean isEdit = false;
    /**
     * Menu item whose title switchDragStatus flips between save and edit.
     */
    private MenuItem mMenuItem;

    /**
     * Gives visual feedback while dragging: the drag background is set when a drag starts and the
     * normal selector is restored when the row returns to idle.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener =
            new OnItemStateChangedListener() {
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                        int actionState) {
                    // Any other action state, such as a swipe, leaves the background unchanged.
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        // When drag and drop, reset the background color
                        viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);

                    } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        // Idle state reset color
                        ViewCompat.setBackground(viewHolder.itemView,
                                ContextCompat.getDrawable(FamilyManageActivity.this,
                                        R.drawable.family_selector_normal));
                    }
                }
            };

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder,
                RecyclerView.ViewHolder targetHolder) {
            // Refusing moves between different view types keeps a row of one kind from trading
            // places with a row of another kind.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }

            // Swap positions
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // The backing list is swapped before the adapter is told, so list order matches screen
            // order. For example, dragging row 0 over row 1 swaps indices 0 and 1, then
            // notifyItemMoved(0, 1) animates it; a long drag repeats this step once per neighbour
            // passed.
            Collections.swap(mDataList, fromPosition, toPosition);

            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;// Returns true, indicating that it is processed
        }

        // Swiping away is not handled, so no row is removed by a swipe.
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initData, because initData wires mRecyclerView and
        // createAdapter passes it to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_manage);
        initToolbar();
        hideTitleBarLine();
        initView();
        initData();

        // auto test
        if (mToolBar != null) {
            // Each LinearLayoutCompat child of the toolbar gets a content description on its first
            // child, so UI tests can find the menu; null or other children are skipped.
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View child = mToolBar.getChildAt(i);
                if (child == null || !(child instanceof LinearLayoutCompat)) {
                    continue;
                }
                View menuContainer = ((LinearLayoutCompat) child).getChildAt(0);
                if (menuContainer != null) {
                    menuContainer.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                }
            }
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.srv_family_list);
        mTv_add_family = findViewById(R.id.tv_add_family);
    }

    /**
     * Toggles sort mode: flips isEdit, retitles the menu item, switches the adapter's mode, and
     * hides the add-family text while sorting.
     */
    private void switchDragStatus() {
        isEdit = !isEdit;
        mMenuItem.setTitle(isEdit ? R.string.save : R.string.edit);
        mAdapter.isEdit(isEdit);
        mTv_add_family.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    /**
     * Init Data: set up the presenter, layout manager, adapter and drag sort,
     * then request the family data.
     */
    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);

        // The presenter and adapter are both created before the data request, because the reply
        // comes back through updateData, which uses mAdapter.
        mFamilyManagePresenter = new FamilyManagePresenter(this, this);
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mAdapter = createAdapter();

        mFamilyManagePresenter.getFamilyData();

        mRecyclerView.setLayoutManager(mLayoutManager);

        // item click
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // drag
        mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);

        // footer
        mAdapter.setOnFooterItemClickListener(this);

    }

    /**
     * Custom LayoutManager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The three protected factory methods let a subclass replace the layout manager,
        // decoration and adapter.
        return new LinearLayoutManager(this);
    }

    /**
     * Custom Decoration
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(
                ContextCompat.getColor(this, R.color.transparent));
    }

    /**
     * Custom Adapter
     */
    protected FamilyDragTouchAdapter createAdapter() {
        // mRecyclerView must already be found here, which is why initView runs first in onCreate.
        return new FamilyDragTouchAdapter(this, mRecyclerView);
    }

    /**
     * Update data when data source changes
     */
    @Override
    public void updateData(List<FamilyBean> familes) {
        // The given list itself becomes mDataList, so the positions used in onItemClick and
        // onItemMove match the entries the adapter was handed.
        this.mDataList = familes;
        mAdapter.notifyDataSetChanged(familes);
    }

    /*
     * Called when the sorting result has been saved
     */
    @Override
    public void saveSuc() {
        ToastUtil.shortToast(this, R.string.save_success);
    }

    @Override
    public void saveFail(String error, String errorCode) {
        // The error code and message are passed on so the shared network error handler can pick
        // the tip to show.
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    /**
     * Add families
     */
    @Override
    public void toAddFamily(final FamilyBean familyBean) {
        // Request code 20000 is also used by onAddFamily. onActivityResult switches only on the
        // result code, so a result from either path is handled the same way.
        Intent intent = new Intent(this, AddFamilyActivity.class);
        intent.setAction("complete_family");
        intent.putExtra("home_id", familyBean.getHomeId());
        intent.putExtra("_needlogin_", true);
        ActivityUtils.startActivityForResult(this, intent, 20000, ActivityUtils.ANIMATE_BOTTOM_UP, false);
    }

    /*
     * Enter the settings page for the selected home
     */
    @Override
    public void toFamilySetting(final FamilyBean familyBean) {
        Intent intent = new Intent(this, FamilySettingActivity.class);
        intent.setAction(UPDATE_AFTER_BACK_ACTION);
        intent.putExtra("familyBean", familyBean);
        // Request code 5; if the settings screen returns RESULT_UPDATE, the list is reloaded.
        ActivityUtils.startActivityForResult(this, intent, 5, ActivityUtils.ANIMATE_NONE, false);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        //Ignore item clicks while in the sorting state
        if (isEdit || position >= mDataList.size()) {
            // Rows past the end of the data are ignored as well. For example, with 3 families any
            // position of 3 or more returns here.
            return;
        }
        final FamilyBean familyBean = mDataList.get(position);
        // Status 1 opens the invitation dialog. Any other status asks the presenter for the home's
        // data, and its reply arrives through the view callbacks.
        if (familyBean.getFamilyStatus() == 1) {
            showInvitationDialog(familyBean);
        } else {
            mFamilyManagePresenter.getHomeData(familyBean.getHomeId(), familyBean);
        }
    }

    private void showInvitationDialog(FamilyBean familyBean) {
        InvitationDialog.newBuilder()
                        .with(this)
                        .homeId(familyBean.getHomeId())
                        .homeName(familyBean.getFamilyName())
                        .listener(new InvitationResultListener() {
                            @Override
                            public void onAcceptSuccess(long id) {
                                // Accepting moves the first family with that id to status 2, so a
                                // later click goes to the presenter instead of reopening the
                                // dialog.
                                L.d(TAG, "onAcceptSuccess homeId=" + id);
                                for (FamilyBean mfamilyBean : mDataList) {
                                    if (id == mfamilyBean.getHomeId()) {
                                        mfamilyBean.setFamilyStatus(2);
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged(mDataList);
                            }

                            @Override
                            public void onRejectSuccess(long id) {
                                // Rejecting removes every entry with that home id. The iterator's
                                // remove is used because removing inside a for-each loop would
                                // throw ConcurrentModificationException.
                                L.d(TAG, "onRejectSuccess homeId=" + id);
                                Iterator<FamilyBean> iterator = mDataList.iterator();
                                while (iterator.hasNext()) {
                                    FamilyBean mfamilyBean = iterator.next();
                                    if (mfamilyBean.getHomeId() == id) {
                                        iterator.remove();
                                    }
                                }
                                mAdapter.notifyDataSetChanged(mDataList);
                            }
                        })
                        .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; requestCode is ignored.
        switch (resultCode) {
            //Create family successfully
            case RESULT_ADD_FAMILY_SUC:
                // The 2001 case dereferences data, so the creating screen must return an intent
                // carrying the new family under the lowercase key "familybean".
                FamilyBean familyBean = (FamilyBean) data.getSerializableExtra("familybean");
                showFamilyCreateSuccessDialog(familyBean);
                EventSender.closeBeforeActivity();
                break;

            // family list changed, reload it
            case RESULT_UPDATE:
                // A reload replaces the whole list through updateData.
                mFamilyManagePresenter.getFamilyData();
                break;

            default:
                break;

        }
        // The base class is called after the local handling, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showFamilyCreateSuccessDialog(final FamilyBean familyBean) {
        // The dialog is built with CancelBuild(false), so the user must pick one of its two
        // buttons. Confirm appends the new family to the local list without a reload; cancel opens
        // that family's settings with request code 5.
        TitleManager titleManager = new TitleManager(FamilyManageActivity.this,
                getString(R.string.family_create_suc), true);
        FooterConfirmAndCancelManager footerManager = new FooterConfirmAndCancelManager(FamilyManageActivity.this, getString(R.string.check_family), getString(R.string.complete_submit),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        mDataList.add(familyBean);
                        mAdapter.notifyDataSetChanged(mDataList);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        Intent intent = new Intent(FamilyManageActivity.this, FamilySettingActivity.class);
                        intent.setAction(FamilyManageActivity.UPDATE_AFTER_BACK_ACTION);
                        intent.putExtra("familyBean", familyBean);
                        ActivityUtils.startActivityForResult(FamilyManageActivity.this, intent, 5, ActivityUtils.ANIMATE_NONE, false);
                        return true;
                    }
                });
        footerManager.setConfirmBold(true);
        footerManager.setCancelBold(true);
        FamilyDialog.Builder.create().TitleBuild(titleManager).FooterBuild(footerManager).CancelBuild(false).build().show(FamilyManageActivity.this);
    }

    @Override
    public void onBackPressed() {
        // The click back button will automatically cancel the drag button.
        if (isEdit) {
            // Pressing back in sort mode only leaves sort mode; a second press closes the screen.
            switchDragStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAddFamily() {
        // Opens the add-family route through the router with request code 20000, then records a
        // stat event.
        UrlRouter.execute(UrlRouter.makeBuilder(
                FamilyManageActivity.this,
                "add_family",
                null,
                20000));
        StatUtil.setStatEvent("thing_21291jh99cg5opfe7jdo6se0r3l1mq69");
    }

    @Override
    public void onJoinFamily() {
        // Temporary users are sent to complete their account instead of joining, and the stat
        // event is recorded only on the join path.
        if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(this);
        } else {
            mFamilyManagePresenter.joinFamily();
            StatUtil.setStatEvent("thing_hbynwql4piraz4etyrr7h22ksr46p8rl");
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter is assigned only in initData, late in onCreate.
        if (mFamilyManagePresenter != null) {
            mFamilyManagePresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
