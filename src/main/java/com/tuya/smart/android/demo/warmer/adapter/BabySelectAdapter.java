/*
 * Shows a list of BabyInfo entries in a RecyclerView, one row per baby with its name, an avatar
 * chosen by sex and a mark on the selected entry. Each row's NormalItemHolder forwards taps and
 * long presses to the listeners the adapter held when the holder was created. Selection is read
 * from each entry's isSelected flag; the adapter never changes it, so a caller that updates the
 * flags must notify the adapter to redraw the rows.
 */
package com.tuya.smart.android.demo.warmer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.record.db.BabyInfo;

import java.util.List;

public class BabySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<BabyInfo> mDataList;

    private CustomClickListener listener;

    private CustomItemLongClickListener longClickListener;

    public BabySelectAdapter(Context context, List<BabyInfo> list){
        mContext = context;
        mDataList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_baby, parent, false);
        // The listener setters only affect holders created after the call, so set them before the
        // list is first laid out.
        return new NormalItemHolder(mContext, itemView, listener, longClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BabyInfo info = mDataList.get(position);
        // A null entry returns early and leaves a recycled row showing the previous baby.
        if(info==null){
            return;
        }

        NormalItemHolder itemHolder = (NormalItemHolder)holder;
        bindNormalItem(info, itemHolder.tv_name, itemHolder.iv_avatar, itemHolder.iv_baby_selected);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    void bindNormalItem(BabyInfo info, TextView tv_name, ImageView iv_avatar, ImageView iv_baby_selected){
        tv_name.setText(info.getName());
        // Only sex value 1 picks the boy drawable; 0, 2 or any other value falls to the girl
        // drawable.
        if(info.getSex() == 1){
            iv_avatar.setBackground(mContext.getDrawable(R.drawable.ic_infomation_boy_selected));
        }else {
            iv_avatar.setBackground(mContext.getDrawable(R.drawable.ic_infomation_girl_selected));
        }
        // Both branches set visibility explicitly because holders are reused: a row that showed a
        // selected baby must hide the mark when rebound to an unselected one.
        if(info.isSelected()){
            iv_baby_selected.setVisibility(View.VISIBLE);
        }else {
            iv_baby_selected.setVisibility(View.GONE);
        }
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

        public TextView tv_name;
        public ImageView iv_avatar, iv_baby_selected;

        public NormalItemHolder(Context context, View itemView, CustomClickListener listener, CustomItemLongClickListener longClickListener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.longClickListener = longClickListener;
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            iv_baby_selected = itemView.findViewById(R.id.iv_baby_selected);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position may be -1 (RecyclerView.NO_POSITION) if the row is being removed
                // when tapped.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener !=null){
                longClickListener.onItemClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so a long press never also triggers onClick.
            return true;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are inserted or removed before a row.
        return position;
    }
}
