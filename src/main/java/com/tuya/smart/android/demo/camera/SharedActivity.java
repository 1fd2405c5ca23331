/*
 * Shows the users a device is shared with, and lets the user add or remove shares. The device id
 * comes from an intent extra. Every change to the shares re-queries the share user list, then
 * installs a new adapter and shows or hides the empty-state text by the list size. If the first
 * query fails, its error message is stored and isPermissive is cleared, so the new-share button
 * only shows that message. Removal goes through a swipe menu and a confirmation dialog. A
 * RESULT_OK return from NewShareActivity triggers a refresh.
 */
package com.tuya.smart.android.demo.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.adapter.SharedPersonAdapter;
import com.tuya.smart.android.demo.camera.presenter.SharedPresenter;

import java.util.List;

public class SharedActivity extends BaseActivity implements  View.OnClickListener {

    /**
     * Intent extra key. It is read here in initDeviceControl and passed on to NewShareActivity, so
     * both screens work on the same device.
     */
    private static final String DEV_ID = "devId";
    private String devId;

    private Button newShare;
    private TextView mTvNodata;
    private Unbinder unbinder;

    /**
     * Starts true, so the new-share button works before the first query answers. Only the first
     * query's onError sets it to false, and nothing sets it back.
     */
    private boolean isPermissive = true;
    /**
     * Error text from the first query, shown as a toast when the button is tapped while
     * isPermissive is false.
     */
    private String message;
    private SharedPresenter mPresenter;
    /**
     * Replaced by a new instance on every successful query. The swipe-remove handler reads the
     * member id from it by row position.
     */
    private SharedPersonAdapter adapter;
    private SwipeMenuCreator mCreator;
    private SwipeMenuListView listView;
    private IThingIPCDpHelper mTuyaCameraDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // Must run before initView, because the first query and the remove handler both use the
        // devId set here.
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.menu_title_share));
        mToolBar.setTitleTextColor(Color.WHITE);
    }
    private void initDeviceControl() {
        devId = getIntent().getStringExtra(DEV_ID);
        Log.d("LWC", "initDeviceControl:  devId =" + devId);
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
    }
    private void initPresenter() {
        mPresenter = new SharedPresenter();
    }

    private void initView() {
        setLightStatusBarColor(this);
        newShare = (Button) findViewById(R.id.new_share);
        newShare.setOnClickListener(this);

        mTvNodata = findViewById(R.id.tv_none_content);

        listView = findViewById(R.id.user_list_view);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                DialogUtil.simpleConfirmDialog(SharedActivity.this, getString(R.string.share_confirm_remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            // The swipe position indexes the current adapter, so the member id
                            // sent to disableDevShare belongs to the row the user swiped.
                            ThingHomeSdk.getDeviceShareInstance().disableDevShare(devId, adapter.getItem(position).getMemeberId(), new IResultCallback() {
                                @Override
                                public void onSuccess() {
                                    // After a successful removal the whole list is fetched again
                                    // rather than dropping the row locally, so the screen shows
                                    // the list the service returns.
                                    ThingHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, new IThingResultCallback<List<SharedUserInfoBean>>() {
                                        @Override
                                        public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                                            // Removing the last remaining user returns 0 entries,
                                            // so the no-content text becomes visible; any
                                            // non-empty list hides it.
                                            if (sharedUserInfoBeans.size() == 0) {
                                                mTvNodata.setVisibility(View.VISIBLE);
                                            } else {
                                                mTvNodata.setVisibility(View.GONE);
                                            }

                                            adapter = new SharedPersonAdapter(sharedUserInfoBeans, SharedActivity.this);
                                            listView.setAdapter(adapter);
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMessage) {
                                            ToastUtil.shortToast(SharedActivity.this, errorMessage);
                                            // Only PERMISSION_DENIED reveals the empty-state text.
                                            // Other error codes just show the toast and leave the
                                            // view as it was.
                                            if (errorCode.equals("PERMISSION_DENIED")) {
                                                mTvNodata.setVisibility(View.VISIBLE);
                                            }
                                            Log.d("LWC", "onError: initView +" + errorCode + "  errorMsg= " + errorMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String s, String s1) {

                                }
                            });
                        }
                    }
                });
                // Returning false lets the swipe list close the open menu after the click.
                return false;
            }
        });
        // Builds one delete item per row, 240 pixels wide, with white title text.
        mCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(getResources().getDrawable(R.drawable.bg_share_device_delete));
                item.setWidth(240);
                item.setTitle(R.string.operation_delete);
                item.setTitleColor(Color.parseColor("#ffffff"));
                item.setTitleSize(18);
                menu.addMenuItem(item);
            }
        };
        listView.setMenuCreator(mCreator);

        // First load of the share list. Unlike the later refreshes, its onError shows no toast.
        // Instead it saves the message and turns off the new-share path for the life of this
        // activity.
        ThingHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, new IThingResultCallback<List<SharedUserInfoBean>>() {

            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                Log.d("LWC", "onSuccess: initView ");
                if (sharedUserInfoBeans.size() == 0) {
                    mTvNodata.setVisibility(View.VISIBLE);
                } else {
                    mTvNodata.setVisibility(View.GONE);
                }

                adapter = new SharedPersonAdapter(sharedUserInfoBeans, SharedActivity.this);
                listView.setAdapter(adapter);
        }

            @Override
            public void onError(String errorCode, String errorMessage) {
                message = errorMessage;
                isPermissive = false;
                // The failure message is stored above whatever the code is. The empty-state text
                // appears only when permission was denied.
                if (errorCode.equals("PERMISSION_DENIED")) {
                    mTvNodata.setVisibility(View.VISIBLE);
                }
                Log.d("LWC", "onError: initView +" + errorCode + "  errorMsg= " + errorMessage);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_share) {
            if (isPermissive){
                Intent newShareIntent = new Intent(SharedActivity.this, NewShareActivity.class);
                // If NewShareActivity is already on the back stack, the activities above it are
                // cleared and the existing instance is reused, so no second copy is stacked.
                newShareIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newShareIntent.putExtra(DEV_ID, devId);
                // Request code 2 is the one onActivityResult checks before refreshing.
                startActivityForResult(newShareIntent, 2);
            }else {
                ToastUtil.shortToast(SharedActivity.this,message);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or other result leaves the list as it is; only RESULT_OK for request 2
        // re-queries the service.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK ) {
                ThingHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, new IThingResultCallback<List<SharedUserInfoBean>>() {
                    @Override
                    public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                        if (sharedUserInfoBeans.size() == 0) {
                            mTvNodata.setVisibility(View.VISIBLE);
                        } else {
                            mTvNodata.setVisibility(View.GONE);
                        }
                        // A fresh adapter replaces the old one, so later swipe positions map onto
                        // the refreshed list.
                        adapter = new SharedPersonAdapter(sharedUserInfoBeans, SharedActivity.this);
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.shortToast(SharedActivity.this, errorMessage);
                        if (errorCode.equals("PERMISSION_DENIED")) {
                            mTvNodata.setVisibility(View.VISIBLE);
                        }
                        Log.d("LWC", "onError: initView +" + errorCode + "  errorMsg= " + errorMessage);
                    }
                });
            }
        }
    }


}
