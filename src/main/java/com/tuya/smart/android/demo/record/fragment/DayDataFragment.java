/*
 * Collects one record, made of a duration, a date and time, and left and right volumes, and stores
 * it as a Suckle row through SuckleDao. The volumes come from a horizontal RecyclerView scale:
 * when scrolling stops, the centred item is written to the side that mSelect marks, and the total
 * is worked out again. When the view is created, the fragment fetches home details through
 * ThingHomeSdk and presets the duration from the largest runtime value reported by matching
 * devices. It also deletes stored records older than the first day of the month five months back.
 * A save posts RecordRefreshEvent and RecordItemSelectEvent(1) on RxBus.
 */
package com.tuya.smart.android.demo.record.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.record.activity.RecordActivity;
import com.tuya.smart.android.demo.record.adapter.DataAdapter;
import com.tuya.smart.android.demo.record.db.Suckle;
import com.tuya.smart.android.demo.record.db.SuckleDao;
import com.tuya.smart.android.demo.record.event.RecordItemSelectEvent;
import com.tuya.smart.android.demo.record.event.RecordRefreshEvent;
import com.tuya.smart.android.demo.record.event.ShowLoadingEvent;
import com.tuya.smart.android.demo.utils.view.ToastFormat;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DayDataFragment extends BaseFragment{

    /**
     * Single shared instance handed out by newInstance and cleared in onDestroy, so the first call
     * after a destroy builds a fresh fragment.
     */
    private static DayDataFragment dayDataFragment;
    private Unbinder mBind;
    private View mContentView;

    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.linear_select_left)
    LinearLayout mLinearLeft;
    @BindView(R.id.linear_select_right)
    LinearLayout mLinearRight;
    @BindView(R.id.tv_select_left)
    TextView mTvSelectLeft;
    @BindView(R.id.tv_select_left_ml)
    TextView mTvSelectLeftMl;
    @BindView(R.id.tv_select_right)
    TextView mTvSelectRight;
    @BindView(R.id.tv_select_right_ml)
    TextView mTvSelectRightMl;
    @BindView(R.id.tv_select_total_ml)
    TextView mTvSelectTotal;
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R.id.relative_data)
    RelativeLayout mRelativeData;
    @BindView(R.id.tv_save)
    TextView mTvSave;

    private DataAdapter mDataAdapter;
    /**
     * Scale labels "-30" to "1030" in steps of 10, filled once in initRecyclerView; an adapter
     * position maps to its value as (position - 3) * 10.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Measured width of mRelativeData; each scale item gets a seventh of it, so seven items fill
     * the row.
     */
    private int dataWidth;

    private OptionsPickerView mOptionsPicker;
    private List<String> mhour = new ArrayList<>();
    private List<String> mMinute = new ArrayList<>();
    /**
     * 0 sends the snapped value to the left volume and 1 sends it to the right; the two side
     * selectors set it.
     */
    private int mSelect = 0;
    private int mLeftMl = 0;
    private int mRightMl = 0;
    private int mTotalMl = 0;
    /**
     * Duration in minutes, set by the options picker (hours*60 + minutes) or by getDPS; while it
     * is 0, saving is refused.
     */
    private int mUseTime = 0;
    /**
     * Date parts of the chosen record time, with a 1-based month; initView seeds them with the
     * current time and the date picker replaces them.
     */
    private int mSaveYear = 0;
    private int mSaveMonth = 0;
    private int mSaveDay = 0;
    private int mSaveHour = 0;
    private int mSaveMin = 0;
    /**
     * Epoch milliseconds of the chosen time; each rebuilt date picker opens on this value.
     */
    private long mTimeStamp = 0;
    /**
     * Holds "HH:mm:ss", while mSaveCreateTime holds the full "yyyy-MM-dd HH:mm:ss" string; both
     * are refreshed together.
     */
    private String mSaveTime = "";
    private String mSaveCreateTime = "";

    private TimePickerView mTimePicker;
    private SuckleDao mSuckeDao;

    private ToastFormat mFormate;


    /**
     * Key looked up in each matching device's dps map to read the runtime value used by getDPS.
     */
    public static final String RUNTIME = "13";
    /**
     * Product category a device must report for getDPS to read its runtime.
     */
    public static final String TYPE_BREAST_PUMP = "xnq";

    @OnClick({R.id.iv_back, R.id.linear_select_left, R.id.linear_select_right, R.id.tv_duration,R.id.tv_save,
            R.id.tv_data_history, R.id.tv_record_time})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_duration:
                mOptionsPicker.show();
                break;
            // The date picker is rebuilt before each show, so it opens on the latest mTimeStamp
            // with a range ending now.
            case R.id.tv_record_time:
                initDatePicker();
                mTimePicker.show();
                break;
            // Selecting a side highlights it and scrolls the scale so that the side's stored value
            // sits in the centre slot.
            case R.id.linear_select_left:
                mTvSelectLeft.setTextColor(Color.parseColor("#FFFFFFFF"));
                mTvSelectLeftMl.setTextColor(Color.parseColor("#FFFFFFFF"));
                mTvSelectRight.setTextColor(Color.parseColor("#FF999999"));
                mTvSelectRightMl.setTextColor(Color.parseColor("#FF999999"));
                mSelect = 0;
                mLinearLeft.setBackground(getActivity().getDrawable(R.drawable.bg_record_select));
                mLinearRight.setBackground(getActivity().getDrawable(R.drawable.bg_record_unselect));
                if (mLeftMl == 0){
                    mRvData.scrollToPosition(0);
                }else{
                    // Putting position v/10 at the left edge leaves position v/10+3 in the middle
                    // of the seven visible items, and that slot holds v. For example, 120 puts
                    // index 12 at the edge and "120" (index 15) in the centre.
                    int position = mLeftMl/10;
                    LinearLayoutManager mLayoutmanager=(LinearLayoutManager)mRvData.getLayoutManager();
                    mLayoutmanager.scrollToPositionWithOffset(position,0);
                }
                break;
            case R.id.linear_select_right:
                mTvSelectLeft.setTextColor(Color.parseColor("#FF999999"));
                mTvSelectLeftMl.setTextColor(Color.parseColor("#FF999999"));
                mTvSelectRight.setTextColor(Color.parseColor("#FFFFFFFF"));
                mTvSelectRightMl.setTextColor(Color.parseColor("#FFFFFFFF"));
                mLinearLeft.setBackground(getActivity().getDrawable(R.drawable.bg_record_unselect));
                mLinearRight.setBackground(getActivity().getDrawable(R.drawable.bg_record_select));
                mSelect = 1;
                if (mRightMl == 0){
                    // Scrolling to the start shows index 3, "0", in the centre, which matches a
                    // stored value of 0.
                    mRvData.scrollToPosition(0);
                }else{
                    // Same value-to-position mapping as the left side uses.
                    int position = mRightMl/10;
                    LinearLayoutManager mLayoutmanager=(LinearLayoutManager)mRvData.getLayoutManager();
                    mLayoutmanager.scrollToPositionWithOffset(position,0);
                }
                break;
            case R.id.tv_save:
                // A save needs a nonzero duration, a nonzero total and fewer than 20 records
                // already stored for the chosen day; if any check fails, a toast is shown and
                // nothing is written.
                if (mUseTime == 0){
                    ToastUtil.shortToast(getActivity(), R.string.tv_record_toast_select_time);
                    return;
                }
                if (mTotalMl == 0){
                    ToastUtil.shortToast(getActivity(), R.string.tv_record_toast_select_ml);
                    return;
                }
                if (mSuckeDao.queryByDate(mSaveYear,mSaveMonth,mSaveDay)!=null&&mSuckeDao.queryByDate(mSaveYear,mSaveMonth,mSaveDay).size()>=20){
                    ToastUtil.shortToast(getActivity(),R.string.tv_record_add_limt);
                    return;
                }
                // The full create-time string is passed first; its first ten characters, the
                // "yyyy-MM-dd" part, are passed last.
                Suckle suckle = new Suckle(mSaveCreateTime,mSaveYear,mSaveMonth,mSaveDay,mSaveTime,
                        mTotalMl,mLeftMl,mRightMl,mUseTime,mTimeStamp,mSaveCreateTime.substring(0,10));
                mSuckeDao.create(suckle);
                mFormate.setShowTime(2000);
                mFormate.setStatus(true,0);
                mFormate.show();
                // Save stays disabled for 2000 ms, the same as the toast's show time, so repeated
                // taps in that window can't store duplicates.
                mTvSave.setEnabled(false);
                RxBus.getIntanceBus().post(new RecordRefreshEvent());
                RxBus.getIntanceBus().post(new RecordItemSelectEvent(1));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ButterKnife's unbind nulls the bound views, so once the view is gone the
                        // delayed task does nothing.
                        if (mTvSave!=null){
                            mTvSave.setEnabled(true);
                        }
                    }
                },2000);
                break;
            case R.id.tv_data_history:
                RxBus.getIntanceBus().post(new RecordItemSelectEvent(1));
                break;
            default:
                break;

        }
    }

    public DayDataFragment() {
    }

    /**
     * Returns the shared instance and creates it on the first call; synchronized so concurrent
     * callers get the same object.
     */
    public static synchronized Fragment newInstance() {
        if (dayDataFragment == null) {
            dayDataFragment = new DayDataFragment();
        }
        return dayDataFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_day_data, container, false);
        mBind = ButterKnife.bind(this, mContentView);
        // initView must run before getDPS and deleteData, because it creates mSuckeDao and
        // mOptionsPicker, which those methods use.
        initView();
        getDPS();
        deleteData();
        return mContentView;
    }

    private void initView(){
        // The width is only known after layout, so the scale is built in a one-shot global-layout
        // callback; the listener removes itself first so later layouts don't append another set of
        // labels to mDataList.
        mRelativeData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRelativeData.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                dataWidth = mRelativeData.getMeasuredWidth();
                initRecyclerView();
            }
        });
        mFormate = new ToastFormat(getActivity());
        mFormate.InitToast();
        mFormate.setGravity(Gravity.CENTER);
        mSuckeDao = new SuckleDao(getActivity());

        // The duration picker starts at 00:00 until getDPS reselects it.
        initOptionsPicker(0,0);

        // The record time defaults to now, and the date picker is built so it can open on it.
        Calendar calendar = Calendar.getInstance();
        mSaveYear = calendar.get(Calendar.YEAR);
        mSaveMonth = calendar.get(Calendar.MONTH)+1;
        mSaveDay = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Characters 11 to 19 of "yyyy-MM-dd HH:mm:ss" are "HH:mm:ss"; the label below keeps the
        // first 16 characters, dropping the seconds as getTime does.
        mSaveTime = sdf.format(calendar.getTime()).substring(11,19);
        mSaveCreateTime = sdf.format(calendar.getTime());
        mTimeStamp = calendar.getTimeInMillis();
        mTvRecordTime.setText(mSaveCreateTime.substring(0,16));
        initDatePicker();

    }

    private void initRecyclerView(){
        // i from -3 to 103 gives 107 labels. With seven items across, the list can't bring the
        // first or last three into the centre, so snapped values run from 0 to 1000.
        for (int i=-3;i<104;i++){
            mDataList.add(String.valueOf(i*10));
        }
        mDataAdapter = new DataAdapter(getContext(), mDataList);
        mDataAdapter.setmItemWidth(dataWidth/7);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // LinearSnapHelper settles the item nearest the centre, and the idle handler reads that
        // item.
        final SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRvData);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(mDataAdapter);

        mRvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The value is read only when scrolling stops; the snapped view's adapter position
                // indexes mDataList, and its label is parsed back into an int.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {  //当滚动停止的时候
                    View snap = snapHelper.findSnapView(manager);
                    int position = recyclerView.getChildAdapterPosition(snap);
                    if (mSelect ==0){
                        mLeftMl = Integer.parseInt(mDataList.get(position));
                        mTvSelectLeftMl.setText(mDataList.get(position)+getActivity().getString(R.string.tv_record_select_ml));
                        // The total is recomputed from both sides on every snap, so switching
                        // sides keeps the other side's value.
                        mTotalMl = mLeftMl + mRightMl;
                        mTvSelectTotal.setText(String.valueOf(mTotalMl)+getActivity().getString(R.string.tv_record_select_ml));

                    }else{
                        mRightMl = Integer.parseInt(mDataList.get(position));
                        mTvSelectRightMl.setText(mDataList.get(position)+getActivity().getString(R.string.tv_record_select_ml));
                        mTotalMl = mLeftMl + mRightMl;
                        mTvSelectTotal.setText(mTotalMl+getActivity().getString(R.string.tv_record_select_ml));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Builds the hour:minute duration picker with (options1, options2) preselected; initView calls
     * it once, and getDPS calls it again with the device-derived time.
     */
    private void initOptionsPicker(int options1,int options2){
        mOptionsPicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // For example, "01" and "30" give 90 minutes.
                mUseTime = Integer.parseInt(mhour.get(options1))*60+Integer.parseInt(mMinute.get(options2));
                mTvDuration.setText(mhour.get(options1)+":"+mMinute.get(options2));
            }
        })
                .setLayoutRes(R.layout.layout_options_number_pick, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView mTvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView mTvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                mTvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel positions before
                        // the dialog closes; Cancel only dismisses, so mUseTime stays as it was.
                        mOptionsPicker.returnData();
                        mOptionsPicker.dismiss();
                    }
                });
                mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOptionsPicker.dismiss();
                    }
                });
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setItemVisibleCount(5)
                .build();

        // Hour and minute lists are cleared first, so each rebuild from getDPS holds one set of
        // 24 and 60 entries.
        mhour.clear();
        mMinute.clear();
        // Labels are zero-padded to two digits, so an option index equals its numeric value: index
        // 7 is "07".
        for (int i=0;i<24;i++){
            if (i<10){
                mhour.add("0"+i);
            }else{
                mhour.add(String.valueOf(i));
            }

        }
        for (int i=0;i<60;i++){
            if (i<10){
                mMinute.add("0"+i);
            }else{
                mMinute.add(String.valueOf(i));
            }

        }
        mOptionsPicker.setNPicker(mhour,mMinute,null);
        mOptionsPicker.setSelectOptions(options1,options2,1);
    }

    /**
     * The allowed range runs from the first day of the month five months back up to now, and the
     * wheels start on mTimeStamp.
     */
    private void initDatePicker(){
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(mTimeStamp);
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar is lenient by default, so a negative month rolls into the previous year; for
        // example, month index 2 minus 5 becomes index 9 of the year before.
        startDate.set(startDate.get(Calendar.YEAR),startDate.get(Calendar.MONTH)-5,1);

        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date's getYear counts from 1900 and getMonth from 0, hence the offsets.
                mSaveYear = date.getYear()+1900;
                mSaveMonth = date.getMonth()+1;
                mSaveDay = date.getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
                mSaveTime = sdf.format(date).substring(11,19);
                mSaveCreateTime = sdf.format(date);
                mTimeStamp = date.getTime();
                mTvRecordTime.setText(getTime(date));
            }
        }).setDate(selectedDate)
                .setLimiteEnd(true)
                .setRangDate(startDate,endDate)
                .setContentTextSize(14)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(4)
                .setLayoutRes(R.layout.layout_time_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView mTvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView mTvCancel = (TextView) v.findViewById(R.id.tv_cancel);
               mTvFinish.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // As with the duration picker, Finish reports the wheels through
                       // onTimeSelect and Cancel leaves the saved time unchanged.
                       mTimePicker.returnData();
                       mTimePicker.dismiss();
                   }
               });

               mTvCancel.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       mTimePicker.dismiss();
                   }
               });
            }
        })
                .setType(new boolean[]{true,true,true,true,true,false})
                .isCenterLabel(false) //是否显示标签  
                .setShowUnit(false)
                .build();
    }

    /**
     * Display format without seconds, the same shape as the initial label set in initView.
     */
    private String getTime(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBind != null){
            mBind.unbind();
        }
        // Clearing the static instance makes newInstance create a new fragment next time instead
        // of returning a destroyed one.
        if(dayDataFragment != null){
            dayDataFragment = null;
        }
    }

    /**
     * Deletes stored records older than midnight on the first day of the month five months back,
     * the same month where the date picker's range starts.
     */
    private void deleteData(){

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)-5,1,0,0,0);
        long threeMonth = calendar.getTime().getTime();

        List<Suckle> mList = new ArrayList<>();
        // Nothing is deleted when the query returns null or an empty list.
        if (mSuckeDao.queryDataAgo(threeMonth)!=null){
            mList.addAll(mSuckeDao.queryDataAgo(threeMonth));
        }
        if (mList.size()>0){
            mSuckeDao.deleteDataAgo(mList);
        }
    }

    /**
     * Requests home details, collects the runtime value of each device in category
     * TYPE_BREAST_PUMP, and presets the duration from the largest. ShowLoadingEvent(0) is posted
     * before the request, and ShowLoadingEvent(1) after it on both success and error.
     */
    public synchronized void getDPS(){
        // A homeId of 0 is treated as unset, and the family manager's current home is used
        // instead.
        if (RecordActivity.homeId == 0){
            RecordActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        final List<Integer> runTimeList = new ArrayList<>();
        RxBus.getIntanceBus().post(new ShowLoadingEvent(0));
        ThingHomeSdk.newHomeInstance(RecordActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                FamilyManager.getInstance().setCurrentHome(homeBean);
                List<DeviceBean> mList = homeBean.getDeviceList();
                for (DeviceBean item:mList){
                    if (item.getProductBean().getCategory().equals(TYPE_BREAST_PUMP)){
                        Map<String ,Object> mapRT =  item.getDps();
                        if (mapRT.containsKey(RUNTIME)){
                            try{
                                // The cast throws if the value is not an Integer; that device's
                                // runtime is then skipped.
                                int time = (int)mapRT.get(RUNTIME);
                                runTimeList.add(time);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
                // The preset applies only with at least one runtime, a live view and an attached
                // activity, since the callback can arrive after the fragment's view is gone.
                if (runTimeList.size()>0 && mTvDuration != null && getActivity() != null){
                    // The largest runtime is divided by 60 and used as a minute count. For
                    // example, 7500 gives 125, which splits into hour 2 and min 5, shows as
                    // "02:05", and reselects the picker at (2, 5).
                    int maxTime = (int) Collections.max(runTimeList)/60;
                    StringBuffer time = new StringBuffer();
                    int hour = maxTime/60;
                    int min = maxTime-hour*60;
                    if (hour < 10){
                        time.append("0");
                        time.append(hour);
                        time.append(":");
                    }else {
                        time.append(hour);
                        time.append(":");
                    }
                    if (min<10){
                        time.append("0");
                        time.append(min);
                    }else{
                        time.append(min);
                    }
                    // The preset duration counts as chosen, so a save can go ahead without opening
                    // the picker.
                    mUseTime = maxTime;
                    mTvDuration.setText(time.toString());
                    initOptionsPicker(hour,min);
                }
                RxBus.getIntanceBus().post(new ShowLoadingEvent(1));
            }

            @Override
            public void onError(String errorCode, String error) {

                RxBus.getIntanceBus().post(new ShowLoadingEvent(1));
            }
        });
    }
}
