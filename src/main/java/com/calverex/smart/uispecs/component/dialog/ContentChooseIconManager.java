/*
 * Shows a six-column grid of icon images from a ContentTypeChooseImageBean and lets the user pick
 * one. The bean holds the shared state. The adapter reads its URI array for the cells and its
 * current object to decide which cell shows the cover. A tap writes the tapped URI back into the
 * bean and rebinds every cell, and getData returns that same current object. Tapping the icon that
 * is already selected leaves it selected, so nothing here clears the choice.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;

public class ContentChooseIconManager extends IContentManager{

    private ContentTypeChooseImageBean bean;
    private ChooseIconAdapter adapter;
    private RecyclerView rv;


    public ContentChooseIconManager(Context activity, ContentTypeChooseImageBean bean) {
        super(activity, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        // Six columns per row, so a bean with 14 URIs lays out as rows of 6, 6 and 2.
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 6));
        adapter = new ChooseIconAdapter();
        rv.setAdapter(adapter);
    }







    class ChooseIconAdapter extends RecyclerView.Adapter<ChooseIconViewHolder> {

        @Override
        public ChooseIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseIconViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_icon, null));
        }

        @Override
        public void onBindViewHolder(ChooseIconViewHolder holder, int position) {
            // The position indexes straight into the URI array, and getItemCount reports that
            // array's length, so the two stay in step.
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // Both branches set a filter, so a recycled holder always ends up matching the bean's
            // flag.
            if (bean.isNeedColorFilter()){
                holder.sdvDevice.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.thing_theme_color_b4_n3), PorterDuff.Mode.SRC_IN);
            }else {
                holder.sdvDevice.setColorFilter(Color.TRANSPARENT);
            }
            // Appending an empty string compares the current object by its string form, so a value
            // that is not a String but prints as the URI still counts as selected.
            if (TextUtils.equals(url, bean.getCurrentObject()+"")){
                holder.viewCover.setVisibility(View.VISIBLE);
            }else {
                holder.viewCover.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCurrentObject(url);
                    // The whole set is rebound because the previously selected cell must also hide
                    // its cover, and its position is not tracked.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }



    static class ChooseIconViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView sdvDevice;
        private View viewCover;


        public ChooseIconViewHolder(@NonNull View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
        }
    }


    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }



}
