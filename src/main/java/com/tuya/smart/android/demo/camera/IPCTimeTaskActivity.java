/*
 * Lists a camera device's timed tasks, opens the add/edit screen, and removes a task after
 * confirmation. onCreate binds the views, reads the device id and type, and builds the presenter
 * before the adapter, which receives it. Each onResume asks the presenter for all tasks, so the
 * list reloads when the edit screen returns. The presenter answers through the ITimeTaskView
 * methods. setTimeData fills the list or shows the empty background, and the two showResult
 * overloads react to update, remove and fetch results by action name.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.adapter.TimeTaskAdapter;
import com.tuya.smart.android.demo.camera.presenter.IPCTimeTaskPresenter;
import com.tuya.smart.android.demo.camera.view.ITimeTaskView;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;

public class IPCTimeTaskActivity extends BaseActivity implements ITimeTaskView {

    /**
     * Intent extra keys shared with AddTimeTaskActivity. TYPE carries ADD or UPDATE, telling that
     * screen whether to create a task or edit the one named by TIMER_ID.
     */
    public static final String DEV_ID = "devId";
    public static final String DEVICE_TYPE = "device_type";
    public static final String LOOP = "loop";
    public static final String DPS = "dps";
    public static final String TIME = "time";
    public static final String TYPE = "type";
    public static final String REMARK = "remark";
    public static final String TIMER_ID = "timerId";
    public static final String PUSH = "push";
    public static final String NAME = "TimerName";
    private Unbinder unbinder;
    //定时列表
    @BindView(R.id.lv_timer_list)
    ListView lv_timer_list;

    //定时任务列表布局
    @BindView(R.id.rl_time_list)
    RelativeLayout rl_time_list;
    //添加定时列表布局
    @BindView(R.id.rl_tv_add_timer)
    RelativeLayout rl_tv_add_timer;
    //添加定时按钮
    @BindView(R.id.iv_empty_time)
    ImageView iv_empty_time;
    //背景icon及提示
    @BindView(R.id.list_background_tip)
    RelativeLayout list_background_tip;

    /**
     * UPDATE is also the action name matched in showResult. taskName is sent as the NAME extra
     * only when editing an existing task.
     */
    public static final String ADD = "add";
    public static final String UPDATE = "update";
    public static final String taskName = "detection_task";

    private AlertNeilDialog alertNeilDialog;

    private int devType;
    private String devId;
    private TimeTaskAdapter timeTaskAdapter;
    private IPCTimeTaskPresenter ipcTimeTaskPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_ipc_time_task);
        // Binding must come before initView, which sets a listener on the bound empty-state image.
        unbinder = ButterKnife.bind(this);
        initView();
        initToolbar();
        initTitle();
        initPresenter();
        // Runs after initView and initPresenter because the adapter is built from the device id,
        // type and presenter that they set.
        initAdapter();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after AddTimeTaskActivity closes, so an
        // added or edited task appears without a manual refresh.
        ProgressUtil.showLoading(getContext(), R.string.loading);
        ipcTimeTaskPresenter.getDevAllTask(devId);
    }

    private void initPresenter() {
        ipcTimeTaskPresenter = new IPCTimeTaskPresenter(this);
    }


    private void initAdapter() {

        timeTaskAdapter = new TimeTaskAdapter(this, ipcTimeTaskPresenter, devId, devType);
        lv_timer_list.setAdapter(timeTaskAdapter);
        // Returning true consumes the long press, so the item click below does not also open the
        // editor. Removal uses the pressed row's timer id, and the list reload follows from
        // showResult with action "remove".
        lv_timer_list.setOnItemLongClickListener((parent, view, position, id) -> {
            alertNeilDialog.setGone()
                    .setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.task_confirm_remove))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                        ProgressUtil.showLoading(getContext(), R.string.loading);
                        ipcTimeTaskPresenter.removeTask(devId, ((Timer) parent.getAdapter().getItem(position)).getTimerId());
                        alertNeilDialog.dismiss();
                    }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                alertNeilDialog.dismiss();
            }).show();
            return true;
        });
        lv_timer_list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, AddTimeTaskActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing AddTimeTaskActivity instance on top of
            // the task instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(TYPE, UPDATE);
            intent.putExtra(DEV_ID, devId);
            intent.putExtra(DEVICE_TYPE,devType);
            intent.putExtra(NAME, taskName);
            // Every extra is read from the Timer at the clicked position: loops, time, DP value,
            // id, app-push flag and remark. The editor therefore opens with the stored task's
            // settings.
            intent.putExtra(LOOP, ((Timer) parent.getAdapter().getItem(position)).getLoops());
            intent.putExtra(TIME, ((Timer) parent.getAdapter().getItem(position)).getTime());
            intent.putExtra(DPS, ((Timer) parent.getAdapter().getItem(position)).getValue());
            intent.putExtra(TIMER_ID, ((Timer) parent.getAdapter().getItem(position)).getTimerId());
            intent.putExtra(PUSH, ((Timer) parent.getAdapter().getItem(position)).isAppPush());
            intent.putExtra(REMARK, ((Timer) parent.getAdapter().getItem(position)).getRemark());
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);

        });
    }

    protected void initView() {
        devId = getIntent().getStringExtra(DEV_ID);
        // devType is -1 when the caller sends no type, and that value is passed on to the adapter
        // and to AddTimeTaskActivity.
        devType = getIntent().getIntExtra(DEVICE_TYPE,-1);
        alertNeilDialog = new AlertNeilDialog(this).builder();
        // Starts an add with only the device id and type; AddTimeTaskActivity gets no TIMER_ID or
        // task values in this mode.
        iv_empty_time.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddTimeTaskActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(TYPE, ADD);
            intent.putExtra(DEV_ID, devId);
            intent.putExtra(DEVICE_TYPE,devType);
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        });
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_timing));
        mToolBar.setTitleTextColor(Color.WHITE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Sends the same add intent as the empty-state image, for the add row that is shown while the
     * list has tasks.
     */
    @OnClick(R.id.rl_tv_add_timer)
    public void onClickAddTimer() {
        Intent intent = new Intent(this, AddTimeTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(TYPE, ADD);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(DEVICE_TYPE,devType);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    public void setTimeData(TimerTask timerTask) {
        hideLoading();
        // A null list and an empty list both count as no tasks and swap the list for the
        // background tip. Otherwise the adapter receives the list.
        if (timerTask.getTimerList() == null || timerTask.getTimerList().size() == 0) {
            showBackgroundView();
        } else {
            hideBackgroundView();
            timeTaskAdapter.setData(timerTask.getTimerList());
        }

    }

    @Override
    public void showResult(String actionType, boolean result) {
        // An update result toasts the switch state: on for true, off for false. A remove result of
        // either value reloads all tasks and hides the progress dialog. Other action names are
        // ignored.
        switch (actionType) {
            case UPDATE:
                showToast(result ? R.string.switch_on : R.string.switch_off);
                break;
            case "remove":
                ipcTimeTaskPresenter.getDevAllTask(devId);
                ProgressUtil.hideLoading();
                break;
        }
    }

    @Override
    public void showResult(String actionType, String result) {
        // Update errors are matched by substring against localized error strings and replaced by a
        // longer description. The checks run in the order timeout, send, network, operation
        // failed, and the first match wins; unmatched text is shown as it came. A failed "getAll"
        // fetch is shown as an empty list.
        switch (actionType) {
            case UPDATE:
                if (result.contains(getString(R.string.error_timeout))) {
                    result = getString(R.string.error_description_timeout);
                } else if (result.contains(getString(R.string.error_send))) {
                    result = getString(R.string.error_description_send);
                } else if (result.contains(getString(R.string.error_network))) {
                    result = getString(R.string.error_description_network);
                } else if (result.contains(getString(R.string.error_operation_failed))) {
                    result = getString(R.string.error_description_operation_failure);
                }
                showToast(result);
                break;
            case "remove":
                ProgressUtil.hideLoading();
                break;
            case "getAll":
                hideLoading();
                showBackgroundView();
                break;
        }
    }

    @Override
    public void showBackgroundView() {
        // Any exception from the visibility changes is reported as a device network error toast
        // instead of being thrown.
        try {
            setViewGone(rl_time_list);
            setViewGone(rl_tv_add_timer);
            setViewVisible(list_background_tip);
        } catch (Exception e) {
            showToast(R.string.device_network_error);
        }

    }

    @Override
    public void hideBackgroundView() {
        // Reverses showBackgroundView: the tip is hidden and both the list and the add row become
        // visible again.
        try {
            setViewGone(list_background_tip);
            setViewVisible(rl_time_list);
            setViewVisible(rl_tv_add_timer);


        } catch (Exception e) {
            showToast(R.string.device_network_error);
        }

    }

    /**
     * Returns the activity itself, which is the context handed to ProgressUtil when the loading
     * dialog is shown.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
