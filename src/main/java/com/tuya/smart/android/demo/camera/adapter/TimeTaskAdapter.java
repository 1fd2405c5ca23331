/*
 * Lists timer tasks for a device in a ListView, showing each one's time, remark, a readable repeat
 * rule, a summary of two on/off actions taken from the timer value, and an enable switch. setData
 * replaces the contents and notifies the view. getView reuses rows through a holder kept as the
 * view tag and rebinds it on every call. Toggling the switch by touch calls the presenter's
 * updateStatus with the device id and the timer id, and the device type picks which pair of
 * strings describes the first action.
 */
package com.tuya.smart.android.demo.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.calverex.smart.sdk.bean.Timer;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.adapter.ViewHolder;
import com.tuya.smart.android.demo.camera.presenter.IPCTimeTaskPresenter;

import java.util.ArrayList;

public class TimeTaskAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Never null: setData clears and refills this instance in place, so getData always returns the
     * same list object.
     */
    private ArrayList<Timer> taskList = new ArrayList<>();
    /**
     * Presenter, device id and type belong to this adapter and apply to its own holders.
     */
    private IPCTimeTaskPresenter timeTaskPresenter;
    private String devID;
    private int devTp;

    public TimeTaskAdapter(Context context, IPCTimeTaskPresenter presenter, String devId, int devType) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        timeTaskPresenter = presenter;
        devID = devId;
        devTp = devType;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final TimeTaskViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.list_time_task_item, null);
            holder = new TimeTaskViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (TimeTaskViewHolder) v.getTag();
        }
        // Rebinding on every call matters because a recycled row still carries the previous
        // timer's text and switch listener.
        holder.initData(taskList.get(position));
        return v;
    }

    // data
    public void setData(ArrayList<Timer> tasks){
        // Clearing first means a null argument leaves the list empty rather than keeping old
        // entries.
        taskList.clear();
        if (tasks != null) {
            taskList.addAll(tasks);
        }
        notifyDataSetChanged();
    }

    public ArrayList<Timer> getData(){
        return taskList;
    }


    // holder
    private class TimeTaskViewHolder extends ViewHolder<Timer> {
        Switch switch_tt_status;
        TextView tv_tt_time, tv_tt_function, tv_tt_repeat, tv_tt_remark;

        public TimeTaskViewHolder(View itemView) {
            super(itemView);
            switch_tt_status = (Switch) itemView.findViewById(R.id.switch_tt_status);
            tv_tt_time = (TextView) itemView.findViewById(R.id.tv_tt_time);
            tv_tt_function = (TextView) itemView.findViewById(R.id.tv_tt_function);
            tv_tt_repeat = (TextView) itemView.findViewById(R.id.tv_tt_repeat);
            tv_tt_remark = (TextView) itemView.findViewById(R.id.tv_tt_remark);
        }

        @Override
        public void initData(final Timer data) {
            tv_tt_time.setText(data.getTime());
            tv_tt_remark.setText(data.getRemark());

            // Loops is read as a string of 0/1 flags, where index 0 maps to Sunday through index 6
            // to Saturday in the loop below.
            String rules = data.getLoops();
            // Four fixed patterns get a single label: no day set means once, Sunday plus Saturday
            // means weekend, all seven means every day, Monday to Friday means weekdays.
            if ("0000000".equals(rules)) {
                tv_tt_repeat.setText(R.string.only_once);
            } else if ("1000001".equals(rules)) {
                tv_tt_repeat.setText(R.string.clock_timer_weekEND);
            } else if ("1111111".equals(rules)) {
                tv_tt_repeat.setText(R.string.clock_timer_everyday);
            } else if ("0111110".equals(rules)) {
                tv_tt_repeat.setText(R.string.clock_timer_weekday);
            } else {
                // Any other pattern appends the name of each set day in index order.
                char[] chars = rules.toCharArray();
                StringBuilder ruleName = new StringBuilder();
                for (int i = 0; i < chars.length; i++) {
                    if (String.valueOf(chars[i]).equals("1")) {
                        if (i == 0) {
                            ruleName.append(TuyaSmartApp.getAppContext().getString(R.string.clock_timer_sun));
                        } else if (i == 1) {
                            ruleName.append(TuyaSmartApp.getAppContext().getString(R.string.clock_timer_mon));
                        } else if (i == 2) {
                            ruleName.append(TuyaSmartApp.getAppContext().getString(R.string.clock_timer_tues));
                        } else if (i == 3) {
                            ruleName.append(TuyaSmartApp.getAppContext().getString(R.string.clock_timer_wed));
                        } else if (i == 4) {
                            ruleName.append(TuyaSmartApp.getAppContext().getString(R.string.clock_timer_thur));
                        } else if (i == 5) {
                            ruleName.append(TuyaSmartApp.getAppContext().getString(R.string.clock_timer_fri));
                        } else if (i == 6) {
                            ruleName.append(TuyaSmartApp.getAppContext().getString(R.string.clock_timer_sat));
                        }
                    }
                }
                // The last character of the joined day names is cut before display; for "0100100"
                // the Monday and Thursday labels are appended and the final character of that
                // result is removed.
                tv_tt_repeat.setText(ruleName.toString().substring(0, ruleName.toString().length() - 1));
            }

            StringBuilder stringBuilder = new StringBuilder();
            String value = data.getValue();
            // The value is split on colons and fields 1 and 2 are read, so it needs at least three
            // parts.
            String[] values = value.split(":");
            // Device types 4 and 5 describe the third field with mobile_str1 or mobile_str2; every
            // other type uses mobile_str5 or mobile_str6.
            if (devTp != 4 && devTp != 5) {
                if (values[2].contains("true")){
                    stringBuilder.append(TuyaSmartApp.getAppContext().getString(R.string.mobile_str5));
                }else {
                    stringBuilder.append(TuyaSmartApp.getAppContext().getString(R.string.mobile_str6));
                }
            } else {
                if (values[2].contains("true")){
                    stringBuilder.append(TuyaSmartApp.getAppContext().getString(R.string.mobile_str1));
                }else {
                    stringBuilder.append(TuyaSmartApp.getAppContext().getString(R.string.mobile_str2));
                }
            }
            stringBuilder.append(" ");
            // The second field picks mobile_str3 or mobile_str4, appended after the space.
            if (values[1].contains("true")){
                stringBuilder.append(TuyaSmartApp.getAppContext().getString(R.string.mobile_str3));
            }else {
                stringBuilder.append(TuyaSmartApp.getAppContext().getString(R.string.mobile_str4));
            }

            tv_tt_function.setText(stringBuilder.toString());
            switch_tt_status.setChecked(data.isOpen());
            // A new listener replaces the old one on each bind, so the switch always targets the
            // timer currently bound to the row.
            switch_tt_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // setChecked during binding also fires the callback; checking isPressed keeps
                    // rebinds from sending status updates, so only user touches reach the
                    // presenter.
                    if(!compoundButton.isPressed()) return;
                    timeTaskPresenter.updateStatus(devID, data.getTimerId(), isChecked);
                }
            });
        }

    }

}
