/*
 * Lists Warmer records in a RecyclerView, one row per record showing its time of day and its
 * volume. Each record's millisecond timestamp is formatted in the device's default time zone, and
 * the volume is followed by the tv_record_select_ml string. Taps go to the click listener held
 * when the holder was created; there is no long-press handling.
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
import com.tuya.smart.android.demo.record.db.Warmer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DayDataWarmerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;


    private List<Warmer> mDataList;

    private CustomClickListener listener;

    public DayDataWarmerAdapter(Context context, List<Warmer> list){
        mContext = context;
        mDataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warmer_day_data, parent, false);
        // The listener is copied into the holder here, so setClickListener must run before rows
        // are created to take effect on them.
        return new NormalItemHolder(itemView, listener);
    }

    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Warmer info = mDataList.get(position);
        if(info==null){
            return;
        }

        NormalItemHolder itemHolder = (NormalItemHolder)holder;
        Calendar checkTime = Calendar.getInstance();
        checkTime.setTimeInMillis(info.getTime());
        // A new formatter is built on every bind and uses the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = df.format(checkTime.getTime());
        // The formatted text is 16 characters, so indices 11 to 15 hold HH:mm; a record at 08:05
        // shows "08:05".
        itemHolder.tv_date.setText(date.substring(11,16));
        // The volume number is concatenated directly, e.g. a volume of 120 shows "120" followed by
        // the tv_record_select_ml text.
        itemHolder.tv_total_time.setText(info.getVolume()+mContext.getString(R.string.tv_record_select_ml));

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }



    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CustomClickListener listener;

        public TextView tv_date, tv_total_time;

        public NormalItemHolder(View itemView, CustomClickListener listener) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_total_time = itemView.findViewById(R.id.tv_total_time);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
