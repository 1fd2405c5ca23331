/*
 * Shows growth reference data for one age stage of the current baby. onCreate binds the views and
 * opens the baby store, then initView picks the current baby and reads the cached "BringUp" JSON
 * array from preferences into the stage list, showing stage 0. Picking a row in the age dialog
 * calls setData, which fills the text views by the baby's sex, loads that stage's tab JSON and
 * rebuilds the pager. When a cached JSON string is missing or cannot be parsed, download tasks are
 * started instead and nothing new is shown. With no stored baby the screen opens the baby list and
 * closes.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.fragment.PersonalCenterFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.personal.adapter.ChildcareAdapter;
import com.tuya.smart.android.demo.personal.entity.BabyInfoEntity;
import com.tuya.smart.android.demo.personal.entity.BabyTabEntity;
import com.tuya.smart.android.demo.personal.entity.UpdateDataEvent;
import com.tuya.smart.android.demo.personal.view.PagerSlidingTabStrip;
import com.tuya.smart.android.demo.personal.view.SelectAgeDialog;
import com.tuya.smart.android.demo.record.db.BabyInfo;
import com.tuya.smart.android.demo.record.db.BabyInfoDao;
import com.tuya.smart.android.demo.utils.JsonUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows child-growth reference data for one age stage, picked with an age dialog, using the sex of
 * the baby whose def flag is 1, or of the first stored baby when none has it.
 */
public class ChildcareActivity extends BaseActivity {

    @BindView(R.id.viewpage)
    ViewPager mViewPager;

    @BindView(R.id.tab)
    PagerSlidingTabStrip mTab;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_weight)
    TextView mTvWeight;

    @BindView(R.id.tv_height)
    TextView mTvHeight;

    @BindView(R.id.tv_child_age)
    TextView mTvChildAge;

    @BindView(R.id.tv_child_content)
    TextView mTvChildContent;

    @BindView(R.id.tv_feature)
    TextView mTvFeature;

    @BindView(R.id.iv_baby)
    ImageView mIvBaby;
    /**
     * Built in initView; its row clicks feed setData, and it only gets the stage list once the
     * cached JSON has parsed.
     */
    private SelectAgeDialog mSelectAgeDialog;
    private Unbinder mBind;
    private ChildcareAdapter mChildcareAdapter;
    /**
     * Stage entries parsed from the "BringUp" preference; a dialog position and the pos passed to
     * setData both index this list.
     */
    private List<BabyInfoEntity> mDataList = new ArrayList<>();
    private BabyInfoEntity mData;

    /**
     * Tab entries for the shown stage; setData empties and refills it each time before the pager
     * is rebuilt from it.
     */
    private List<BabyTabEntity> mTabDataList = new ArrayList<>();

    private BabyInfoDao mBabyInfoDao;

    private List<BabyInfo> mBabyDataList = new ArrayList<>();

    /**
     * Chosen in initView before the first setData; setData reads its sex, so it must be set before
     * any stage is shown.
     */
    private BabyInfo mCurrentBaby;

    /**
     * The title and arrow open the age dialog, and the back icon closes the screen.
     */
    @OnClick({R.id.iv_left, R.id.tv_title, R.id.iv_arrow})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
            case R.id.iv_arrow:
                mSelectAgeDialog.show();
                break;
            case R.id.iv_left:
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_child_care);
        // Binding must come before initView, because setData writes to the bound views; the
        // unbinder is kept for onDestroy.
        mBind = ButterKnife.bind(this);
        mBabyInfoDao = new BabyInfoDao(this);
        initView();
    }

    private void initView() {
        mSelectAgeDialog = new SelectAgeDialog(this).builder();
        mSelectAgeDialog.setClickPositionListener(new SelectAgeDialog.EditTextInputListener() {
            @Override
            public void onClick(View v, int pos) {
                // Positions past the parsed stages are ignored, so with 5 stages a pick at pos 7
                // does nothing.
                if (mDataList.size() > pos) {
                    mData = mDataList.get(pos);
                    setData(pos);
                }
            }
        });
        mBabyDataList.addAll(mBabyInfoDao.queryAll());
        if (mBabyDataList.size() > 0) {
            for (BabyInfo babyInfo : mBabyDataList) {
                // If several babies have def 1, the last one in the query order wins. If none do,
                // the first stored baby is used.
                if (babyInfo.getDef() == 1) {
                    mCurrentBaby = babyInfo;
                }
            }
            if (mCurrentBaby == null) {
                mCurrentBaby = mBabyDataList.get(0);
            }
            // A missing preference or non-array JSON throws into the catch, which starts a
            // download task; this call then shows no stage data.
            try {
                JsonElement elementNew = new JsonParser().parse(PreferenceUtils.getString(ChildcareActivity.this, "BringUp"));
                BabyInfoEntity[] listNew = JsonUtils.fromJson(elementNew.getAsJsonArray(), BabyInfoEntity[].class);
                mDataList.addAll(Arrays.asList(listNew));
                // Shows the first stage before the dialog is given the list.
                setData(0);
                mSelectAgeDialog.setmDataList(mDataList);
            } catch (Exception e) {
                new PersonalCenterFragment.HttpTask().execute();
            }
        } else {
            // With no stored baby there is nothing to read a sex from, so the user is sent to the
            // baby list.
            startActivity(new Intent(this, BabyListActivity.class));
            finishActivity();
        }

    }


    /**
     * Shows stage pos: it fills the text views and image from mDataList, then parses that stage's
     * tab JSON, notifies the bus and rebuilds the pager.
     */
    private void setData(int pos) {
        int sex = mCurrentBaby.getSex();
        mData = mDataList.get(pos);
        mTvTitle.setText(mData.getAge());
        // Sex 0 shows the boy values and any other value the girl values, for example sex 1 gives
        // the girl weight label followed by getGirlWeight().
        if (sex == 0) {
            mTvWeight.setText(getResources().getString(R.string.tv_boy_weight) + mData.getBoyWeight());
            mTvHeight.setText(getResources().getString(R.string.tv_boy_height) + mData.getBoyStature());
        } else {
            mTvWeight.setText(getResources().getString(R.string.tv_girl_weight) + mData.getGirlWeight());
            mTvHeight.setText(getResources().getString(R.string.tv_girl_height) + mData.getGirlStature());
        }
        mTvChildAge.setText(mData.getAgeName());
        mTvChildContent.setText(mData.getFeature());
        mTvFeature.setText(mData.getWords());
        // Only stage 0 gets the newborn picture.
        if (pos == 0) {
            mIvBaby.setBackground(getDrawable(R.drawable.ic_baby_newborn));
        } else {
            mIvBaby.setBackground(getDrawable(R.drawable.ic_baby));
        }
        try {
            // Stage numbers start at 1, so pos 2 reads "BringUp_3", or "BringUp_3_en" when the
            // device language is not Chinese.
            String bringUp = "BringUp_" + (pos + 1);
            if (!SystemUtil.isZh(this)) {
                bringUp += "_en";
            }
            JsonElement elementNew = new JsonParser().parse(PreferenceUtils.getString(ChildcareActivity.this, bringUp));
            BabyTabEntity[] listNew = JsonUtils.fromJson(elementNew.getAsJsonArray(), BabyTabEntity[].class);
            if (mTabDataList.size() > 0) {
                mTabDataList.clear();
            }
            mTabDataList.addAll(Arrays.asList(listNew));
            // Posts the stage index on the bus before the pager is rebuilt.
            RxBus.getIntanceBus().post(new UpdateDataEvent(pos));
            initViewPager(pos);
        } catch (Exception e) {
            // On a parse failure it starts five HttpTabTask runs with arguments 1 to 5, and the
            // tabs stay as they were.
            for (int i = 1; i < 6; i++) {
                new PersonalCenterFragment.HttpTabTask().execute(i);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views and their click listeners once the activity is gone.
        mBind.unbind();
    }

    /**
     * Builds a new adapter each time with the current tab list and stage, then resets both the tab
     * strip and the pager to the first tab.
     */
    private void initViewPager(int pos) {
        mChildcareAdapter = new ChildcareAdapter(getSupportFragmentManager());
        mChildcareAdapter.setTabTitles(mTabDataList);
        mChildcareAdapter.setSelection(pos);
        mTab.setCurrentTab(0);
        mTab.setTextSize(45);
        mTab.setSelectedBold(true);
        mTab.setSelectedColor(getResources().getColor(R.color.color_ff333333));
        mViewPager.setAdapter(mChildcareAdapter);
        mTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mChildcareAdapter.notifyDataSetChanged();
    }
}
