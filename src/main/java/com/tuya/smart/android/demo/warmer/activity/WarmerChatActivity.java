/*
 * Shows a two-page screen (an add-data page and a history page) for the currently chosen baby,
 * with the baby's name and a boy or girl head icon in the header. On create it picks a server base
 * from the user's phone code, builds the pager and the RxBus listeners, then asks the server for
 * the user's babies on a background thread. The reply fills mDataList and mCurrentBaby on the UI
 * thread, and changeBabyInfo then updates the header and builds the baby selection popup. Each
 * change of baby posts a RecordRefreshEvent. With no result or no babies the user is sent to
 * BabyInfoActivity and this screen finishes.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;
import com.tuya.smart.android.demo.personal.BabyInfoActivity;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.record.db.BabyInfo;
import com.tuya.smart.android.demo.record.event.RecordItemSelectEvent;
import com.tuya.smart.android.demo.record.event.RecordRefreshEvent;
import com.tuya.smart.android.demo.record.event.ShowLoadingEvent;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.TimeUtil;
import com.tuya.smart.android.demo.warmer.adapter.BabySelectAdapter;
import com.tuya.smart.android.demo.warmer.fragment.AddDataFragment;
import com.tuya.smart.android.demo.warmer.fragment.HistoryDataFragment;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WarmerChatActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ControlViewpger viewpager;
    @BindView(R.id.iv_head)
    ImageView mHead;
    @BindView(R.id.tv_name)
    TextView mBabyName;
    @BindView(R.id.ll_info)
    LinearLayout mInfo;


    /**
     * Pages in pager order: index 0 is the add-data page and index 1 the history page, which is
     * the index a RecordItemSelectEvent selects.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Unbinder mBind;
    private PopupWindow mPop;
    private BabySelectAdapter babySelectAdapter;


    /**
     * Baby the screen currently shows. It is set by the server reply, by changeBabyInfo and by
     * popup taps, and stays null until the reply arrives.
     */
    public BabyInfo mCurrentBaby;
    /**
     * The popup adapter is built over this same list object, so changes made here show in the
     * popup only after notifyDataSetChanged.
     */
    private List<BabyInfo> mDataList = new ArrayList<>();

    ChildCareBean bean;
    /**
     * Base URL for server calls. onCreate must set it before getMode runs, because getMode appends
     * the endpoint path to it.
     */
    String domain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_warmer_chat);
        mBind = ButterKnife.bind(this);
        // The phone code is compared as the exact string "86"; any other value, including a
        // different format, selects the second server base.
        if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")){
            domain = "https://203.0.113.10:8080/app/";
        }else {
            domain = "https://203.0.113.11:8080/app/";
        }
        initView();
        getMode();
    }

    @OnClick({
            R.id.iv_back,

    })
    void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finishActivity();
        }
    }

    private void initView() {
        fragments.add(AddDataFragment.newInstance());
        fragments.add(HistoryDataFragment.newInstance());
        // Both titles are empty strings, so the pager shows no page titles.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"", ""});
        viewpager.setAdapter(adapter);
        viewpager.setScroll(false);
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPop is only created in initPop after the baby list has loaded, so taps before
                // then do nothing.
                if (mPop != null) {
                    mPop.showAsDropDown(mHead);
                    // The window is dimmed to 0.7 while the popup is open; the popup's dismiss
                    // listener sets it back to 1.0.
                    setAlpha(0.7f);
                }

            }
        });
        registerRxBus(RecordItemSelectEvent.class, eventMsg -> {
            // Posting to a new Handler defers the page switch until the current message on this
            // thread's looper has finished. The Handler constructor needs a Looper on the thread
            // running this lambda.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(eventMsg.getItem());
                }
            });
        });
        registerRxBus(ShowLoadingEvent.class, new Consumer<ShowLoadingEvent>() {
            @Override
            public void accept(ShowLoadingEvent event) throws Exception {
                // Type 0 shows the loading view, and any other value hides it.
                if (event.getType() == 0) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Serves a fixed list of fragments, which the pager keeps for its whole life.
     */
    public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList = null;
        private String[] titles;

        public TitleFragmentPagerAdapter(FragmentManager fm,
                                         ArrayList<Fragment> fl) {
            super(fm);
            mFragmentList = fl;
        }

        public TitleFragmentPagerAdapter(FragmentManager fm,
                                         List<Fragment> fl, String[] titles) {
            super(fm);
            mFragmentList = fl;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end falls back to the first page rather than throwing.
            return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are indexed directly by position, so the array must be at least as long
            // as the page list whenever it is not empty.
            if (titles != null && titles.length > 0)
                return titles[position];
            return null;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        mBind.unbind();
    }

    private void getMode() {
        // The request is built and sent off the UI thread; all view changes from the reply are
        // moved back to it with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject map = new JSONObject();
                // The request body is a single JSON field holding the user id saved in
                // preferences.
                map.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                String json = map.toString();
                HttpUtils.post(domain + "useMode/getUseMode", json, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.shortToast(WarmerChatActivity.this, getString(R.string.fail));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A reply that arrives after the activity is destroyed is dropped without
                        // reading its body.
                        if (!isDestroyed()) {
                            String res = response.body().string();
                            Gson gson = new Gson();
                            bean = gson.fromJson(res, ChildCareBean.class);
                            runOnUiThread(() -> {
                                // A null result means the user has no baby data, so the user is
                                // sent to add a baby and this screen closes; the return skips
                                // changeBabyInfo.
                                if (bean.getResult() == null) {
                                    Intent intent = new Intent(WarmerChatActivity.this, BabyInfoActivity.class);
                                    startActivity(intent);
                                    finish();
                                    return;
                                } else {
                                    List<ChildCareBean.ResultBean.BabyEntityListBean> babyEntityList = bean.getResult().getBabyEntityList();
                                    // An empty or missing baby list is treated the same way as a
                                    // null result.
                                    if (babyEntityList == null || babyEntityList.size() < 1) {
                                        Intent intent = new Intent(WarmerChatActivity.this, BabyInfoActivity.class);
                                        startActivity(intent);
                                        finish();
                                        return;
                                    }
                                    // Default to the baby with the latest birthday
                                    ChildCareBean.ResultBean.BabyEntityListBean babyEntity = null;
                                    // Keeps the entry whose birthday is not before the one kept so
                                    // far. For example, with birthdays A, then a later B, then C
                                    // equal to B, the kept entry goes A, B, C: for equal birthdays
                                    // the entry further down the list wins.
                                    for (ChildCareBean.ResultBean.BabyEntityListBean babyEntityListBean : babyEntityList) {
                                        if (babyEntity == null || !TimeUtil.parse(babyEntity.getBrithday()).after(TimeUtil.parse(babyEntityListBean.getBrithday()))) {
                                            babyEntity = babyEntityListBean;
                                        }
                                    }
                                    mDataList.clear();

                                    for (ChildCareBean.ResultBean.BabyEntityListBean n : babyEntityList) {
                                        BabyInfo babyInfo = new BabyInfo();
                                        babyInfo.setSex(n.getGender());
                                        babyInfo.setName(n.getBabyName());
                                        babyInfo.setBirthday(n.getBrithday());
                                        babyInfo.setId(n.getBabyId());
                                        // babyEntity is one of the objects in this list, so
                                        // exactly that entry matches here unless equals is also
                                        // true for other entries.
                                        if (n.equals(babyEntity)) {
                                            babyInfo.setSelected(true);
                                            // def 1 marks the default entry that changeBabyInfo
                                            // looks for to fill the header.
                                            babyInfo.setDef(1);
                                            mCurrentBaby = babyInfo;
                                        }
                                        mDataList.add(babyInfo);
                                    }
                                }
                                // Runs only when the list is not empty, because both earlier
                                // branches return.
                                changeBabyInfo();
                            });
                        }
                    }
                });
            }
        }).start();
    }

    private void changeBabyInfo() {

        if (mDataList != null && mDataList.size() > 0) {

            // Every entry with def 1 updates the header in turn, so if several are marked, the
            // last one in the list is shown and becomes mCurrentBaby.
            for (BabyInfo info : mDataList) {
                if (info.getDef() == 1) {
                    mBabyName.setText(info.getName());
                    if (info.getSex() == 1) {
                        mHead.setBackground(getDrawable(R.drawable.ic_infomation_boy_selected));
                    } else {
                        mHead.setBackground(getDrawable(R.drawable.ic_infomation_girl_selected));
                    }
                    mCurrentBaby = info;
                }

            }
            // If no entry is marked as default, the first baby is shown and selected.
            if (mCurrentBaby == null) {
                mCurrentBaby = mDataList.get(0);
                mBabyName.setText(mCurrentBaby.getName());
                if (mCurrentBaby.getSex() == 1) {
                    mHead.setBackground(getDrawable(R.drawable.ic_infomation_boy_selected));
                } else {
                    mHead.setBackground(getDrawable(R.drawable.ic_infomation_girl_selected));
                }
                mDataList.get(0).setSelected(true);
            }
            // A new popup and adapter are built on each call, replacing the previous ones, so the
            // adapter used below always wraps the current mDataList.
            initPop();
            for (BabyInfo n : mDataList) {
                // Ids are compared with ==, and every entry whose id matches the current baby is
                // marked selected, with the adapter refreshed for each match.
                if (n.getId() == mCurrentBaby.getId()) {
                    mDataList.get(mDataList.indexOf(n)).setSelected(true);
                    babySelectAdapter.notifyDataSetChanged();
                }
            }

            // Tells listeners that the current baby is now set, so they can reload their records.
            RxBus.getIntanceBus().post(new RecordRefreshEvent());
        } else {
            startActivity(new Intent(this, BabyInfoActivity.class));
            finish();
        }
    }

    /**
     * Changes the whole activity window's alpha, which dims everything behind the popup.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);

    }

    private void initPop() {
        View inflate = View.inflate(this, R.layout.popwindow_select_baby, null);
        // The popup sizes itself to its content and is placed under the head icon when the info
        // row is tapped.
        mPop = new PopupWindow(inflate,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置进出动画
        mPop.setAnimationStyle(R.style.pop_animation);
        // 设置点击窗口外边窗口消失
        mPop.setOutsideTouchable(true);
        // 设置窗口可点击
        mPop.setTouchable(true);
        //设置默认关闭监听
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0f);
            }
        });
        TextView babyInfo = inflate.findViewById(R.id.tv_baby_info);
        RecyclerView data = inflate.findViewById(R.id.rv_data);
        // The adapter shares mDataList, so the selected flags set in the click handler below show
        // after notifyDataSetChanged.
        babySelectAdapter = new BabySelectAdapter(this, mDataList);
        data.setLayoutManager(new LinearLayoutManager(this));
        data.setAdapter(babySelectAdapter);
        babySelectAdapter.setClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap updates the header from the tapped entry, makes it mCurrentBaby, and
                // clears every other selected flag so that only the tapped entry stays selected.
                mBabyName.setText(mDataList.get(position).getName());
                if (mDataList.get(position).getSex() == 1) {
                    mHead.setBackground(getDrawable(R.drawable.ic_infomation_boy_selected));
                } else {
                    mHead.setBackground(getDrawable(R.drawable.ic_infomation_girl_selected));
                }
                mCurrentBaby = mDataList.get(position);
                for (BabyInfo info : mDataList) {
                    info.setSelected(false);
                }
                mDataList.get(position).setSelected(true);
                babySelectAdapter.notifyDataSetChanged();
                // Dismissing the popup also runs its dismiss listener, which restores the window
                // alpha to 1.0.
                mPop.dismiss();
                // Posted after the popup is dismissed, so listeners reload for the newly chosen
                // baby.
                RxBus.getIntanceBus().post(new RecordRefreshEvent());
            }
        });
    }
}
