/*
 * Shows Suckle records as rows of item_record_day_data, with a short time, left, right and total
 * amounts plus a unit string, and the average duration as mm:ss. A row click reaches the
 * CustomClickListener together with the row's adapter position. Each holder copies the listener
 * when it is created, so setClickListener must run before rows are created for their clicks to be
 * delivered.
 */
package com.tuya.smart.android.demo.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.record.db.Suckle;

import java.util.List;

public class DayDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; getItemCount and binding read the caller's list directly.
     */
    private List<Suckle> mDataList;
    private Context mContext;
    private CustomClickListener listener;
    public DayDataAdapter(Context context, List<Suckle> datas) {
        mContext = context;
        mDataList = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_day_data, parent, false);
        // The current listener is passed into the holder here, so a later setClickListener call
        // does not reach holders that already exist.
        return new NormalItemHolder(view,listener);
    }

    public void setClickListener(CustomClickListener customClickListener){
        listener = customClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Suckle data = mDataList.get(position);
        if (data == null){
            return;
        }
        NormalItemHolder normalItemHolder = (NormalItemHolder) holder;
        // Keeps the first five characters, e.g. "08:30:15" becomes "08:30"; a non-empty time
        // shorter than five characters makes substring throw StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(data.getTime())){
            normalItemHolder.tv_date.setText(data.getTime().substring(0,5));
        }
        // Each amount is concatenated with the unit resource string, e.g. 60 plus the unit gives
        // "60" followed by that unit.
        normalItemHolder.tv_left_data.setText(data.getLeftSuck() + mContext.getString(R.string.tv_record_select_ml));
        normalItemHolder.tv_right_data.setText(data.getRightSuck() + mContext.getString(R.string.tv_record_select_ml));
        normalItemHolder.tv_total_data.setText(data.getSuck() + mContext.getString(R.string.tv_record_select_ml));
        StringBuffer averageBuffer = new StringBuffer();
        // The duration is split by 60 into minutes and remaining seconds. For example, 125 gives 2
        // and 5, shown as "02:05", and 754 gives "12:34". Minutes are only padded to two digits,
        // so 6000 shows as "100:00".
        int minute = data.getAverageDuration() / 60;
        int second = data.getAverageDuration() - minute*60;
        if (minute < 10){
            averageBuffer.append("0").append(minute).append(":");
        }else {
            averageBuffer.append(minute).append(":");
        }
        if (second < 10){
            averageBuffer.append("0").append(second);
        }else {
            averageBuffer.append(second);
        }
        normalItemHolder.tv_total_time.setText(averageBuffer.toString());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tv_date;
        public TextView tv_total_data;
        public TextView tv_total_time;
        public TextView tv_left_data;
        public TextView tv_right_data;
        private CustomClickListener listener;
        public NormalItemHolder(View view,CustomClickListener listener) {
            super(view);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_left_data = (TextView) view.findViewById(R.id.tv_left_data);
            tv_right_data = (TextView) view.findViewById(R.id.tv_right_data);
            tv_total_time = (TextView) view.findViewById(R.id.tv_total_time);
            tv_total_data = (TextView) view.findViewById(R.id.tv_total_data);
            this.listener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Without a listener at creation time the click is ignored.
            if (listener != null){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item was
                // removed and layout has not run yet; the listener receives that value unchanged.
                listener.onItemClick(v,getAdapterPosition());
            }
        }


    }
}
