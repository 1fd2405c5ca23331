/*
 * Shows a ranked RecyclerView list of detail entries, each row showing the entry's title and a
 * rank marker taken from its position. The first three positions show a drawable badge, and later
 * ones show their 1-based number as text. onCreateViewHolder wraps each row in a NormalItemHolder
 * that passes taps and long presses, with the adapter position, to the listeners set on the
 * adapter before the rows were created.
 */
package com.tuya.smart.android.demo.personal.adapter;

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
import com.tuya.smart.android.demo.personal.entity.BabyTabEntity;

import java.util.ArrayList;
import java.util.List;

public class ChildDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference;
     * a null argument would make getItemCount fail.
     */
    private List<BabyTabEntity.DetailsDTO> mDataList = new ArrayList<>();
    private CustomClickListener listener;
    private CustomItemLongClickListener longClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ChildDetailAdapter(Context mContext, List<BabyTabEntity.DetailsDTO> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(mContext)
        ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_baby_detail, parent, false);
        // Listener references are copied into the holder here, so listeners set later do not reach
        // rows that already exist.
        NormalItemHolder normalItemHolder = new NormalItemHolder(mContext, view, listener, longClickListener);
        return normalItemHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BabyTabEntity.DetailsDTO recordBean = mDataList.get(position);
        // A null entry skips binding and leaves the recycled row as it was.
        if (recordBean == null) {
            return;
        }

        NormalItemHolder normalItemHolder = (NormalItemHolder) viewHolder;
        // The position is passed along because the rank marker depends only on where the entry
        // sits in the list, not on its data.
        bindNormalItem(recordBean, normalItemHolder.tv_name, normalItemHolder.tv_num, normalItemHolder.iv_num, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    void bindNormalItem(BabyTabEntity.DetailsDTO recordBean, TextView mTvName, TextView mTvNum, ImageView iv_num, int pos) {
        mTvName.setText(recordBean.getTitle());
        // Each branch sets the visibility of both the number and the badge, because a recycled row
        // that showed a badge may next show a number, or the reverse; for example, position 3
        // hides the badge and shows "4".
        if (pos == 0) {
            mTvNum.setVisibility(View.GONE);
            iv_num.setVisibility(View.VISIBLE);
            iv_num.setBackground(mContext.getDrawable(R.drawable.ic_child_care_first));
        } else if (pos == 1) {
            mTvNum.setVisibility(View.GONE);
            iv_num.setVisibility(View.VISIBLE);
            iv_num.setBackground(mContext.getDrawable(R.drawable.ic_child_care_second));
        } else if (pos == 2) {
            mTvNum.setVisibility(View.GONE);
            iv_num.setVisibility(View.VISIBLE);
            iv_num.setBackground(mContext.getDrawable(R.drawable.ic_child_care_third));
        } else {
            mTvNum.setVisibility(View.VISIBLE);
            iv_num.setVisibility(View.GONE);
            mTvNum.setText(String.valueOf(pos + 1));
        }

    }

    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView tv_name, tv_num;
        public ImageView iv_num;

        private Context context;
        private CustomClickListener listener;
        private CustomItemLongClickListener longClickListener;

        public NormalItemHolder(Context context, View itemView, CustomClickListener listener, CustomItemLongClickListener longClickListener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.longClickListener = longClickListener;

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_num = (ImageView) itemView.findViewById(R.id.iv_num);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) if the item was removed before
                // the next layout.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press so the same touch does not also fire onClick.
            return true;
        }
    }
}
