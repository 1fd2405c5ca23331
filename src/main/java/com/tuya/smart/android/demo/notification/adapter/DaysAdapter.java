/*
 * Shows a list of day labels as rows with a check box, each box checked when its label is in a
 * selection list the caller supplies. Each row holder toggles its own box on tap and reports the
 * position and new state to the click listener. The adapter never adds to or removes from the
 * selection, so the listener must keep that list in step, or a rebind will reset the box.
 */
package com.tuya.smart.android.demo.notification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CheckClickListener;

import java.util.ArrayList;
import java.util.List;

public class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;

    private List<String> mDataList;

    private List<String> mSelectDays = new ArrayList<>();

    private CheckClickListener listener;



    public DaysAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list, and clearSelect, act on the
     * same object.
     */
    public void setmSelectDays(List<String> dayList){
        this.mSelectDays = dayList;
    }

    public void clearSelect(){
        this.mSelectDays.clear();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_repeat_day, parent, false);
        // The holder keeps the listener that is current when it is created, so setting a new one
        // later does not reach holders already made.
        return new NormalItemHolder(mContext,view,listener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String day = mDataList.get(position);
        NormalItemHolder viewHolder = (NormalItemHolder) holder;
        // An empty label leaves the recycled row's text and box as they were.
        if(!TextUtils.isEmpty(day)) {
            viewHolder.tv_day.setText(day);
            // Sets the box from the selection on every bind, so a recycled holder shows this day's state.
            viewHolder.cb_select.setChecked(mSelectDays.contains(day));
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public void setClickListener(CheckClickListener listener){
        this.listener = listener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private CheckClickListener listener;
        public TextView tv_day;
        public CheckBox cb_select;

        public NormalItemHolder(Context context,View itemView, CheckClickListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            tv_day=(TextView)itemView.findViewById(R.id.tv_day);
            cb_select = (CheckBox)itemView.findViewById(R.id.cb_select);


            itemView.setOnClickListener(this);
            // With the box not clickable, taps fall through to the row, whose onClick does the
            // toggling.
            cb_select.setClickable(false);
        }


        @Override
        public void onClick(View v) {
            // The box is flipped before the listener is called, so the listener receives the new
            // state; for example, tapping an unchecked box reports true.
            if (cb_select.isChecked()) {
                cb_select.setChecked(false);
            }else {
                cb_select.setChecked(true);
            }
            if (listener != null) {
                listener.onItemClick(v,getAdapterPosition(),cb_select.isChecked());
            }
        }
    }

}
