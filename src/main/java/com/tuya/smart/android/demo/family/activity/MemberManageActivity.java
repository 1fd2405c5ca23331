/*
 * Lists a home's members and opens MemberInfoActivity for a tapped member, passing that member's
 * data and the viewer's own role in the extras defined here. Member lists arrive through
 * setMemberData and updateMemberData. Both rebuild memberItemList, take the signed-in user's role
 * by matching uid, and hand the list to the adapter; only setMemberData also adds the add-member
 * menu. isLoad skips the reload on the onResume right after onCreate and is cleared on pause or
 * stop, so each later return to the screen calls queryMemberInfo. The static role carries the
 * viewer's role into both child screens.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.CollectionUtils;
import com.tuya.smart.android.demo.family.item.FamilyMemberItem;
import com.tuya.smart.android.demo.family.presenter.MemberManagePresenter;
import com.tuya.smart.android.demo.family.recyclerview.adapter.BaseRVAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberManageActivity extends BaseActivity implements IFamilyInfoView {
    private static final String TAG = MemberManageActivity.class.getSimpleName();
    public static final String KEY_HOME_ID = "home_id";
    public static final String HOME_ID = "homeid";
    public static final String MEMBER_ID = "memberid";
    public static final String ROLE = "role";
    public static final String USER_ROLE = "user_role";
    public static final String NAME = "name";
    public static final String ACCOUNT = "account";
    public static final String HEADPIC = "headpic";
    public static final String PLAYER = "player";
    private Unbinder unbinder;
    private boolean isLoad;
    /**
     * Static, so it outlives this instance; a new instance starts with the last value until a list
     * containing the signed-in user arrives, and -1 means none has yet.
     */
    static int role = -1;

    @BindView(R.id.member_manage_rv)
    RecyclerView member_manage_rv;
    private List<FamilyMemberItem> memberItemList;
    private BaseRVAdapter<FamilyMemberItem> mAdapter;
    private MemberManagePresenter mPresenter;
    private long mHomeId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_member_manage);
        unbinder = ButterKnife.bind(this);
        mHomeId = getIntent().getLongExtra(KEY_HOME_ID, -1);
        // Marks the first onResume after creation, which must not query again.
        isLoad = true;
        initToolbar();
        initTitle();
        initAdapter();
        initListener();
        initPresenter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause or stop isLoad is false, so returning from a child screen reloads the
        // members.
        if (isLoad) {
            return;
        }
        mPresenter.queryMemberInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLoad = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isLoad = false;
    }

    private void initPresenter() {
        mPresenter = new MemberManagePresenter(this);
    }

    private void initListener() {
        mAdapter.setOnItemViewClickListener((view, viewHolder, position) -> {
            Log.d(TAG, "onItemViewClick: " + position);
            // The position indexes memberItemList, which relies on the adapter showing that same
            // list.
            MemberBean item = memberItemList.get(position).getData();
            Log.d(TAG, "nickName: " + item.getNickName());
            Intent intent = new Intent(this, MemberInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(MEMBER_ID,item.getMemberId());
            intent.putExtra(NAME,item.getNickName());
            intent.putExtra(HEADPIC,item.getHeadPic());
            intent.putExtra(ACCOUNT,item.getAccount());
            intent.putExtra(PLAYER,item.isAdmin());
            intent.putExtra(ROLE,item.getRole());
            Log.d(TAG, item.getNickName()+"权限为："+item.getRole());
            // Passes the static role, which MemberInfoActivity reads as userRole; it is -1 if the
            // signed-in user was not in the list.
            intent.putExtra(USER_ROLE,role);
            ActivityUtils.startActivity(this , intent , 0 , false);
        });

    }

    private void initAdapter() {
        mAdapter = new BaseRVAdapter<>();
        member_manage_rv.setLayoutManager(new LinearLayoutManager(this));
        member_manage_rv.setAdapter(mAdapter);

    }
    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.member_manage));
        // 设置导航颜色
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public long getMemberId() {
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public long getHomeId() {
        return mHomeId;
    }

    @Override
    public void setHomeData(HomeBean homeBean) {

    }

    @Override
    public void setMemberData(List<MemberBean> memberBeans) {
        try {
            // A null or empty list returns early, leaving the previous list, adapter contents and
            // menu in place.
            if (CollectionUtils.isEmpty(memberBeans)) {
                return;
            }
            if (memberItemList != null) {
                memberItemList = null;
            }
            memberItemList = new ArrayList<>();
            for (MemberBean memberBean : memberBeans) {
                //存在自己的时候
                if (ThingHomeSdk.getUserInstance().getUser().getUid().equals(memberBean.getUid())){
                    //存储自己的role值
                    role = memberBean.getRole();
                    Log.d(TAG, "包含自己："+role);
                }
                memberItemList.add(new FamilyMemberItem(memberBean));
            }
            // Role 0 or less, including -1, gets no add-member menu.
            if (role > 0){
                //有权限时显示添加成员菜单
                setMenu(R.menu.toolbar_add_family , (MenuItem item)-> {
                    int id = item.getItemId();
                    if(id == R.id.add_fam_menu){
                        routeAddActivity();
                    }
                    // Returning false leaves the menu event unconsumed after routing.
                    return false;
                });
            }
            mAdapter.setItemViewList(memberItemList);

        } catch (Exception e) {
            Log.e(TAG, "setMemberData: " + e.getMessage());
        }

    }

    @Override
    public void updateHomeData(HomeBean homeBean) {

    }

    /**
     * Same rebuild as setMemberData, but it never adds the menu, so the menu's visibility depends
     * only on the role seen in setMemberData.
     */
    @Override
    public void updateMemberData(List<MemberBean> memberBeans) {
        try {
            if (CollectionUtils.isEmpty(memberBeans)) {
                return;
            }
            if (memberItemList != null) {
                memberItemList = null;
            }
            memberItemList = new ArrayList<>();
            for (MemberBean memberBean : memberBeans) {
                if (ThingHomeSdk.getUserInstance().getUser().getUid().equals(memberBean.getUid())){
                    //存储自己的role值
                    role = memberBean.getRole();
                }
                memberItemList.add(new FamilyMemberItem(memberBean));
            }
            mAdapter.setItemViewList(memberItemList);

        } catch (Exception e) {
            Log.e(TAG, "updateMemberData: " + e.getMessage());
        }

    }

    @Override
    public void doRemoveView(boolean success, String errorMsg) {

    }

    @Override
    public void doReLocationView(boolean success, HomeBean homeBean) {

    }

    @Override
    public void doReNameView(boolean success, HomeBean homeBean) {

    }

    private void routeAddActivity() {
        Intent intent = new Intent(this, MemberAddActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(HOME_ID,mHomeId);
        intent.putExtra(USER_ROLE,role);
        ArrayList<String> accounts = new ArrayList<>();
        // The current members' accounts go to the add screen under member_accounts.
        for (FamilyMemberItem item : memberItemList) accounts.add(item.getData().getAccount());
        intent.putStringArrayListExtra("member_accounts", accounts);
        ActivityUtils.startActivity(this , intent , 3 , false);

    }

}
