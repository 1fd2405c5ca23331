/*
 * Collects a family name, a map location and a set of checked rooms, then either creates a new
 * family or completes an existing one, depending on the intent action. The room list adapter feeds
 * name edits, location clicks, add-room clicks and room-check changes back into this activity's
 * fields. AddFamilyPresenter fills the room list through notifyDataChange and reports create and
 * update results. MapPresenter delivers the chosen place through setLocation. On save,
 * isReadyForArguments rebuilds mRoomListArgument from the checked rooms before any presenter call.
 * initData must run before initView, because the adapter is built with launchTypeComplete.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.listener.OnMenuItemPreventRepeatClickListener;
import com.calverex.smart.family.main.view.adapter.FamilyRoomListAdapter;
import com.calverex.smart.family.main.view.api.view.IAddFamilyView;
import com.calverex.smart.family.main.view.api.view.IMapView;
import com.calverex.smart.family.presenter.AddFamilyPresenter;
import com.calverex.smart.family.presenter.MapPresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.EventSender;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyActivity extends BaseActivity implements IAddFamilyView, IMapView {

    public static final String INTENT_FAMILYBEAN = "familybean";
    private static final String TAG = AddFamilyActivity.class.getSimpleName();
    public static final String LAUNCH_TYPE_GUIDE = "create_family_from_guide";
    public static final String LAUNCH_TYPE_COMPLETE = "complete_family";
    public static final String OPERATE_BEFORE_COMPLETE = "operateBeforeComplete";
    private static final String NEED_LOGIN = "_needlogin_";
    private List<RoomCheckBean> rooms = new ArrayList<>();
    private AddFamilyPresenter mAddFamilyPresenter;
    private MapPresenter mapPresenter;
    private FamilyRoomListAdapter mAdapter;
    private long homeId = 0;
    private String mFamilyName;
    /**
     * Both stay zero unless setLocation is called, so a family saved without picking a place is
     * sent with 0,0 coordinates.
     */
    private double mLat = 0.00f, mLon = 0.00f;
    private String mLocationName;
    /**
     * Holds only the names of checked rooms and is rebuilt on each save attempt, never edited
     * elsewhere.
     */
    private List<String> mRoomListArgument = new ArrayList<>();
    /**
     * True only when the intent action equals LAUNCH_TYPE_COMPLETE; it picks update over create,
     * the page title and the adapter's mode.
     */
    private boolean launchTypeComplete = false;
    private boolean needLogin = true;

    @Override
    public boolean needLogin() {
        return this.needLogin;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        // Read before super.onCreate, so needLogin() returns the intent's value from the very
        // start of the base class's onCreate; a missing extra keeps the default true.
        needLogin = intent.getBooleanExtra(NEED_LOGIN, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_create);
        initToolbar();
        hideTitleBarLine();
        initData();
        initMenu();
        initView();
        setDisplayHomeAsCancel();
        if (this.mToolBar != null) {
            // The toolbar's cancel text goes through onBackPressed, so it also tears down both
            // presenters.
            this.mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }

            });
        }
        setTitle(launchTypeComplete ? R.string.family_improve_family_information : R.string.add_family);


        // Each LinearLayoutCompat placed directly in the toolbar gets the toolbar-menu test
        // description on its first child; children of other types are left alone.
        if (mToolBar != null) {
            int count = mToolBar.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mToolBar.getChildAt(i);

                if (view instanceof androidx.appcompat.widget.LinearLayoutCompat) {
                    View tem = ((androidx.appcompat.widget.LinearLayoutCompat) view).getChildAt(0);
                    if (tem != null) {
                        tem.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private void initView() {
        SwipeMenuRecyclerView recyclerView = findViewById(R.id.rv_room_list);
        recyclerView.setContentDescription(getString(R.string.auto_test_room_list));
        RecyclerView.LayoutManager lm = createLayoutManager();
        mAdapter = createAdapter();
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(mAdapter);
    }

    private FamilyRoomListAdapter createAdapter() {
        FamilyRoomListAdapter adapter = new FamilyRoomListAdapter(this, launchTypeComplete);
        adapter.setOnAddOtherRoomClickListener(new FamilyRoomListAdapter.OnAddOtherRoomClickListener() {
            @Override
            public void onAddOtherRoom() {
                addRoom();
            }
        });
        adapter.setOnHomeNameChangedListener(new FamilyRoomListAdapter.OnHomeNameChangeListener() {
            @Override
            public void onNameChanged(CharSequence name) {
                // Only colours the save item; emptiness is checked again in isReadyForArguments,
                // because the item stays clickable while grey.
                mFamilyName = name.toString();
                notifyDoneTextColor(name.toString());
            }
        });
        adapter.setOnLocationClickListener(new FamilyRoomListAdapter.OnLocationHeaderClickListener() {
            @Override
            public void onLocationClick() {
                selectLocation();
            }
        });
        adapter.setOnRoomListStateChangeListener(new FamilyRoomListAdapter.OnRoomListStateChangeListener() {
            @Override
            public void onListStateChanged(List<RoomCheckBean> updateList) {
                // Replaces the reference with the adapter's list, so getData and
                // isReadyForArguments see the latest check states.
                rooms = updateList;
            }
        });

        return adapter;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }


    private void initData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Defaults to 0 when the extra is absent; only completeFamily reads it.
        homeId = intent.getLongExtra("home_id", 0);
        launchTypeComplete = LAUNCH_TYPE_COMPLETE.equals(action);
        mAddFamilyPresenter = new AddFamilyPresenter(this, this, launchTypeComplete);
        mapPresenter = new MapPresenter(this, this);
    }


    private void initMenu() {
        setMenu(R.menu.family_menu_save, new OnMenuItemPreventRepeatClickListener() {
            @Override
            protected boolean onMenuItemPreventRepeatClick(MenuItem item) {
                // The listener returns false on both paths, and when validation fails no presenter
                // call is made.
                if (!isReadyForArguments()) {
                    return false;
                }
                if (launchTypeComplete) {
                    completeFamily();
                } else {
                    createFamily();
                }
                return false;
            }
        });
        // Starts in the disabled colour because no name has been entered yet.
        initMenuItemTitleColor(false);
    }

    /**
     * A null or empty string gives the disabled colour and any other text the primary colour; only
     * the colour changes, not whether the item can be tapped.
     */
    public void notifyDoneTextColor(String str) {
        boolean activated = !TextUtils.isEmpty(str);
        initMenuItemTitleColor(activated);
    }

    private void initMenuItemTitleColor(boolean activated) {
        if (mToolBar != null && mToolBar.getMenu() != null) {
            // The save action is taken to be the menu's first item.
            MenuItem item = mToolBar.getMenu().getItem(0);
            if (item != null) {
                int colorRes = activated ? R.color.family_themed_primary_color : R.color.family_themed_btn_disable_color;
                CharSequence title = item.getTitle();
                SpannableString str = new SpannableString(title);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(colorRes));
                // The span covers the whole title, so each call repaints it in the newly chosen
                // colour.
                str.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setTitle(str);
            }
        }
    }

    private boolean isOperateBeforeComplete() {
        return this.getIntent().getBooleanExtra(OPERATE_BEFORE_COMPLETE, false);
    }

    private boolean isLaunchFromGuide() {
        return this.getIntent().getBooleanExtra(LAUNCH_TYPE_GUIDE, false);
    }

    public long getHomeId() {
        return homeId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result first, including the room name returned by addRoom under
        // request code 0.
        mAddFamilyPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        if (mAddFamilyPresenter != null) {
            // Both presenters are destroyed before the activity finishes on back, so none of their
            // callbacks should be relied on afterwards.
            mAddFamilyPresenter.onDestroy();
        }
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }
        super.onBackPressed();
        ActivityUtils.overridePendingTransition(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }


    @Override
    public void notifyDataChange(List<RoomCheckBean> rooms) {
        this.rooms = rooms;
        mAdapter.setData(rooms);
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_FAMILYBEAN, familyBean);
        // Result code 2001 marks a created family, with the bean under INTENT_FAMILYBEAN; 2002 is
        // used after an update.
        setResult(2001, intent);
        if (isLaunchFromGuide()) {
            // When started from the guide, earlier activities are closed and the device list is
            // opened before this screen goes back.
            EventSender.closeBeforeActivity();
            UrlRouter.execute(UrlRouter.makeBuilder(this, "devList"));
        }
        ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    public void setLocation(String name, double latitude, double longitude) {
        this.mLocationName = name;
        this.mLat = latitude;
        this.mLon = longitude;
        // The header is refreshed with both the new place name and the current family name, so a
        // typed name is kept.
        mAdapter.notifyHeaderSetChanged(name, mFamilyName);
    }


    @Override
    public void getDefaultRoomFail(String errorMessage, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMessage);
    }

    @Override
    public void createFail(String errorMessage, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMessage);
    }

    @Override
    public void updateSuc(final FamilyBean familyBean) {
        // With the OPERATE_BEFORE_COMPLETE extra, settings open at once with request code 5.
        // Otherwise a dialog lets confirm return with 2002, while cancel opens the same settings
        // screen.
        if (isOperateBeforeComplete()) {
            Intent intent = new Intent(this, FamilySettingActivity.class);
            intent.setAction("family_complete_action");
            intent.putExtra("familyBean", familyBean);
            ActivityUtils.startActivityForResult(this, intent, 5, ActivityUtils.ANIMATE_NONE, true);
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                    getString(R.string.thing_update_family_info),
                    getString(R.string.complete_submit),
                    getString(R.string.check_family), new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object obj) {
                            Intent intent = new Intent();
                            setResult(2002, intent);
                            ActivityUtils.back(AddFamilyActivity.this);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object obj) {
                            Intent intent = new Intent(AddFamilyActivity.this, FamilySettingActivity.class);
                            intent.setAction("family_complete_action");
                            intent.putExtra("familyBean", familyBean);
                            ActivityUtils.startActivityForResult(AddFamilyActivity.this, intent, 5, ActivityUtils.ANIMATE_NONE, true);
                            return true;
                        }
                    });
        }

    }

    @Override
    public void updateFail(String errorMessage, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMessage);
    }

    @Override
    public List<RoomCheckBean> getData() {
        // Returns the live list, not a copy.
        return rooms;
    }


    @Override
    public void saveAddressSuc() {

    }

    @Override
    public void saveAddressFail(String errorMessage, String errorCode) {

    }

    /**
     * Fails only when the name is empty. For example, rooms [A checked, B unchecked, C checked]
     * yield mRoomListArgument [A, C], and a null location name becomes "".
     */
    private boolean isReadyForArguments() {
        if (TextUtils.isEmpty(mFamilyName)) {
            ToastUtil.shortToast(AddFamilyActivity.this, R.string.family_name_not_empty);
            return false;
        }
        if (TextUtils.isEmpty(mLocationName)) {
            mLocationName = "";
        }

        if (mRoomListArgument.size() > 0) {
            // Cleared first so that repeated save taps do not append the same names again.
            mRoomListArgument.clear();
        }

        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).sel) {
                mRoomListArgument.add(rooms.get(i).name);
            }
        }
        return true;
    }


    public void completeFamily() {
        // Longitude is passed before latitude, and the final true is passed along with the update.
        mAddFamilyPresenter.updateFamily(getHomeId(), mFamilyName, mLon, mLat, mLocationName, mRoomListArgument, true);
    }

    public void createFamily() {
        mAddFamilyPresenter.createFamily(mFamilyName, mLon, mLat, mLocationName, mRoomListArgument);
    }

    public void selectLocation() {
        mapPresenter.gotoMap();
    }

    /**
     * Opens UpdateNameActivity with an empty value and type add_other_room under request code 0,
     * and does not start the slide animation.
     */
    public void addRoom() {
        Intent intent = new Intent(AddFamilyActivity.this, UpdateNameActivity.class);
        intent.putExtra("update_name", getString(R.string.room_name));
        intent.putExtra("update_value", "");
        intent.putExtra("type", "add_other_room");
        intent.putExtra("_title_", getString(R.string.add_room));
        ActivityUtils.startActivityForResult(AddFamilyActivity.this, intent,
                0, ActivityUtils.ANIMATE_NONE, false);
    }
}
