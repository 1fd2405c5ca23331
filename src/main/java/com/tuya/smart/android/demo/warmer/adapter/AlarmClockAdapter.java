/*
 * Shows a list of CalenderClockInfo entries in a RecyclerView, one row per entry with its time and
 * title. Rows are inflated from the alarm-clock item layout and wrapped in NormalItemHolder, which
 * forwards taps and long presses to the listeners the adapter held when the holder was created.
 * The adapter reads the list it was given directly, so changes to that list show only after the
 * caller notifies the adapter.
 */
package com.tuya.smart.android.demo.warmer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.record.db.CalenderClockInfo;

import java.util.List;

public class AlarmClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<CalenderClockInfo> mDataList;

    private CustomClickListener listener;

    private CustomItemLongClickListener longClickListener;

    public AlarmClockAdapter(Context context, List<CalenderClockInfo> list){
        mContext = context;
        mDataList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Listeners are handed to each holder at creation, so setClickListener and
        // setLongClickListener must be called before the first rows are created; later calls reach
        // only holders created afterwards.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_clock_information, parent, false);
        return new NormalItemHolder(mContext, itemView, listener, longClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CalenderClockInfo info = mDataList.get(position);
        // A null entry leaves the holder's views as they were, which for a recycled holder is the
        // previous row's text.
        if(info==null){
            return;
        }

        NormalItemHolder itemHolder = (NormalItemHolder)holder;
        bindNormalItem(info, itemHolder.tv_tt_time, itemHolder.tv_tt_remark);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Fills the time view from the entry's time and the remark view from its title.
     */
    void bindNormalItem(CalenderClockInfo info, TextView tv_tt_time, TextView tv_tt_remark){
        tv_tt_time.setText(info.getTime());
        tv_tt_remark.setText(info.getTitle());
    }

    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        private Context context;

        private CustomClickListener listener;

        private CustomItemLongClickListener longClickListener;

        public TextView tv_tt_time, tv_tt_remark;

        public NormalItemHolder(Context context, View itemView, CustomClickListener listener, CustomItemLongClickListener longClickListener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.longClickListener = longClickListener;
            tv_tt_time = itemView.findViewById(R.id.tv_tt_time);
            tv_tt_remark = itemView.findViewById(R.id.tv_tt_remark);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and that value is passed through unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener !=null){
                longClickListener.onItemClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set, so the row's
            // onClick does not also fire.
            return true;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
