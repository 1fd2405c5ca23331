/*
 * Renders IHomeFuncItem rows with the adapterdelegates library, where a single FamilyDelegate
 * claims each position that holds a FamilyItem. Each row view gets the caller's click listener
 * when it is created. Binding stores the FamilyItem as the row's tag, so the listener can read the
 * tapped item from the view. A row shows the title, a check mark for the chosen family and a
 * pending-invitation label when the deal status is 1.
 */
package com.calverex.smart.familylist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.calverex.smart.familylist.ui.R;
import com.calverex.smart.familylist.ui.adapter.item.FamilyItem;
import com.calverex.smart.familylist.ui.adapter.item.IHomeFuncItem;

import java.util.List;

public class HomeFamilyAdapter extends ListDelegationAdapter<List<IHomeFuncItem>> {


    public HomeFamilyAdapter(Context context, View.OnClickListener clickListener) {
        super();
        // Only this delegate is registered, so it is the only one that can claim a position.
        delegatesManager.addDelegate(new FamilyDelegate(context, clickListener));
    }

    private static class FamilyItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvChecked;
        TextView mTvTitle;
        TextView mTvStatus;

        public FamilyItemViewHolder(View view) {
            super(view);
            mIvChecked = view.findViewById(R.id.iv_checked);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvStatus = view.findViewById(R.id.tv_status);
        }

        public void update(FamilyItem data) {
            // HomeFuncManager's click listener reads this tag to learn which family was tapped.
            itemView.setTag(data);
            mTvTitle.setText(data.getTitle());
            // INVISIBLE keeps the icon's space, so a row's layout does not shift between checked
            // and unchecked.
            mIvChecked.setVisibility(data.isChoosed() ? View.VISIBLE : View.INVISIBLE);
            // status 1: invitation still pending
            if (data.getDealStatus() == 1) {
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.home_wait_join);
            } else {
                // GONE drops the label's space entirely for rows with no pending invitation.
                mTvStatus.setVisibility(View.GONE);
            }
        }
    }

    private static class FamilyDelegate extends AdapterDelegate<List<IHomeFuncItem>> {

        private final LayoutInflater mInflater;
        private final View.OnClickListener mListener;

        public FamilyDelegate(Context context, View.OnClickListener listener) {
            mListener = listener;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected boolean isForViewType(@NonNull List<IHomeFuncItem> items, int position) {
            // Claims a position only when its item is a FamilyItem.
            return items.get(position) instanceof FamilyItem;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            View view = mInflater.inflate(R.layout.homepage_recycle_item_family, parent, false);
            // The listener is attached once at creation, so recycled views keep it, and only the
            // tag changes on each bind.
            view.setOnClickListener(mListener);
            return new FamilyItemViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(@NonNull List<IHomeFuncItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            FamilyItemViewHolder familyItemViewHolder = (FamilyItemViewHolder) holder;
            IHomeFuncItem iHomeFuncItem = items.get(position);
            // The cast relies on isForViewType having claimed this position only for a FamilyItem.
            // payloads are ignored, so every bind redraws the whole row.
            familyItemViewHolder.update((FamilyItem) iHomeFuncItem);
        }

    }
}
