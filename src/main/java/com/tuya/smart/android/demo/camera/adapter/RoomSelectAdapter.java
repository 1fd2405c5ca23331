/*
 * Shows a list of rooms in a RecyclerView, each row with the room name and an indicator driven by
 * the room's isSel flag. updateData replaces the list and redraws every row. Clicks go through the
 * adapter itself: it reads the row position that onBindViewHolder stored as the view's tag and
 * forwards it to the registered OnItemClickListener. getData returns the live list, so a caller
 * that flips isSel on its items must then notify the adapter to see the change.
 */
package com.tuya.smart.android.demo.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.android.demo.R;

import java.util.ArrayList;
import java.util.List;

public class RoomSelectAdapter extends RecyclerView.Adapter<RoomSelectAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private RoomSelectAdapter.OnItemClickListener mOnItemClickListener = null;

    List<RoomBean> roomBeans;

    public void setOnItemClickListener(RoomSelectAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public RoomSelectAdapter(Context context) {
        this.mContext = context;
        roomBeans = new ArrayList<>();
    }

    @Override
    public RoomSelectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_selectroom_default_item, parent, false);
        // One listener, the adapter itself, serves every row; which row was clicked comes from the
        // tag set at bind time.
        view.setOnClickListener(this);
        RoomSelectAdapter.MyViewHolder holder = new RoomSelectAdapter.MyViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(roomBeans.get(position).getName());
        // The indicator is an ImageView, so selection is shown through its selected state rather
        // than a checked state.
        holder.checkBox.setSelected(roomBeans.get(position).isSel());
        // The tag is rewritten on each bind so a recycled view reports the position it now shows.
        holder.itemView.setTag(position);
    }


    public void updateData(List<RoomBean> homeBeanList) {
        roomBeans = null;
        roomBeans = new ArrayList<>();
        // Copies into a fresh list, so later changes to the caller's list do not reach the adapter
        // until updateData runs again.
        roomBeans.addAll(homeBeanList);
        notifyDataSetChanged();
    }

    public List<RoomBean> getData(){
        return roomBeans;
    }


    @Override
    public int getItemCount() {
        return roomBeans == null?0:roomBeans.size();
    }


    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            // The cast unboxes the Integer tag that onBindViewHolder put on this view.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView checkBox;


        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            checkBox  = (ImageView) itemView.findViewById(R.id.recycler_family_default_checkbox);
            textView = (TextView) itemView.findViewById(R.id.recycler_family_default_text);
        }
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
