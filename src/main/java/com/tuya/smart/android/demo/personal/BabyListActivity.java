/*
 * Loads the user's baby list from a remote use-mode service and lets the user save it. onCreate
 * binds the views and reads the edit flag. initView picks the server base URL and wires the
 * adapter, and each onResume clears the list and calls getMode to reload it. getMode stores the
 * returned record id, mode and bean. On confirm, a missing id leads to addUseMode and an existing
 * one to updateUseMode, both sending mode 4. After either save succeeds, the screen opens
 * MumAndBabyActivity unless it is in edit mode, and then finishes.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.adapter.BabyListAdapter;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BabyListActivity extends BaseActivity {
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    /**
     * Built over mDataList in initView; the code changes that list in place with clear and addAll
     * and then calls notifyDataSetChanged.
     */
    BabyListAdapter babyListAdapter;
    private List<ChildCareBean.ResultBean.BabyEntityListBean> mDataList = new ArrayList<>();
    /**
     * Record id from the server. It is null before any load, 0 when the server returned no result,
     * and otherwise the record's id. confirm treats null or 0 as having no record yet.
     */
    private Long id;
    /**
     * Mode from the server's result, forwarded to BabyInfoActivity; it stays 0 until a result
     * arrives.
     */
    private int mMode;
    @BindView(R.id.linear_data)
    LinearLayout mLinearData;
    @BindView(R.id.tv_add_baby)
    TextView tv_add_baby;
    /**
     * Base URL set in initView, with each request path appended to it, so it must be set before
     * onResume first calls getMode.
     */
    String domain;
    /**
     * Last parsed getUseMode response; goMumAndBabyActivity reads its confinement value.
     */
    ChildCareBean bean;
    private Unbinder mBind;
    /**
     * When true, a successful save only finishes this screen instead of also opening
     * MumAndBabyActivity.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_baby_list);
        mBind = ButterKnife.bind(this);
        isEdit = getIntent().getBooleanExtra(ChildSelectModeActivity.IS_EDIT, false);
        // Must run here, before onResume, which uses the adapter and domain that initView sets.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears old entries before the reload so nothing from an earlier visit is shown while the
        // request is pending.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        getMode();
        babyListAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_left, R.id.confirm})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.confirm:
                // Saving needs at least one baby; with an empty list only a toast appears. An id
                // of null or 0 means add, and any other id means update.
                if (mDataList.size() > 0) {
                    if (id == null || id == 0) {
                        addUseMode();
                    } else {
                        updateUseMode();
                    }
                } else {
                    ToastUtil.shortToast(this, getString(R.string.add_baby_tip));
                }
                break;
        }
    }

    private void initView() {
        String phoneCode = ThingHomeSdk.getUserInstance().getUser().getPhoneCode();
        // Chooses one of two server hosts by the user's phone code.
        if (phoneCode.equals("86")) {
            domain = "https://203.0.113.10:8080/app/";
        } else {
            domain = "https://203.0.113.11:8080/app/";
        }
        babyListAdapter = new BabyListAdapter(this, mDataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvData.setLayoutManager(linearLayoutManager);
        mRvData.setAdapter(babyListAdapter);
        babyListAdapter.setClickListener(new CustomClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Opens the baby editor in edit mode for the tapped entry, passing the entry, its
                // position, the current mode and the list size.
                Intent intent = new Intent(BabyListActivity.this, BabyInfoActivity.class);
                intent.putExtra("edit", true);
                intent.putExtra("babyEnteity", mDataList.get(position));
                intent.putExtra("position", position);
                intent.putExtra("mode", mMode);
                intent.putExtra("babySize", mDataList.size());
                startActivity(intent);
            }
        });


    }

    @OnClick(R.id.ll_add_baby)
    public void addBaby() {
        // Opens the same editor without an entry or the edit flag, so a new baby is created.
        Intent intent = new Intent(BabyListActivity.this, BabyInfoActivity.class);
        intent.putExtra("mode", mMode);
        intent.putExtra("babySize", mDataList.size());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        mBind.unbind();
    }

    private void getMode() {
        showLoading();
        // The request is started from a new thread, and the callbacks change views and the list
        // only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                String json = jsonObject.toString();
                HttpUtils.post(domain + "useMode/getUseMode", json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(BabyListActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Skips all work if the activity was destroyed while the request was
                        // running. Otherwise the body is read in full and parsed with Gson.
                        if (isDestroyed()) return;
                        String string = response.body().string();
                        Gson gson = new Gson();
                        bean = gson.fromJson(string, ChildCareBean.class);
                        runOnUiThread(() -> {
                            hideLoading();
                            // A null result means the user has no record yet: the list stays empty
                            // and id becomes 0, so the next confirm calls addUseMode.
                            if (bean.getResult() == null) {
                                mDataList.clear();
                                id = 0l;
                            } else {
                                mMode = bean.getResult().getMode();
                                mDataList.clear();
                                // For example, a result with id 12 and two babies fills the list
                                // with those two entries and sets id to 12, so confirm then calls
                                // updateUseMode.
                                mDataList.addAll(bean.getResult().getBabyEntityList());
                                babyListAdapter.notifyDataSetChanged();
                                id = bean.getResult().getId();
                                Log.d("LWC-BabyListActivity", "onResponse: ");

                            }
                            // Shows the list container only when at least one baby is present.
                            updateUI();

                        });
                    }
                });

            }
        }).start();
    }

    private void updateUI() {
        if (mDataList.size() > 0) {
            mLinearData.setVisibility(View.VISIBLE);
        } else {
            mLinearData.setVisibility(View.GONE);
        }

    }

    private void updateUseMode() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                // Sends the stored record id along with a fixed mode value of 4.
                jsonObject.put("id", id);
                jsonObject.put("mode", 4);
                String json = jsonObject.toString();
                HttpUtils.post(domain + "useMode/updateUseMode", json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(BabyListActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (isDestroyed()) return;
                        // Reads and discards the body; whatever the server returns, the UI then
                        // hides the loader and proceeds.
                        response.body().string();
                        Log.d("LWC", "onResponse: 保存信息成功");
                        runOnUiThread(() -> {
                            hideLoading();

                            updateUI();

                            // Outside edit mode the flow continues to MumAndBabyActivity; in both
                            // cases this screen closes.
                            if (!isEdit) {
                                goMumAndBabyActivity();
                            }
                            finish();
                        });
                    }
                });

            }
        }).start();
    }

    private void addUseMode() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                // Unlike updateUseMode, no id is sent here, and the record is created with mode 4.
                jsonObject.put("mode", 4);
                String json = jsonObject.toString();
                HttpUtils.post(domain + "useMode/addUseMode", json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(BabyListActivity.this, getString(R.string.fail));
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (isDestroyed()) return;
                        response.body().string();
                        Log.d("LWC", "onResponse: 保存信息成功");
                        runOnUiThread(() -> {
                            hideLoading();
                            updateUI();
                            if (!isEdit) {
                                goMumAndBabyActivity();
                            }
                            finish();
                        });
                    }
                });

            }
        }).start();
    }


    public void goMumAndBabyActivity() {
        Intent intent = new Intent(BabyListActivity.this, MumAndBabyActivity.class);
        // Passes mode 4, a non-edit flag and the confinement value from the last loaded bean.
        intent.putExtra(ChildSelectModeActivity.USE_MODE, 4);
        intent.putExtra(ChildSelectModeActivity.IS_EDIT, false);
        intent.putExtra(ChildSelectModeActivity.CONFINEMENT, bean.getResult().getConfinement());
        ChildCareBean.ResultBean.BabyEntityListBean babyEnt = null;
        // Compares each entry's birthday, parsed with TimeUtil.parse, against the current pick.
        // When two birthdays are equal, after returns false, so the entry later in the list
        // replaces the current pick.
        for (ChildCareBean.ResultBean.BabyEntityListBean babyEntity : mDataList) {
            if (babyEnt == null) {
                babyEnt = babyEntity;
            } else {
                // keeps the baby with the latest birthday
                boolean flag = TimeUtil.parse(babyEnt.getBrithday()).after(TimeUtil.parse(babyEntity.getBrithday()));
                babyEnt = flag ? babyEnt : babyEntity;
            }
        }
        // No birthday extra is added if the list is empty; confirm only saves when the list is
        // non-empty.
        if (babyEnt != null) {
            intent.putExtra(ChildSelectModeActivity.BABY_BIRTHDAY, babyEnt.getBrithday());
        }
        startActivity(intent);


    }
}
