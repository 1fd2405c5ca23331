/*
 * Shows a six-column grid of image URIs taken from a ContentTypeChooseImageBean and lets the user
 * pick exactly one, storing the picked URI back into the bean as its current object, which getData
 * returns. Each bind reads the bean's URI array, marks the cell whose URI equals the current
 * object's string form with a cover view, and wires a tap that records that URI and redraws the
 * whole grid. Tapping the marked cell again leaves it selected, so this grid offers no way to
 * clear the choice.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;

public class ContentChooseIconManager extends IContentManager {
    private RecyclerView rv;
    private ContentTypeChooseImageBean bean;
    private ChooseIconAdapter adapter;

    public ContentChooseIconManager(Context context, ContentTypeChooseImageBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 6));
        adapter = new ChooseIconAdapter();
        rv.setAdapter(adapter);
    }


    @Override
    public Object getData() {
        // Returns the last tapped URI, or whatever current object the bean already held if nothing
        // has been tapped.
        return bean.getCurrentObject();
    }

    static class ChooseIconViewHolder extends RecyclerView.ViewHolder {
        private View viewCover;
        private SimpleDraweeView sdvDevice;

        public ChooseIconViewHolder(View itemView) {
            super(itemView);

            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
        }
    }


    class ChooseIconAdapter extends RecyclerView.Adapter<ChooseIconViewHolder> {

        @Override
        public ChooseIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseIconViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_icon, null));
        }

        @Override
        public void onBindViewHolder(ChooseIconViewHolder holder, final int position) {
            // The position indexes straight into the URI array, which stays in range because
            // getItemCount returns that array's length.
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            if (bean.isNeedColorFilter()) {
                holder.sdvDevice.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_desc));
            } else {
                // Passing 0 replaces any tint a recycled holder kept from an earlier bind with a
                // tinted icon.
                holder.sdvDevice.setColorFilter(0);
            }
            // String.valueOf turns a null current object into the text "null", so with no choice
            // made no real URI matches and no cell is marked.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
            } else {
                holder.viewCover.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCurrentObject(url);
                    // A full refresh is used because the previously marked cell can be at any
                    // position and must lose its cover.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }
}
