/*
 * Shows a list of strings, one per row, in a TextView with id tv_item from either a
 * caller-supplied layout or item_text_layout, with an optional left drawable. The layout and
 * drawable are read in onCreateViewHolder, so they must be set before holders are created;
 * existing holders keep what they were built with. Each text view carries its string as a tag, and
 * one shared click listener passes that string to OnItemClickListener.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uiadapter.R;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    List<String> mDataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means unset for both fields: the default layout and no left drawable.
     */
    private int mDrawableLeftRes = -1;
    private int mLayoutResId = -1;

    public TextAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setLayoutResId(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    /**
     * Copies the strings in without notifying the RecyclerView, so callers notify it themselves
     * afterwards.
     */
    public void setData(List<String> data) {
        mDataList.clear();
        mDataList.addAll(data);
    }

    public void setDrawableLeftRes(int drawableLeftRes){
        this.mDrawableLeftRes = drawableLeftRes;
    }

    @Override
    public TextAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A custom layout must contain a TextView with id tv_item, which the holder looks up.
        if (mLayoutResId != -1) {
            View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
            TextAdapter.ViewHolder holder = new TextAdapter.ViewHolder(view, mDrawableLeftRes);
            return holder;
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_text_layout, parent, false);
            TextAdapter.ViewHolder holder = new TextAdapter.ViewHolder(view, mDrawableLeftRes);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItem;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvItem = (TextView) itemView.findViewById(R.id.tv_item);
            mTvItem.setOnClickListener(mOnClickListener);
        }

        public ViewHolder(View itemView, int drawableLeftRes) {
            this(itemView);
            if (drawableLeftRes != -1) {
                mTvItem.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawableLeftRes), null, null, null);
            }
        }


        public void update(final String data) {
            // The tag holds the bound string, which the click listener reports through toString.
            mTvItem.setTag(data);
            mTvItem.setText(data);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click with no listener set does nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v.getTag().toString());
            }
        }
    };

    public interface OnItemClickListener {
        void onClick(String data);
    }
}
