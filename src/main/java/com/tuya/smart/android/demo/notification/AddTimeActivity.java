/*
 * Lets the user edit one do-not-disturb time window: four wheels pick the start and end hour and
 * minute, and a separate screen picks the weekdays. The weekday choice is stored twice: as display
 * labels in mSelectDays and as a seven-character '1'/'0' string in loops, with character i
 * matching mDays[i]. onCreate loads the switch state and the rule list through the ThingHomeSdk
 * message instance, and copies the first rule into the fields. onResume redraws everything through
 * initData, and onPause sends the shown times to the SDK as a new rule or as a change to the
 * loaded one.
 */
package com.tuya.smart.android.demo.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.WheelView;
import com.tuya.smart.android.demo.notification.event.SelectDaysEvent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AddTimeActivity extends BaseActivity {

    @BindView(R.id.start_hour)
    WheelView mStartHour;
    @BindView(R.id.start_min)
    WheelView mStartMin;
    @BindView(R.id.end_hour)
    WheelView mEndHour;
    @BindView(R.id.end_min)
    WheelView mEndMin;
    @BindView(R.id.switch_not_disturb)
    Switch mSwNotDisturb;

    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_days)
    TextView tv_days;
    @BindView(R.id.tv_next_day)
    TextView tv_next_day;
    private Unbinder mBind;
    /**
     * Labels of the chosen weekdays. It starts empty, is filled with all seven in initView, and is
     * replaced by SelectDaysEvent or by the loaded rule's loops string.
     */
    private List<String> mSelectDays = new ArrayList<>();
    /**
     * All seven weekday labels in a fixed order, single_week_seven first. It is the reference
     * order for building and reading loops.
     */
    private List<String> mDays = new ArrayList<>();
    /**
     * These defaults give a 23:00 to 07:00 window until getDNDList returns a rule; initView sets
     * the same values again.
     */
    private int mStartH = 23;
    private int mStartM = 00;
    private int mEndH = 7;
    private int mEndM = 00;
    /**
     * Set with tv_next_day whenever the window's end falls at or before its start.
     */
    private boolean mNextDay;

    /**
     * Seven '1'/'0' characters, one per mDays entry, sent as the repeat pattern on pause; initData
     * rebuilds it from mSelectDays on each call.
     */
    private String loops = "";
    /**
     * Sent as the device selection on add and modify; initView replaces this initial value before
     * any pause can send it.
     */
    private String devIds = "[]";
    /**
     * Id of the rule being edited, or 0 while none is known; the check before saving in onPause
     * depends on it.
     */
    private long nodisturbAlarmId;

    /**
     * Binding has to come before initRxBus and initView, because both use the bound views, and
     * initView's SDK callbacks write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_time);
        mBind = ButterKnife.bind(this);
        initRxBus();
        initView();
        initToolbar();
        initTitle();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after each return from DaysActivity as well, so the labels, the loops string and
        // the wheel positions show whatever the fields hold now.
        initData();
    }

    /**
     * 接口事件
     */
    private void initRxBus() {
        // Receives the weekday choice made in DaysActivity. The list is cleared first; if the
        // event carries no days it stays empty, and the next initData treats empty as every day.
        registerRxBus(SelectDaysEvent.class, new Consumer<SelectDaysEvent>() {
            @Override
            public void accept(SelectDaysEvent selectDaysEvent) throws Exception {
                mSelectDays.clear();
                if (selectDaysEvent.getmDays() != null && selectDaysEvent.getmDays().size() > 0) {
                    loops = selectDaysEvent.getValues();
                    mSelectDays.addAll(selectDaysEvent.getmDays());
                    if (mSelectDays.size() == 7) {
                        if (tv_days!= null){
                            tv_days.setText(getString(R.string.every_day));
                        }
                    } else {
                        StringBuffer s = new StringBuffer();
                        for (String day : mSelectDays) {
                            s.append(day).append(",");
                        }
                        if (tv_days != null){
                            // Drops the trailing comma: for labels A and B the buffer holds "A,B,"
                            // and the label shows "A,B".
                            tv_days.setText(s.toString().substring(0, s.toString().length() - 1));
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();




        // The saved times come from the label text, so they are whatever initData or a wheel
        // listener last drew, in HH:mm form.
        String startTime = tv_start_time.getText().toString().trim();
        String endTime = tv_end_time.getText().toString().trim();

        // An id of 0 means getDNDList found no existing rule, or has not answered yet, so a new
        // rule is added. Otherwise the loaded rule is changed in place. The id returned by a
        // successful add is kept in nodisturbAlarmId, so the next pause changes that rule.
        if (nodisturbAlarmId == 0) {
            ThingHomeSdk.getMessageInstance().addDNDWithStartTime(startTime, endTime, devIds, loops, new IThingDataCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    // Keeping the new id means a later pause in this activity changes this rule
                    // instead of adding another.
                    nodisturbAlarmId = aLong;
                    Log.d("quinn","addDNDWithStartTime onSuccess:"+aLong+"devIds:"+devIds+"  loops:"+loops+"  startTime:"+startTime+"  endTime: "+endTime);

                }

                @Override
                public void onError(String s, String s1) {
                    Log.d("quinn","addDNDWithStartTime onError:"+s1+"devIds:"+devIds+"  loops:"+loops+"  startTime:"+startTime+"  endTime: "+endTime);

                }
            });

        } else {
            ThingHomeSdk.getMessageInstance().modifyDNDWithTimerId(nodisturbAlarmId, startTime, endTime, devIds, loops, new IThingDataCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean aBoolean) {
                    Log.d("quinn","modifyDNDWithTimerId onSuccess:"+aBoolean+"devIds:"+devIds+"  loops:"+loops+"  nodisturbAlarmId:"+nodisturbAlarmId+"  startTime:"+startTime+"  endTime: "+endTime);

                }

                @Override
                public void onError(String s, String s1) {
                    Log.d("quinn","modifyDNDWithTimerId onError:"+s1+"devIds:"+devIds+"  loops:"+loops+"  nodisturbAlarmId:"+nodisturbAlarmId+"  startTime:"+startTime+"  endTime: "+endTime);
                    // Only a failed change shows the error text to the user; a failed add is only
                    // logged.
                    showToast(s1);

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; after this the bound views are null, which the null checks
        // in the async callbacks depend on.
        mBind.unbind();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The order here fixes which loops character stands for which day: position 0 is
        // single_week_seven, positions 1 to 6 are single_week_one to single_week_six.
        mDays.add(getString(R.string.single_week_seven));
        mDays.add(getString(R.string.single_week_one));
        mDays.add(getString(R.string.single_week_two));
        mDays.add(getString(R.string.single_week_three));
        mDays.add(getString(R.string.single_week_four));
        mDays.add(getString(R.string.single_week_five));
        mDays.add(getString(R.string.single_week_six));
        // All seven days are selected by default, so initData produces "1111111" unless a loaded
        // rule or an event changes the list.
        mSelectDays.add(getString(R.string.single_week_seven));
        mSelectDays.add(getString(R.string.single_week_one));
        mSelectDays.add(getString(R.string.single_week_two));
        mSelectDays.add(getString(R.string.single_week_three));
        mSelectDays.add(getString(R.string.single_week_four));
        mSelectDays.add(getString(R.string.single_week_five));
        mSelectDays.add(getString(R.string.single_week_six));

        mStartH = 23;
        mStartM = 00;
        mEndH = 7;
        mEndM = 00;
        // Each change of the switch, from the user or from setChecked, is sent right away; a
        // failure shows a toast and leaves the switch as it is.
        mSwNotDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThingHomeSdk.getMessageInstance().setDeviceDNDSetting(isChecked, new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(String s, String s1) {
                        showToast(R.string.error_description_operation_failure);


                    }
                });
            }
        });

        // The listener above is registered first, so if the loaded value differs from the current
        // state, setChecked fires it and sends that value back.
        ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mSwNotDisturb != null) {
                    mSwNotDisturb.setChecked(aBoolean);
                }
            }

            @Override
            public void onError(String s, String s1) {
                showToast(R.string.error_description_operation_failure);

            }
        });

        // Loads the saved rules. Only the first one is edited here: its id, times and weekdays are
        // copied into the fields, and any further rules are deleted.
        ThingHomeSdk.getMessageInstance().getDNDList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOList) {
                Log.d("quinn","getDNDList:"+deviceAlarmNotDisturbVOList.size());
                if (deviceAlarmNotDisturbVOList.size()>0){
                    DeviceAlarmNotDisturbVO notDisturbVO = deviceAlarmNotDisturbVOList.get(0);
                    nodisturbAlarmId = notDisturbVO.getId();
                    Log.d("quinn","nodisturbAlarmId:"+nodisturbAlarmId+"    notDisturbVO.getDevIds():"+notDisturbVO.getDevIds()+"    notDisturbVO.isAllDevIds():"+notDisturbVO.isAllDevIds());

                    // The times are split at the colon, so "22:30" gives hour 22 and minute 30,
                    // parsed as ints.
                    String[] endtime= notDisturbVO.getEndTime().split(":");
                    String[] starttime= notDisturbVO.getStartTime().split(":");
                    loops = notDisturbVO.getLoops();
                    mStartH =Integer.parseInt(starttime[0]);
                    mStartM =Integer.parseInt(starttime[1]);
                    mEndH =Integer.parseInt(endtime[0]);
                    mEndM =Integer.parseInt(endtime[1]);
                    // Each byte of loops is checked against the character '1'. For "0101000",
                    // bytes 1 and 3 are '1', so single_week_one and single_week_three are chosen.
                    byte[] bytes = loops.getBytes();
                    mSelectDays.clear();
                    if(bytes[0]=='1'){
                        mSelectDays.add(getString(R.string.single_week_seven));

                    }
                    if(bytes[1]=='1'){
                        mSelectDays.add(getString(R.string.single_week_one));

                    }
                    if(bytes[2]=='1'){
                        mSelectDays.add(getString(R.string.single_week_two));

                    }
                    if(bytes[3]=='1'){
                        mSelectDays.add(getString(R.string.single_week_three));

                    }
                    if(bytes[4]=='1'){
                        mSelectDays.add(getString(R.string.single_week_four));

                    }
                    if(bytes[5]=='1'){
                        mSelectDays.add(getString(R.string.single_week_five));

                    }
                    if(bytes[6]=='1'){
                        mSelectDays.add(getString(R.string.single_week_six));

                    }
                    // Skips the redraw if the views were unbound in onDestroy before this callback
                    // arrived.
                    if (tv_start_time != null) {
                        initData();
                    }
                    // Starts from index 1 so only the rule copied above remains; a null callback
                    // means the result of each removal is not checked.
                    if (deviceAlarmNotDisturbVOList.size()>1){
                        for (int i =1; i <deviceAlarmNotDisturbVOList.size(); i++) {
                            ThingHomeSdk.getMessageInstance().removeDNDWithTimerId(deviceAlarmNotDisturbVOList.get(i).getId(), null);

                        }
                    }
                }

            }

            @Override
            public void onError(String s, String s1) {
                showToast(R.string.error_description_operation_failure);
            }
        });




        // JSON with allDevIds true and an empty devIds array, sent with every add and modify from
        // this screen.
        devIds="{\"allDevIds\":true,\"devIds\":[]}";
        Log.d("quinn","NodisturbSelectDevicesBean:"+devIds);
        // The adapter counts from 0, so a selected index is the hour itself, and
        // setCurrentItem(hour) in initData picks the same entry.
        mStartHour.setAdapter(new NumericWheelAdapter(0, 23));
        mStartHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //开始小时
                mStartH = index;
                // Pads each part to two digits: hour 7 and minute 5 give "07:05", hour 23 and
                // minute 0 give "23:00".
                StringBuffer sb = new StringBuffer();
                if (mStartH < 10) {
                    sb.append("0").append(mStartH).append(":");
                    if (mStartM < 10) {
                        sb.append("0").append(mStartM);
                    } else {
                        sb.append(mStartM);
                    }
                } else {
                    sb.append(mStartH).append(":");
                    if (mStartM < 10) {
                        sb.append("0").append(mStartM);
                    } else {
                        sb.append(mStartM);
                    }
                }
                tv_start_time.setText(sb.toString());
                // Decides whether the window ends on the next day by comparing the hours first and
                // the minutes only when the hours are equal. For 23:00 to 07:00 the hour
                // difference is -16, so next_day is shown; 08:30 to 08:15 has equal hours and -15
                // minutes, so next_day is shown as well.
                if (mEndH - mStartH > 0) {
                    tv_next_day.setText(getString(R.string.today));
                    mNextDay = false;
                } else if (mEndH - mStartH == 0) {
                    if (mEndM - mStartM >= 0) {
                        tv_next_day.setText(getString(R.string.today));
                        mNextDay = false;
                    } else {
                        tv_next_day.setText(getString(R.string.next_day));
                        mNextDay = true;
                    }
                } else {
                    tv_next_day.setText(getString(R.string.next_day));
                    mNextDay = true;
                }
            }
        });
        // Same formatting and next-day check as the start-hour listener, run after storing the new
        // start minute.
        mStartMin.setAdapter(new NumericWheelAdapter(0, 59));
        mStartMin.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //开始分钟
                mStartM = index;
                StringBuffer sb = new StringBuffer();
                if (mStartH < 10) {
                    sb.append("0").append(mStartH).append(":");
                    if (mStartM < 10) {
                        sb.append("0").append(mStartM);
                    } else {
                        sb.append(mStartM);
                    }
                } else {
                    sb.append(mStartH).append(":");
                    if (mStartM < 10) {
                        sb.append("0").append(mStartM);
                    } else {
                        sb.append(mStartM);
                    }
                }
                tv_start_time.setText(sb.toString());
                if (mEndH - mStartH > 0) {
                    tv_next_day.setText(getString(R.string.today));
                    mNextDay = false;
                } else if (mEndH - mStartH == 0) {
                    if (mEndM - mStartM >= 0) {
                        tv_next_day.setText(getString(R.string.today));
                        mNextDay = false;
                    } else {
                        tv_next_day.setText(getString(R.string.next_day));
                        mNextDay = true;
                    }
                } else {
                    tv_next_day.setText(getString(R.string.next_day));
                    mNextDay = true;
                }

            }
        });

        // Updates the end label and the next-day state in the same way as the start listeners.
        mEndHour.setAdapter(new NumericWheelAdapter(0, 23));
        mEndHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //结束小时
                mEndH = index;
                StringBuffer sb = new StringBuffer();
                if (mEndH < 10) {
                    sb.append("0").append(mEndH).append(":");
                    if (mEndM < 10) {
                        sb.append("0").append(mEndM);
                    } else {
                        sb.append(mEndM);
                    }
                } else {
                    sb.append(mEndH).append(":");
                    if (mEndM < 10) {
                        sb.append("0").append(mEndM);
                    } else {
                        sb.append(mEndM);
                    }
                }
                tv_end_time.setText(sb.toString());
                if (mEndH - mStartH > 0) {
                    tv_next_day.setText(getString(R.string.today));
                    mNextDay = false;
                } else if (mEndH - mStartH == 0) {
                    if (mEndM - mStartM >= 0) {
                        tv_next_day.setText(getString(R.string.today));
                        mNextDay = false;
                    } else {
                        tv_next_day.setText(getString(R.string.next_day));
                        mNextDay = true;
                    }
                } else {
                    tv_next_day.setText(getString(R.string.next_day));
                    mNextDay = true;
                }
            }
        });

        // The minute wheel counts from 0 to 59, so index and minute are equal.
        mEndMin.setAdapter(new NumericWheelAdapter(0, 59));
        mEndMin.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //结束分钟
                mEndM = index;
                StringBuffer sb = new StringBuffer();
                if (mEndH < 10) {
                    sb.append("0").append(mEndH).append(":");
                    if (mEndM < 10) {
                        sb.append("0").append(mEndM);
                    } else {
                        sb.append(mEndM);
                    }
                } else {
                    sb.append(mEndH).append(":");
                    if (mEndM < 10) {
                        sb.append("0").append(mEndM);
                    } else {
                        sb.append(mEndM);
                    }
                }
                tv_end_time.setText(sb.toString());
                if (mEndH - mStartH > 0) {
                    tv_next_day.setText(getString(R.string.today));
                    mNextDay = false;
                } else if (mEndH - mStartH == 0) {
                    if (mEndM - mStartM >= 0) {
                        tv_next_day.setText(getString(R.string.today));
                        mNextDay = false;
                    } else {
                        tv_next_day.setText(getString(R.string.next_day));
                        mNextDay = true;
                    }
                } else {
                    tv_next_day.setText(getString(R.string.next_day));
                    mNextDay = true;
                }
            }
        });
    }

    private void initData() {
        loops="";
        // With one to six days, loops gets one character per mDays entry in mDays order. For days
        // one and three it becomes "0101000", and the label lists them in mDays order with the
        // trailing comma removed.
        if (mSelectDays.size() > 0 && mSelectDays.size() < 7) {
            StringBuffer s = new StringBuffer();
            for (String day : mDays) {
                if (mSelectDays.contains(day)) {
                    s.append(day).append(",");
                    loops +="1";
                } else {
                    loops +="0";
                }
            }
            if (tv_days != null){
                tv_days.setText(s.toString().substring(0, s.toString().length() - 1));
            }

        } else {
            // An empty selection is treated as every day: the list is refilled with all seven and
            // loops becomes "1111111".
            if (mSelectDays.size() == 0) {
                mSelectDays.add(getString(R.string.single_week_seven));
                mSelectDays.add(getString(R.string.single_week_one));
                mSelectDays.add(getString(R.string.single_week_two));
                mSelectDays.add(getString(R.string.single_week_three));
                mSelectDays.add(getString(R.string.single_week_four));
                mSelectDays.add(getString(R.string.single_week_five));
                mSelectDays.add(getString(R.string.single_week_six));
            }
            loops = "1111111";
            tv_days.setText(getString(R.string.every_day));
        }

        // Rebuilds both time labels from the fields, using the same two-digit padding as the wheel
        // listeners.
        StringBuffer sb = new StringBuffer();
        if (mStartH < 10) {
            sb.append("0").append(mStartH).append(":");
            if (mStartM < 10) {
                sb.append("0").append(mStartM);
            } else {
                sb.append(mStartM);
            }
        } else {
            sb.append(mStartH).append(":");
            if (mStartM < 10) {
                sb.append("0").append(mStartM);
            } else {
                sb.append(mStartM);
            }
        }
        tv_start_time.setText(sb.toString());

        StringBuffer sb1 = new StringBuffer();
        if (mEndH < 10) {
            sb1.append("0").append(mEndH).append(":");
            if (mEndM < 10) {
                sb1.append("0").append(mEndM);
            } else {
                sb1.append(mEndM);
            }
        } else {
            sb1.append(mEndH).append(":");
            if (mEndM < 10) {
                sb1.append("0").append(mEndM);
            } else {
                sb1.append(mEndM);
            }
        }
        tv_end_time.setText(sb1.toString());
        // The window counts as same-day here only when the end hour and the end minute are each at
        // least the start ones; for 23:00 to 07:00 the hour difference is negative, so next_day is
        // shown.
        if (mEndH - mStartH >= 0) {
            if (mEndM - mStartM >= 0) {
                tv_next_day.setText(getString(R.string.today));
                mNextDay = false;
            } else {
                tv_next_day.setText(getString(R.string.next_day));
                mNextDay = true;
            }
        } else {
            tv_next_day.setText(getString(R.string.next_day));
            mNextDay = true;
        }
        // Moves the wheels to the field values; because each adapter starts at 0, the value is
        // also the item index.
        mStartHour.setCurrentItem(mStartH);
        mStartMin.setCurrentItem(mStartM);
        mEndHour.setCurrentItem(mEndH);
        mEndMin.setCurrentItem(mEndM);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.relative_repeat})
    void onClick(View v) {
        // The only bound click opens DaysActivity, which sends its result back as a
        // SelectDaysEvent.
        switch (v.getId()) {
            case R.id.relative_repeat:
                Intent intent = new Intent(this, DaysActivity.class);
                // mSelectDays is created as an ArrayList, so this cast holds; the current choice
                // is passed so the day screen can show it.
                intent.putStringArrayListExtra("days", (ArrayList<String>) mSelectDays);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets up the toolbar with the up button, the not-disturb title and white title text.
     */
    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.not_disturb_hint));
        mToolBar.setTitleTextColor(Color.WHITE);
    }
}
