/*
 * Lets the user choose which smart and manual scenes a family member may use, then either returns
 * the chosen scene rule ids to the caller or saves them through the presenter. The home and member
 * ids from the launching intent decide the mode: member id 0 returns the ids directly, and any
 * other value saves them through the presenter. The presenter's data callbacks fill each
 * SceneListFragment in the pager by its type. The same callbacks record a baseline set of selected
 * rule ids. Each selection change compares the current choice with that baseline to enable or
 * disable the confirm action.
 */
package com.calverex.smart.familymember.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.adapter.SceneAdapter;
import com.calverex.smart.familymember.adapter.ScenePagerAdapter;
import com.calverex.smart.familymember.fragment.SceneListFragment;
import com.calverex.smart.familymember.presenter.ScenePickPresenter;
import com.calverex.smart.familymember.view.IScenePickView;
import com.calverex.smart.uispecs.component.ScrollViewPager;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScenePickActivity extends BaseActivity implements IScenePickView, SceneAdapter.OnSelectionChangeListener {
    public static final String EXTRA_ARGS_HOME_ID = "extra_args_home_id";
    public static final String EXTRA_ARGS_MEMBER_ID = "extra_args_member_id";
    public static final String EXTRA_ARGS_SCENE_AUTH_IDS = "extra_args_scene_auth_ids";
    public static final String EXTRA_ARGS_SELECTIONS = "extra_args_selections";
    private static final String TAG = "ScenePickActivity";
    /**
     * Both ids default to 0 when absent from the intent; a member id of 0 makes the save return
     * ids to the caller instead of calling the presenter.
     */
    private long homeId;
    private long memberId;
    private ScenePickPresenter scenePickPresenter;
    /**
     * Baseline rule ids: for member id 0 the ids passed in with EXTRA_ARGS_SELECTIONS, otherwise
     * the ids the data callbacks report as already authorised. User toggles do not change this
     * set.
     */
    private Set<String> selections = new HashSet<String>();
    private TextView mActionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_scene_pick);
        initToolbar();
        initMenu();
        initView();
        initData();
        setTitle(getString(R.string.family_available_scenes));
    }

    private void initMenu() {
        // The cancel view is looked up in the toolbar and closes the screen without calling
        // setResult here.
        setDisplayHomeAsCancel();
        if (mToolBar != null) {
            View cancelView = mToolBar.findViewById(
                    R.id.tv_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.back(ScenePickActivity.this, ActivityUtils.ANIMATE_SLIDE_OUT);
                }
            });
        }
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a confirmation first; only the confirm button reaches doSaveScenes,
                // and cancel does nothing.
                FamilyDialogUtils.showConfirmAndCancelDialog(
                        ScenePickActivity.this,
                        getString(R.string.family_jurisdiction_setting_scene_tips),
                        null,
                        getString(R.string.family_jurisdiction_setting_confirm),
                        getString(R.string.cancel),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                doSaveScenes();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }
                );
            }
        });
        mActionView.setText(R.string.family_action_confirm);
        // The confirm action starts disabled and stays so until onSelectionChanged finds a
        // difference from the baseline.
        actionViewDisable();
    }

    private void doSaveScenes() {
        // The beans come from every attached SceneListFragment, so both tabs' choices are merged
        // into one list.
        ArrayList<SceneAuthBean> beans = getSelectedRoomAuthBeans();
        // With no member id, nothing is saved here; the selected rule ids go back to the caller in
        // the result intent under EXTRA_ARGS_SCENE_AUTH_IDS.
        if (memberId == 0) {
            final ArrayList<String> sceneAuthIds = new ArrayList<String>(
                    beans.size());
            for (SceneAuthBean bean : beans) {
                sceneAuthIds.add(bean.getRuleId());
            }
            Intent returnIntent = new Intent();
            returnIntent.putStringArrayListExtra(
                    ScenePickActivity.EXTRA_ARGS_SCENE_AUTH_IDS,
                    sceneAuthIds);
            setResult(Activity.RESULT_OK, returnIntent);
            ActivityUtils.back(ScenePickActivity.this, ActivityUtils.ANIMATE_SLIDE_OUT);
        } else {
            // With a member id, the presenter saves the beans, and the result is set later in
            // onSaveSceneDataSuc.
            scenePickPresenter.saveSceneAuthData(homeId, memberId,
                    beans);
        }
    }

    private ArrayList<SceneAuthBean> getSelectedRoomAuthBeans() {
        ArrayList<SceneAuthBean> beans = new ArrayList<>();
        // Only fragments currently held by the fragment manager are read; if none are attached the
        // list is empty.
        List<Fragment> findStubFragments = getSupportFragmentManager().getFragments();
        if (findStubFragments == null || findStubFragments.isEmpty()) {
            return beans;
        }
        for (Fragment accessoryFragment : findStubFragments) {
            if (accessoryFragment instanceof SceneListFragment) {
                beans.addAll(
                        ((SceneListFragment) accessoryFragment).getSeletedAuthBeans());
            }
        }
        return beans;
    }

    /**
     * Disables the confirm action and greys its text.
     */
    private void actionViewDisable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(
                ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    private void actionViewEnable() {
        mActionView.setEnabled(true);
        mActionView.setTextColor(
                ContextCompat.getColor(this, R.color.family_themed_primary_color));
    }

    private void initView() {
        ScrollViewPager contentViewPager = (ScrollViewPager) View.inflate(this,
                R.layout.family_scene_viewpager, null);
        // Pages within two positions of the current one stay created, so their fragments remain in
        // the fragment manager for the lookups in this class.
        contentViewPager.setOffscreenPageLimit(2);
        // The activity is passed both as the context and as the third argument, the slot that
        // matches its SceneAdapter.OnSelectionChangeListener role.
        contentViewPager.setAdapter(new ScenePagerAdapter(this, getSupportFragmentManager(), this));
        FrameLayout container = findViewById(R.id.container);
        container.addView(contentViewPager);
        PagerTab titleIndicator = findViewById(R.id.toolbar_pb);
        // The tab strip in the toolbar is bound to the pager so tapping a tab switches lists.
        titleIndicator.setViewPager(contentViewPager);
    }

    private void initData() {
        Intent intent = getIntent();
        homeId = intent.getLongExtra(ScenePickActivity.EXTRA_ARGS_HOME_ID,
                0);
        memberId = intent.getLongExtra(
                ScenePickActivity.EXTRA_ARGS_MEMBER_ID, 0);
        L.d(TAG,
                "req data with home id : " + homeId + ", member id : " + memberId);
        // finish() does not return from this method, so the steps below still run when the home id
        // is 0.
        if (homeId == 0) {
            //error
            finish();
        }
        // Prior selections are read from the intent only for member id 0; otherwise the baseline
        // comes from the authorised flags in the data callbacks.
        if (memberId == 0) {
            List<String> sceneAuths = intent
                    .getStringArrayListExtra(ScenePickActivity.EXTRA_ARGS_SELECTIONS);
            if (sceneAuths != null && !sceneAuths.isEmpty()) {
                selections.addAll(sceneAuths);
            }
        }
        scenePickPresenter = new ScenePickPresenter(this, this);
        // The outcome arrives through the IScenePickView callbacks below: one per scene type, or
        // onReqSceneDataFailed.
        scenePickPresenter.reqSceneData(homeId, memberId);
    }

    @Override
    public void onReqSceneDataFailed(String errCode, String errorMsg) {
        //show error info
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }

    @Override
    public void onGetSceneSmartData(List<SceneAuthBean> sceneBeans) {
        List<Fragment> findStubFragments = getSupportFragmentManager().getFragments();
        if (findStubFragments != null) {
            for (Fragment accessoryFragment : findStubFragments) {
                if (accessoryFragment instanceof SceneListFragment) {
                    SceneListFragment fragment = ((SceneListFragment) accessoryFragment);
                    // type 1: smart scene list
                    if (fragment.getType() == 1) {
                        for (SceneAuthBean bean : sceneBeans) {
                            // With member id 0, a bean whose rule id was passed in, such as "r1"
                            // in {"r1"}, is marked authorised so it shows as checked. For an
                            // existing member, each bean already authorised adds its id to the
                            // baseline.
                            if (memberId == 0) {
                                if (selections.contains(bean.getRuleId())) {
                                    bean.setAuth(true);
                                }
                            } else {
                                if (bean.isAuth()) {
                                    selections.add(bean.getRuleId());
                                }
                            }
                        }
                        // The fragment receives the beans after their flags and the baseline have
                        // been adjusted.
                        fragment.updateSceneBeans(sceneBeans);
                    }
                }
            }
        }
    }

    @Override
    public void onGetSceneManualData(List<SceneAuthBean> sceneBeans) {
        List<Fragment> findStubFragments = getSupportFragmentManager().getFragments();
        if (findStubFragments != null) {
            for (Fragment accessoryFragment : findStubFragments) {
                if (accessoryFragment instanceof SceneListFragment) {
                    SceneListFragment fragment = ((SceneListFragment) accessoryFragment);
                    // type 0: manual scene list
                    if (fragment.getType() == 0) {
                        // Same baseline handling as the smart list, applied to the manual list
                        // only.
                        for (SceneAuthBean bean : sceneBeans) {
                            if (memberId == 0) {
                                if (selections.contains(bean.getRuleId())) {
                                    bean.setAuth(true);
                                }
                            } else {
                                if (bean.isAuth()) {
                                    selections.add(bean.getRuleId());
                                }
                            }
                        }
                        fragment.updateSceneBeans(sceneBeans);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveSceneDataFailed(String errCode, String errorMsg) {
        //show error info
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }

    @Override
    public void onSaveSceneDataSuc(List<SceneAuthBean> sceneAuthBeans) {
        // The returned ids come from the beans the presenter reports as saved, not from the local
        // selection.
        final ArrayList<String> sceneAuthIds = new ArrayList<String>(
                sceneAuthBeans.size());
        for (SceneAuthBean bean : sceneAuthBeans) {
            sceneAuthIds.add(bean.getRuleId());
        }
        Intent returnIntent = new Intent();
        returnIntent.putStringArrayListExtra(
                ScenePickActivity.EXTRA_ARGS_SCENE_AUTH_IDS,
                sceneAuthIds);
        setResult(Activity.RESULT_OK, returnIntent);
        ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    public void loadStart() {
        // The loading indicator is shown with an empty message.
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same slide-out exit as cancel and does not call setResult here.
        ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    public void onSelectionChanged() {
        ArrayList<SceneAuthBean> beans = getSelectedRoomAuthBeans();
        // Equal counts can still hide a swap. With baseline {a,b} and current choice {a,c}, the
        // counts match but c is new, so confirm is enabled. Returning to {a,b} disables it. A
        // different count, such as {a}, enables it at once.
        if (beans.size() == selections.size()) {
            boolean checkRemove = false;
            for (SceneAuthBean bean : beans) {
                if (bean.isAuth() && !selections.contains(bean.getRuleId())) {
                    checkRemove = true;
                    break;
                }
            }
            if (checkRemove) {
                actionViewEnable();
            } else {
                actionViewDisable();
            }
        } else {
            actionViewEnable();
        }
    }
}
