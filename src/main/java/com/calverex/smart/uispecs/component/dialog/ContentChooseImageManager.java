/*
 * Shows a four-column grid of images from a ContentTypeChooseImageBean, with a gap above each
 * cell, where a tap toggles that image as the single selection. The bean holds the selection.
 * Binding compares each URI with the bean's current object to choose between the cover and the
 * back cover. Clicks write either the tapped URI or an empty string back into the bean, and
 * getData returns that value. onDestroy clears and drops the weak context reference that grid
 * setup and item inflation read from.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.calverex.smart.uispecs.component.util.Utils;

public class ContentChooseImageManager extends IContentManager{

    private ContentTypeChooseImageBean bean;
    private ChooseImageAdapter adapter;
    private RecyclerView rv;


    public ContentChooseImageManager(Context activity, ContentTypeChooseImageBean bean) {
        super(activity, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        // The spacing is converted from 13dp to pixels once, here, so the gap scales with screen
        // density.
        rv.addItemDecoration(new ItemDecoration(Utils.convertDpToPixel(activityWeakReference.get(),13f)));
        adapter = new ChooseImageAdapter();
        rv.setAdapter(adapter);
    }


    static class ItemDecoration extends RecyclerView.ItemDecoration{

        private int spacing;

        public ItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the top offset is set, so every cell, first row included, gets the gap above it
            // and none at the sides or below.
            outRect.top = spacing;
        }
    }




    class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageViewHolder> {

        @Override
        public ChooseImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseImageViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null));
        }

        @Override
        public void onBindViewHolder(ChooseImageViewHolder holder, int position) {
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // Selected and unselected cells use opposite pairs: the cover shows and the back cover
            // hides, or the reverse. INVISIBLE rather than GONE keeps the cover's space in the
            // layout.
            if (TextUtils.equals(url, bean.getCurrentObject()+"")){
                holder.viewCover.setVisibility(View.VISIBLE);
                holder.viewCoverBack.setVisibility(View.GONE);
            }else {
                holder.viewCover.setVisibility(View.INVISIBLE);
                holder.viewCoverBack.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clicking the selected image again clears the selection
                    if (TextUtils.equals(url, bean.getCurrentObject()+"")){
                        // The empty string matches no URI, so afterwards every cell binds as
                        // unselected and getData returns an empty string.
                        bean.setCurrentObject("");
                    }else {
                        bean.setCurrentObject(url);
                    }

                    // Rebinding every cell updates both the newly selected cell and the one
                    // selected before.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }



    static class ChooseImageViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView sdvDevice;
        private View viewCover;
        private View viewCoverBack;


        public ChooseImageViewHolder(@NonNull View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
            viewCoverBack = itemView.findViewById(R.id.view_cover_back);
        }
    }


    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }


    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run more than once without failing.
        if (activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
