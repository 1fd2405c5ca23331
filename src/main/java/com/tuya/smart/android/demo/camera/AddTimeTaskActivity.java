/*
 * onCreate reads the intent once to decide add or edit, the device, the timer name and which
 * second detection dp applies. On an edit it also fills the picker, switches and remark from the
 * intent. The repeat row sends the loops string to RepeatActivity and reads back the result. Save
 * builds a dp map and a zero-padded time and hands them to AddTimeTaskPresenter, which answers
 * through the ITimeTaskView callbacks.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.TimerTask;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.presenter.AddTimeTaskPresenter;
import com.tuya.smart.android.demo.camera.view.ITimeTaskView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Adds or edits a detection timer of a camera (IPCTimeTaskActivity's list): the time, the days it
 * repeats (RepeatActivity) and the two detection switches it sets, motion detection (dp 134) and
 * sound detection (dp 139; cry detection, dp 167, on baby cameras). The extras are
 * IPCTimeTaskActivity's (TYPE add/update, DEV_ID, DEVICE_TYPE, NAME, and for an edit LOOP, TIME,
 * DPS, TIMER_ID, PUSH, REMARK). A saved timer closes the screen.
 */
public class AddTimeTaskActivity extends BaseActivity implements ITimeTaskView {

    public static final String TAG = "AddTimeTaskActivity";
    public static final String DP_MOTION = "134";
    public static final String DP_SOUND = "139";
    public static final String DP_CRY = "167";
    private static final int REQUEST_REPEAT = 1;

    private AddTimeTaskPresenter presenter;
    private TimePicker timePicker;
    private TextView tvRepeat;
    private CompoundButton swMotion;
    private CompoundButton swSecond;
    private EditText etRemark;
    private String devId;
    private String taskName;
    /**
     * Seven characters exchanged with RepeatActivity; this all-zero default is shown as the
     * only-once text.
     */
    private String loops = "0000000";
    private String secondDp;
    private boolean update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_task);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        // Anything other than the UPDATE type, including a missing one, opens the screen in add
        // mode.
        update = IPCTimeTaskActivity.UPDATE.equals(intent.getStringExtra(IPCTimeTaskActivity.TYPE));
        setTitle(update ? R.string.time_task_edit : R.string.time_task_add);
        devId = intent.getStringExtra(IPCTimeTaskActivity.DEV_ID);
        taskName = intent.getStringExtra(IPCTimeTaskActivity.NAME);
        // Falls back to the static name kept by IPCTimeTaskActivity when the extra is missing or
        // empty.
        if (TextUtils.isEmpty(taskName)) {
            taskName = IPCTimeTaskActivity.taskName;
        }
        int devType = intent.getIntExtra(IPCTimeTaskActivity.DEVICE_TYPE, -1);
        boolean baby = devType == CommonDeviceDebugPresenter.BABY_DEVICE
                || devType == CommonDeviceDebugPresenter.BABY_PRO_DEVICE;
        // Both baby camera types use the cry dp. Any other type, including -1 when the extra is
        // missing, uses the sound dp. The second switch's label follows the same choice.
        secondDp = baby ? DP_CRY : DP_SOUND;

        timePicker = findViewById(R.id.tp_time);
        timePicker.setIs24HourView(true);
        tvRepeat = findViewById(R.id.tv_repeat);
        swMotion = findViewById(R.id.sw_motion);
        swSecond = findViewById(R.id.sw_second);
        etRemark = findViewById(R.id.et_remark);
        ((TextView) findViewById(R.id.tv_second)).setText(baby ? R.string.time_task_cry : R.string.time_task_sound);

        if (update) {
            String time = intent.getStringExtra(IPCTimeTaskActivity.TIME);
            // A time such as "07:30" sets hour 7 and minute 30; without a colon the picker keeps
            // its current time.
            if (time != null && time.contains(":")) {
                String[] hm = time.split(":");
                timePicker.setHour(Integer.parseInt(hm[0].trim()));
                timePicker.setMinute(Integer.parseInt(hm[1].trim()));
            }
            // Without a LOOP extra, the edit keeps the default loops string.
            if (intent.getStringExtra(IPCTimeTaskActivity.LOOP) != null) {
                loops = intent.getStringExtra(IPCTimeTaskActivity.LOOP);
            }
            // parse never returns null, so a dp missing from the map reads as false and leaves its
            // switch off.
            JSONObject dps = parse(intent.getStringExtra(IPCTimeTaskActivity.DPS));
            swMotion.setChecked(dps.getBooleanValue(DP_MOTION));
            swSecond.setChecked(dps.getBooleanValue(secondDp));
            etRemark.setText(intent.getStringExtra(IPCTimeTaskActivity.REMARK));
        }
        showLoops();
        findViewById(R.id.rl_repeat).setOnClickListener(v -> {
            Intent repeat = new Intent(this, RepeatActivity.class);
            repeat.putExtra(RepeatActivity.REPEAT_WEEK, loops);
            startActivityForResult(repeat, REQUEST_REPEAT);
        });
        presenter = new AddTimeTaskPresenter(this);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private static JSONObject parse(String dps) {
        try {
            // A null input, a parse that yields null and any runtime exception while parsing all
            // end as an empty object.
            JSONObject o = dps == null ? null : JSON.parseObject(dps);
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private void showLoops() {
        // Any value other than all zeros is shown as the raw string, for example "1000001".
        tvRepeat.setText("0000000".equals(loops) ? getString(R.string.only_once) : loops);
    }

    void save() {
        // The map keeps insertion order: motion first, then the chosen second dp.
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put(DP_MOTION, swMotion.isChecked());
        dps.put(secondDp, swSecond.isChecked());
        // Locale.US keeps the digits ASCII, so 7:05 becomes "07:05", the same form the edit path
        // splits on the colon.
        String time = String.format(Locale.US, "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
        String remark = etRemark.getText().toString().trim();
        if (update) {
            // An edit sends the timer id and push flag it was opened with; a new timer is always
            // sent with push false.
            presenter.updateTimeTask(taskName, devId, loops, getIntent().getStringExtra(IPCTimeTaskActivity.TIMER_ID),
                    dps, time, getIntent().getBooleanExtra(IPCTimeTaskActivity.PUSH, false), remark);
        } else {
            presenter.addTimeTask(taskName, devId, loops, dps, time, false, remark);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned week string replaces loops; a result without data, such as a back press,
        // keeps the old value.
        if (requestCode == REQUEST_REPEAT && data != null && data.getStringExtra(RepeatActivity.REPEAT_WEEK) != null) {
            loops = data.getStringExtra(RepeatActivity.REPEAT_WEEK);
            showLoops();
        }
    }

    @Override
    public void showResult(String action, String error) {
        // Posted to the UI thread so the toast shows there whatever thread the presenter calls
        // from; an empty error falls back to the generic fail text.
        runOnUiThread(() -> ToastUtil.shortToast(this, TextUtils.isEmpty(error) ? getString(R.string.fail) : error));
    }

    @Override
    public void showResult(String action, boolean ok) {
        // Success closes the screen; a failure leaves it open for another try.
        runOnUiThread(() -> {
            if (ok) {
                finish();
            }
        });
    }

    @Override
    public void setTimeData(TimerTask task) {
    }

    @Override
    public void hideBackgroundView() {
    }

    @Override
    public void showBackgroundView() {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
